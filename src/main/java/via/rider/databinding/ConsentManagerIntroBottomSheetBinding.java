/*
 * Wraps the consent manager intro bottom sheet layout: a ConstraintLayout root with a card view
 * and a fragment container. inflate creates the view tree unattached, optionally adds it to the
 * parent, then hands the root to bind. bind looks up both children by id and throws if either is
 * absent.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ridewithvia.mts.maricopamet.R;

public final class ConsentManagerIntroBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FragmentContainerView consentManagerFragment;

  private ConsentManagerIntroBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView,
      @NonNull FragmentContainerView consentManagerFragment) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.consentManagerFragment = consentManagerFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentManagerIntroBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards lets bind receive the inflated
    // root itself rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.consent_manager_intro_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentManagerIntroBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is updated before each lookup so that, on a break, it names the view that was missing.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.consentManagerFragment;
      FragmentContainerView consentManagerFragment = ViewBindings.findChildViewById(rootView, id);
      if (consentManagerFragment == null) {
        break missingId;
      }

      // The root is cast straight to ConstraintLayout; a root of another type fails with
      // ClassCastException.
      return new ConsentManagerIntroBottomSheetBinding((ConstraintLayout) rootView, cardView,
          consentManagerFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

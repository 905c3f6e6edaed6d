/*
 * Inflates the intro fragment layout and wraps its FrameLayout root and its one required child
 * view. inflate always inflates detached, attaches by hand when asked, and then hands the root to
 * bind, which fails fast when the child id is absent.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.features.consent_manager.view.ConsentManagerIntroView;

/**
 * View binding for the consent manager intro fragment, which shows the intro view.
 */
public final class ConsentManagerIntroFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConsentManagerIntroView consentManagerView;

  private ConsentManagerIntroFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConsentManagerIntroView consentManagerView) {
    this.rootView = rootView;
    this.consentManagerView = consentManagerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentManagerIntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.consent_manager_intro_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentManagerIntroFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: a found child returns from inside it, and a missing one breaks out so that
    // id still holds the resource id for the error message.
    missingId: {
      id = R.id.consentManagerView;
      ConsentManagerIntroView consentManagerView = ViewBindings.findChildViewById(rootView, id);
      if (consentManagerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new ConsentManagerIntroFragmentBinding((FrameLayout) rootView, consentManagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

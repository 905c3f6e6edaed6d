/*
 * Gives typed access to one leg row of a prescheduled ride item: a duration text, a right arrow, a
 * leg type icon, a route line image and a badge view, inside a LinearLayout root. inflate creates
 * the row detached and passes it to bind. bind looks up the children by id in order and throws a
 * NullPointerException naming the first absent one. The root itself also fills the container
 * field, so that field needs no lookup.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultilegRouteLineBadgeView;
import via.rider.components.CustomTextView;

public final class PrescheduledRideLegBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView legDuration;

  @NonNull
  public final ImageView legRightArrow;

  @NonNull
  public final ImageView legTypeIcon;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout legContainer;

  @NonNull
  public final ImageView routeLineImage;

  @NonNull
  public final MultilegRouteLineBadgeView routeLineBadge;

  private PrescheduledRideLegBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView legDuration, @NonNull ImageView legRightArrow,
      @NonNull ImageView legTypeIcon, @NonNull LinearLayout legContainer,
      @NonNull ImageView routeLineImage, @NonNull MultilegRouteLineBadgeView routeLineBadge) {
    this.rootView = rootView;
    this.legDuration = legDuration;
    this.legRightArrow = legRightArrow;
    this.legTypeIcon = legTypeIcon;
    this.legContainer = legContainer;
    this.routeLineImage = routeLineImage;
    this.routeLineBadge = routeLineBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrescheduledRideLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets bind see the row's own root. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.prescheduled_ride_item_leg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrescheduledRideLegBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivLegDuration;
      CustomTextView legDuration = ViewBindings.findChildViewById(rootView, id);
      if (legDuration == null) {
        break missingId;
      }

      id = R.id.ivLegRightArrow;
      ImageView legRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (legRightArrow == null) {
        break missingId;
      }

      id = R.id.ivLegTypeIcon;
      ImageView legTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (legTypeIcon == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its previous value. If the root is not a LinearLayout,
      // this cast throws ClassCastException rather than the missing-view exception.
      LinearLayout legContainer = (LinearLayout) rootView;

      id = R.id.tvRouteLegLineImage;
      ImageView routeLineImage = ViewBindings.findChildViewById(rootView, id);
      if (routeLineImage == null) {
        break missingId;
      }

      id = R.id.tvRouteLegLineTitle;
      MultilegRouteLineBadgeView routeLineBadge = ViewBindings.findChildViewById(rootView, id);
      if (routeLineBadge == null) {
        break missingId;
      }

      return new PrescheduledRideLegBinding((LinearLayout) rootView, legDuration, legRightArrow,
          legTypeIcon, legContainer, routeLineImage, routeLineBadge);
    }
    // Reached only through a break, with id holding the last lookup attempted, which is the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a route badge row layout through view binding. bind looks up the icon row, the line badge
 * view, the subtitle, the title and the transportation type icon under the given root. It keeps
 * the root twice, as rootView and as container. A missing child makes bind throw with the resource
 * name of the first ID that was not found.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultilegRouteLineBadgeView;
import via.rider.components.CustomTextView;

public final class RouteBadgeItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout iconBadgeRow;

  @NonNull
  public final MultilegRouteLineBadgeView lineBadgeView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final ImageView transportationTypeIcon;

  private RouteBadgeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout iconBadgeRow, @NonNull MultilegRouteLineBadgeView lineBadgeView,
      @NonNull ConstraintLayout container, @NonNull CustomTextView subtitle,
      @NonNull CustomTextView title, @NonNull ImageView transportationTypeIcon) {
    this.rootView = rootView;
    this.iconBadgeRow = iconBadgeRow;
    this.lineBadgeView = lineBadgeView;
    this.container = container;
    this.subtitle = subtitle;
    this.title = title;
    this.transportationTypeIcon = transportationTypeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteBadgeItemBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the ID of the view that was not found, for example R.id.subtitle when
    // no subtitle child exists.
    missingId: {
      id = R.id.icon_badge_row;
      LinearLayout iconBadgeRow = ViewBindings.findChildViewById(rootView, id);
      if (iconBadgeRow == null) {
        break missingId;
      }

      id = R.id.lineBadgeView;
      MultilegRouteLineBadgeView lineBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (lineBadgeView == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup is needed and it can never be the missing
      // view. The root must be a ConstraintLayout or this cast throws.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title ID comes from a library's R class rather than the app's, so the layout must give
      // the title view that library ID for it to be found.
      id = io.smooch.ui.R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transportationTypeIcon;
      ImageView transportationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (transportationTypeIcon == null) {
        break missingId;
      }

      return new RouteBadgeItemBinding((ConstraintLayout) rootView, iconBadgeRow, lineBadgeView,
          container, subtitle, title, transportationTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

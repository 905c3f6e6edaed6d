/*
 * Gives typed access to a route header list item: a leg icon, a vertical line view and a title
 * inside a LinearLayout root. bind looks up each child by id in a fixed order. The first one that
 * is absent ends the search through the labelled block, and its resource name goes into a
 * NullPointerException message. inflate creates the item and passes it through bind.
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

import via.rider.activities.multileg.MultilegVerticalLineView;
import via.rider.components.CustomTextView;

public final class MultilegRouteHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView routeLegIcon;

  @NonNull
  public final MultilegVerticalLineView verticalLineView;

  @NonNull
  public final CustomTextView tvRequestedTitle;

  private MultilegRouteHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView routeLegIcon, @NonNull MultilegVerticalLineView verticalLineView,
      @NonNull CustomTextView requestedTitle) {
    this.rootView = rootView;
    this.routeLegIcon = routeLegIcon;
    this.verticalLineView = verticalLineView;
    this.tvRequestedTitle = requestedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultilegRouteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind gets the item's own root even when attaching. attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_multileg_route_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultilegRouteHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break skips the return, so control reaches the throw below only after a failed lookup,
    // with id still naming that view.
    missingId: {
      id = R.id.ivRouteLegIcon;
      ImageView routeLegIcon = ViewBindings.findChildViewById(rootView, id);
      if (routeLegIcon == null) {
        break missingId;
      }

      id = R.id.multilegVerticalLineView;
      MultilegVerticalLineView verticalLineView = ViewBindings.findChildViewById(rootView, id);
      if (verticalLineView == null) {
        break missingId;
      }

      id = R.id.tvRequestedTitle;
      CustomTextView requestedTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestedTitle == null) {
        break missingId;
      }

      return new MultilegRouteHeaderBinding((LinearLayout) rootView, routeLegIcon,
          verticalLineView, requestedTitle);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

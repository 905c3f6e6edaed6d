/*
 * Gives typed access to a van pickup map marker layout: a live icon, a pickup icon, a shapeable
 * service icon, a bubble layout and a text view, inside a RelativeLayout root. inflate creates the
 * layout detached and passes it to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class VanPickupMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final ImageView pickupIcon;

  /**
   * A Material ShapeableImageView, which can clip its image to a shape set on the view.
   */
  @NonNull
  public final ShapeableImageView serviceIcon;

  @NonNull
  public final RelativeLayout bubbleLayout;

  @NonNull
  public final CustomTextView text;

  private VanPickupMarkerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView liveIcon,
      @NonNull ImageView pickupIcon, @NonNull ShapeableImageView serviceIcon,
      @NonNull RelativeLayout bubbleLayout, @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.liveIcon = liveIcon;
    this.pickupIcon = pickupIcon;
    this.serviceIcon = serviceIcon;
    this.bubbleLayout = bubbleLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VanPickupMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the marker's own root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.van_pickup_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VanPickupMarkerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The return is reached only if all five lookups succeed. Any break leaves id pointing at the
    // missing view.
    missingId: {
      id = R.id.ivLive;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.ivPickupIcon;
      ImageView pickupIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickupIcon == null) {
        break missingId;
      }

      id = R.id.ivService;
      ShapeableImageView serviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.rlBubble;
      RelativeLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.tvText;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new VanPickupMarkerBinding((RelativeLayout) rootView, liveIcon, pickupIcon,
          serviceIcon, bubbleLayout, text);
    }
    // Converts the id of the absent view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a travel reason row whose RelativeLayout root holds a CheckableImageView, a LinearLayout
 * and two CustomTextViews. bind looks each child up by ID and throws a NullPointerException naming
 * the first missing one. There is no inflate method, so the caller supplies an already inflated
 * root, for example one found inside a parent layout.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;

public final class TravelReasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableImageView civTravelReasonSelector;

  @NonNull
  public final LinearLayout rlContent;

  /**
   * Same object as the root: bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rlTravelReasonTitle;

  @NonNull
  public final CustomTextView tvTravelReasonSubtitle;

  @NonNull
  public final CustomTextView tvTravelReasonTitle;

  /**
   * rootContainer is the root view again, so rootView and rlTravelReasonTitle refer to one view.
   */
  private TravelReasonBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableImageView civTravelReasonSelector, @NonNull LinearLayout rlContent,
      @NonNull RelativeLayout rootContainer, @NonNull CustomTextView tvTravelReasonSubtitle,
      @NonNull CustomTextView tvTravelReasonTitle) {
    this.rootView = rootView;
    this.civTravelReasonSelector = civTravelReasonSelector;
    this.rlContent = rlContent;
    this.rlTravelReasonTitle = rootContainer;
    this.tvTravelReasonSubtitle = tvTravelReasonSubtitle;
    this.tvTravelReasonTitle = tvTravelReasonTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelReasonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.civTravelReasonSelector;
      CheckableImageView civTravelReasonSelector = ViewBindings.findChildViewById(rootView, id);
      if (civTravelReasonSelector == null) {
        break missingId;
      }

      id = R.id.rlContent;
      LinearLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      // The root stands in for this view; the cast throws ClassCastException for a
      // non-RelativeLayout root, but only after the first two lookups have passed.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tvTravelReasonSubtitle;
      CustomTextView tvTravelReasonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelReasonSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTravelReasonTitle;
      CustomTextView tvTravelReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelReasonTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts yield the same object.
      return new TravelReasonBinding((RelativeLayout) rootView, civTravelReasonSelector, rlContent,
          rootContainer, tvTravelReasonSubtitle, tvTravelReasonTitle);
    }
    // getResourceName turns the ID that failed into its full package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

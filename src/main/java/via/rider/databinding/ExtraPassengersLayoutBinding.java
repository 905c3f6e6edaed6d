/*
 * Holds typed references to the views of extra_passengers_layout under a LinearLayout root: a flow
 * tracking header, a Lottie loading animation, a passenger list container and a scroll view.
 * inflate creates the view tree and passes it to bind. bind looks each child up by id and either
 * builds the binding or throws, naming the first missing id. Callers place the tree with getRoot
 * and reach its children through the public fields.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.tracking.BookingFlowTrackingHeaderView;

public final class ExtraPassengersLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookingFlowTrackingHeaderView flowTrackingHeader;

  @NonNull
  public final LottieAnimationView lavLottieLoadingProgress;

  @NonNull
  public final LinearLayout llChangePassengersList;

  @NonNull
  public final NestedScrollView svPassengersMain;

  private ExtraPassengersLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BookingFlowTrackingHeaderView flowTrackingHeader,
      @NonNull LottieAnimationView lavLottieLoadingProgress,
      @NonNull LinearLayout llChangePassengersList, @NonNull NestedScrollView svPassengersMain) {
    this.rootView = rootView;
    this.flowTrackingHeader = flowTrackingHeader;
    this.lavLottieLoadingProgress = lavLottieLoadingProgress;
    this.llChangePassengersList = llChangePassengersList;
    this.svPassengersMain = svPassengersMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraPassengersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so parent only supplies
    // layout params. The view is added by hand below, and the inflated view, not the parent, is
    // what gets bound.
    View root = inflater.inflate(R.layout.extra_passengers_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ExtraPassengersLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.flowTrackingHeader;
      // Ids are checked in a fixed order. If both flowTrackingHeader and svPassengersMain are
      // missing, the message names flowTrackingHeader.
      BookingFlowTrackingHeaderView flowTrackingHeader = ViewBindings.findChildViewById(rootView, id);
      if (flowTrackingHeader == null) {
        break missingId;
      }

      id = R.id.lavLottieLoadingProgress;
      LottieAnimationView lavLottieLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (lavLottieLoadingProgress == null) {
        break missingId;
      }

      id = R.id.llChangePassengersList;
      LinearLayout llChangePassengersList = ViewBindings.findChildViewById(rootView, id);
      if (llChangePassengersList == null) {
        break missingId;
      }

      id = R.id.svPassengersMain;
      NestedScrollView svPassengersMain = ViewBindings.findChildViewById(rootView, id);
      if (svPassengersMain == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ExtraPassengersLayoutBinding((LinearLayout) rootView, flowTrackingHeader,
          lavLottieLoadingProgress, llChangePassengersList, svPassengersMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated map marker loader layout, holding its Lottie loader and its
 * ProgressBar, both found by ID under the given root.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ridewithvia.mts.maricopamet.R;

public final class MapMarkerLoaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView markerLottieLoader;

  @NonNull
  public final ProgressBar markerProgressLoader;

  /**
   * Private, so every instance comes from bind, which has already checked that both views exist.
   */
  private MapMarkerLoaderBinding(@NonNull View rootView,
      @NonNull LottieAnimationView markerLottieLoader, @NonNull ProgressBar markerProgressLoader) {
    this.rootView = rootView;
    this.markerLottieLoader = markerLottieLoader;
    this.markerProgressLoader = markerProgressLoader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerLoaderBinding bind(@NonNull View rootView) {
    // Both children are required. The first one that is missing stops the labelled block with id
    // still set to its ID, and the exception then reports that view's resource name. The root is
    // kept as a plain View, so any layout type is accepted.
    int id;
    missingId: {
      id = R.id.mapStatelessMarkerLottieLoader;
      LottieAnimationView markerLottieLoader = ViewBindings.findChildViewById(rootView, id);
      if (markerLottieLoader == null) {
        break missingId;
      }

      id = R.id.mapStatelessMarkerProgressLoader;
      ProgressBar markerProgressLoader = ViewBindings.findChildViewById(rootView, id);
      if (markerProgressLoader == null) {
        break missingId;
      }

      return new MapMarkerLoaderBinding(rootView, markerLottieLoader, markerProgressLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares typed fields for the three image views of the place marker bubble layout: the
 * background, its stroke and the icon. Both inflate methods end in ViewDataBinding.inflateInternal
 * with the place_marker_bubble layout; the short form supplies DataBindingUtil's default
 * component.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public abstract class PlaceMarkerBubbleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView placeBackground;

  @NonNull
  public final ImageView placeBackgroundStroke;

  @NonNull
  public final ImageView placeIcon;

  protected PlaceMarkerBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView placeBackground, ImageView placeBackgroundStroke, ImageView placeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeBackground = placeBackground;
    this.placeBackgroundStroke = placeBackgroundStroke;
    this.placeIcon = placeIcon;
  }

  @NonNull
  public static PlaceMarkerBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceMarkerBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaches it to root when asked, and returns the binding created for it,
    // cast to this type.
    return ViewDataBinding.<PlaceMarkerBubbleBinding>inflateInternal(inflater, R.layout.place_marker_bubble, root, attachToRoot, component);
  }
}

/*
 * Wraps the multi-route line badge layout, whose root is a RelativeLayout holding a CustomTextView
 * with id tvText. inflate builds the views and hands them to bind, which looks up the text and
 * throws at once if it is absent.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class MultiRouteLineBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CustomTextView text;

  private MultiRouteLineBadgeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiRouteLineBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent still supplies layout params, then adds the view
    // itself; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.multi_route_line_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiRouteLineBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as both rootView and container; a root of another type throws
      // ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvText;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MultiRouteLineBadgeBinding((RelativeLayout) rootView, container, text);
    }
    // id still holds the last id looked up, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

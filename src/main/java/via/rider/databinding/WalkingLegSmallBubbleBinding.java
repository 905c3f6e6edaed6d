/*
 * Binds the small walking leg bubble layout, a RelativeLayout root that holds a trailing
 * ImageView, an inner RelativeLayout bubble and a CustomTextView. Both inflate overloads end in
 * bind, which looks up the three children by id in a fixed order and throws, naming the first one
 * that is missing.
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

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class WalkingLegSmallBubbleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final RelativeLayout bubble;

  @NonNull
  public final CustomTextView text;

  private WalkingLegSmallBubbleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView trailingIcon, @NonNull RelativeLayout bubble,
      @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.trailingIcon = trailingIcon;
    this.bubble = bubble;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkingLegSmallBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; without a parent, the root's own layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkingLegSmallBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view itself, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bubble_walking_leg_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkingLegSmallBubbleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: with ivTrailingIcon and tvText both missing, the message
      // names ivTrailingIcon.
      id = R.id.ivTrailingIcon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.rlBubble;
      RelativeLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.tvText;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed.
      return new WalkingLegSmallBubbleBinding((RelativeLayout) rootView, trailingIcon, bubble, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

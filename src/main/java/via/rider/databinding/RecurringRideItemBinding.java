/*
 * Binds a layout whose root is itself a CustomTextView, so textView and the root are the same
 * object and no child lookup is needed.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class RecurringRideItemBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView textView;

  private RecurringRideItemBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringRideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true then adds it to parent, which must not be null in
    // that case.
    View root = inflater.inflate(R.layout.recurring_ride_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringRideItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with an explicit NullPointerException carrying the message
    // "rootView", before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomTextView throws ClassCastException here.
    CustomTextView textView = (CustomTextView) rootView;

    return new RecurringRideItemBinding((CustomTextView) rootView, textView);
  }
}

/*
 * Holds the three text views of a price details item, found by id under a LinearLayout root, as a
 * ViewBinding. Only bind creates instances: it looks up the description, subtitle and title in
 * that order and either returns the holder or throws NullPointerException naming the first id not
 * found.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class PriceDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvPriceDescription;

  @NonNull
  public final CustomTextView tvPriceSubtitle;

  @NonNull
  public final CustomTextView tvPriceTitle;

  private PriceDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView tvPriceDescription, @NonNull CustomTextView tvPriceSubtitle,
      @NonNull CustomTextView tvPriceTitle) {
    this.rootView = rootView;
    this.tvPriceDescription = tvPriceDescription;
    this.tvPriceSubtitle = tvPriceSubtitle;
    this.tvPriceTitle = tvPriceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return while id still holds the failed lookup; for example, a missing
    // tvPriceSubtitle after a found tvPriceDescription leaves id at R.id.tvPriceSubtitle.
    missingId: {
      id = R.id.tvPriceDescription;
      CustomTextView tvPriceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDescription == null) {
        break missingId;
      }

      id = R.id.tvPriceSubtitle;
      CustomTextView tvPriceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      CustomTextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new PriceDetailsItemBinding((LinearLayout) rootView, tvPriceDescription,
          tvPriceSubtitle, tvPriceTitle);
    }
    // Turns the numeric id into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

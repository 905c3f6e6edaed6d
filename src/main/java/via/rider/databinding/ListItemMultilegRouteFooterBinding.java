/*
 * Holds typed references to the views of the multileg route footer layout, including three price
 * rows bound through PriceDetailsItemBinding. inflate creates the layout without attaching it and
 * passes the root to bind. bind looks up each required child and either builds the binding or
 * throws, naming the first missing ID.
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

import via.rider.components.CustomTextView;

/**
 * The type List item multileg route footer binding for the list_item_multileg_route_footer layout.
 */
public final class ListItemMultilegRouteFooterBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; bind casts the supplied view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivRouteLegIcon;

  @NonNull
  public final LinearLayout pricingLayout;

  @NonNull
  public final PriceDetailsItemBinding publicTransportPriceRow;

  @NonNull
  public final PriceDetailsItemBinding totalPriceRow;

  @NonNull
  public final PriceDetailsItemBinding viaPriceRow;

  @NonNull
  public final View supportItemTopDivider;

  @NonNull
  public final CustomTextView tvDisclaimer;

  @NonNull
  public final CustomTextView tvRequestedTitle;

  private ListItemMultilegRouteFooterBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivRouteLegIcon, @NonNull LinearLayout pricingLayout,
      @NonNull PriceDetailsItemBinding publicTransportPriceRow,
      @NonNull PriceDetailsItemBinding totalPriceRow,
      @NonNull PriceDetailsItemBinding viaPriceRow, @NonNull View supportItemTopDivider,
      @NonNull CustomTextView disclaimerText, @NonNull CustomTextView requestedTitleText) {
    this.rootLayout = rootLayout;
    this.ivRouteLegIcon = ivRouteLegIcon;
    this.pricingLayout = pricingLayout;
    this.publicTransportPriceRow = publicTransportPriceRow;
    this.totalPriceRow = totalPriceRow;
    this.viaPriceRow = viaPriceRow;
    this.supportItemTopDivider = supportItemTopDivider;
    this.tvDisclaimer = disclaimerText;
    this.tvRequestedTitle = requestedTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemMultilegRouteFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so that parent only supplies layout params;
    // the root is added next only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_multileg_route_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMultilegRouteFooterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the exception below; the return inside
    // runs only when all eight lookups succeed.
    missingId: {
      id = R.id.ivRouteLegIcon;
      ImageView ivRouteLegIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteLegIcon == null) {
        break missingId;
      }

      id = R.id.llPricingLayout;
      LinearLayout pricingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pricingLayout == null) {
        break missingId;
      }

      id = R.id.llPublicTransportPrice;
      View llPublicTransportPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPublicTransportPrice == null) {
        break missingId;
      }
      // Each included price row is bound as its own PriceDetailsItemBinding on the view found for
      // it.
      PriceDetailsItemBinding publicTransportPriceRow = PriceDetailsItemBinding.bind(llPublicTransportPrice);

      id = R.id.llTotalPrice;
      View llTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (llTotalPrice == null) {
        break missingId;
      }
      PriceDetailsItemBinding totalPriceRow = PriceDetailsItemBinding.bind(llTotalPrice);

      id = R.id.llViaPrice;
      View llViaPrice = ViewBindings.findChildViewById(rootView, id);
      if (llViaPrice == null) {
        break missingId;
      }
      PriceDetailsItemBinding viaPriceRow = PriceDetailsItemBinding.bind(llViaPrice);

      id = R.id.supportItemTopDivider;
      View supportItemTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (supportItemTopDivider == null) {
        break missingId;
      }

      id = R.id.tvDisclaimer;
      CustomTextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.tvRequestedTitle;
      CustomTextView requestedTitleText = ViewBindings.findChildViewById(rootView, id);
      if (requestedTitleText == null) {
        break missingId;
      }

      // rootView itself is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException.
      return new ListItemMultilegRouteFooterBinding((LinearLayout) rootView, ivRouteLegIcon,
          pricingLayout, publicTransportPriceRow, totalPriceRow, viaPriceRow, supportItemTopDivider, disclaimerText, requestedTitleText);
    }
    // For example, if tvDisclaimer is absent, id still holds R.id.tvDisclaimer, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

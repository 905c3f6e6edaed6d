/*
 * Shows credit purchase options as cards in a RecyclerView and reports the tapped option and its
 * position to a listener. onBindViewHolder fills the texts and then uses unspecified-size
 * measurements to widen the amount and size a square background image. It colors every view by the
 * shared enabled flag, and in right-to-left layouts it moves the currency beside the amount.
 * setPurchaseEnabled flips that flag and rebinds every card, and holders are never recycled, so
 * layout changes made while binding stay with one card.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.util.TextFormatUtils;
import via.rider.util.BidiUtils;

public class PurchaseOptionAdapter extends RecyclerView.Adapter<PurchaseOptionAdapter.PurchaseOptionViewHolder> {

    /**
     * Minimum side length, in pixels, of each card's square background image, read once from a
     * dimension resource.
     */
    private final int backgroundImageHeight;
    private OnPurchaseOptionClickListener listener;
    private List<CreditPurchaseOption> options;
    /**
     * Zero means the amount keeps its natural width; otherwise this is the minimum amount width in
     * pixels.
     */
    private int maxCardWidth = 0;
    /**
     * Shared by all cards: it drives their colors and whether they accept taps.
     */
    private boolean enabled = true;

    protected Activity activity;

    public PurchaseOptionAdapter(Activity activity, List<CreditPurchaseOption> options,
                                 OnPurchaseOptionClickListener listener, int maxCardWidth, boolean enabled) {
        backgroundImageHeight =
                ViaRiderApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.ride_credit_bg_image_height);
        this.activity = activity;
        this.options = options;
        this.maxCardWidth = maxCardWidth;
        this.listener = listener;
        this.enabled = enabled;
    }

    private String formatAmount(CreditPurchaseOption option) {
        return TextFormatUtils.formatPrice(option.getAmountGrantedInCents());
    }

    private void onOptionClicked(CreditPurchaseOption option, int position, View v) {
        // A null listener makes taps do nothing.
        if (listener != null)
            listener.onOptionSelected(option, position);
    }

    public CreditPurchaseOption getOption(int position) {
        // A null list yields null, which makes onBindViewHolder return before touching the holder.
        return options == null ? null : options.get(position);
    }

    @Override
    public void onBindViewHolder(PurchaseOptionViewHolder holder, int i) {
        CreditPurchaseOption option = getOption(i);

        if (option == null) {
            return;
        }
        // Without an amount the amount view keeps whatever text the layout gave it.
        if (option.getAmountGrantedInCents() != null) {
            holder.getAmountView().setText(formatAmount(option));
        }
        // The newer explanation wins whenever it is non-empty; otherwise the older field is shown,
        // even if that is null.
        String optionExplanation = option.getOptionExplanation();
        if (!TextUtils.isEmpty(option.getOptionExplanationNew())) {
            optionExplanation = option.getOptionExplanationNew();
        }
        holder.explanationView.setText(optionExplanation);
        // Same preference for the body: the newer text unless it is empty, then the older one.
        String optionBody = option.getOptionBodyNew();
        if (TextUtils.isEmpty(option.getOptionBodyNew())) {
            optionBody = option.getOptionBody();
        }
        holder.bodyView.setText(optionBody);

        // The position reported is the one at bind time.
        holder.cardView.setOnClickListener(v -> onOptionClicked(option, i, v));

        // Measuring with unspecified specs gives the amount its natural width. The width is raised
        // only when maxCardWidth is larger: with a measured 120 px and maxCardWidth 180 the width
        // becomes 180, and with 100 it is left alone.
        holder.priceLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        if (maxCardWidth != 0 && maxCardWidth > holder.getAmountView().getMeasuredWidth()) {
            holder.getAmountView().getLayoutParams().width = maxCardWidth;
        }

        holder.bodyView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        // The whole card is measured only to learn its natural height for the background image.
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

        int measuredHeight = holder.itemView.getMeasuredHeight();

        // The image is kept square with side max(card height, minimum): a 300 px card with a 240
        // px minimum gets 300 by 300, and a 200 px card gets 240 by 240.
        holder.imageView.getLayoutParams().height = Math.max(measuredHeight, backgroundImageHeight);
        holder.imageView.getLayoutParams().width = Math.max(measuredHeight, backgroundImageHeight);

        holder.currencyView.setText(option.getCurrency());
        // The info line is always hidden here, though its color is still set below.
        holder.infoView.setVisibility(View.GONE);

        // Enabled cards use the primary and header colors, and disabled cards use a single
        // disabled text color for every text view.
        holder.getAmountView().setTextColor(
                enabled ? ContextCompat.getColor(activity, R.color.colorPrimary)
                        : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.currencyView.setTextColor(
                enabled ? ContextCompat.getColor(activity, R.color.colorPrimary)
                        : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.explanationView.setTextColor(
                enabled ? ContextCompat.getColor(activity, R.color.viapass_header_color)
                        : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.bodyView.setTextColor(
                enabled ? ContextCompat.getColor(activity, R.color.viapass_subheader_color)
                        : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.imageView.setColorFilter(
                ContextCompat.getColor(activity, enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));
        holder.infoView.setTextColor(
                ContextCompat.getColor(activity, R.color.profileInfoColorDimmed));
        holder.leftLineView.setBackgroundColor(
                ContextCompat.getColor(activity, enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));
        // Turning these off after the click listener was set means a disabled card no longer
        // reacts to taps or keyboard focus.
        holder.cardView.setEnabled(enabled);
        holder.cardView.setClickable(enabled);
        holder.cardView.setFocusable(enabled);

        // Rules are changed only in RTL; because holders are not recycled, a card never hands
        // these altered params to another option's row.
        if (BidiUtils.isRtlEnabled(activity)) {
            // In RTL the currency sign is placed left of the amount
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getAmountView().getLayoutParams();
            lp.removeRule(RelativeLayout.END_OF);
            holder.getAmountView().setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.currencyView.getLayoutParams();
            lp2.addRule(RelativeLayout.LEFT_OF, holder.getAmountView().getId());
            lp2.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.price_sign_margin_rtl);
            holder.currencyView.setLayoutParams(lp2);
        }
        // Makes TalkBack announce the card as a button.
        AccessibilityUtils.changeTalkBackViewClassNameToButton(holder.cardView);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public PurchaseOptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.purchase_option_card, viewGroup, false);

        return new PurchaseOptionViewHolder(view);
    }

    /**
     * Rebinds every card so the new colors and clickability apply at once.
     */
    public void setPurchaseEnabled(boolean isEnabled) {
        enabled = isEnabled;
        notifyDataSetChanged();
    }

    public interface OnPurchaseOptionClickListener {

        void onOptionSelected(CreditPurchaseOption option, int position);
    }

    public static class PurchaseOptionViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView amountView;
        public CustomTextView explanationView;
        public CustomTextView bodyView;
        public CardView cardView;
        public ImageView imageView;
        public View priceLayout;
        public CustomTextView currencyView;
        public CustomTextView infoView;
        public CustomTextView balanceView;
        public View leftLineView;

        public PurchaseOptionViewHolder(View itemView) {
            super(itemView);
            // The holder never goes back to the shared pool, so widths, image sizes and RTL rules
            // set during bind stay with this one row.
            setIsRecyclable(false);
            amountView = itemView.findViewById(R.id.tvActualPrice);
            explanationView = itemView.findViewById(R.id.purchase_options_text);
            bodyView = itemView.findViewById(R.id.subheader_text);
            cardView = itemView.findViewById(R.id.purchase_options_card_view);
            imageView = itemView.findViewById(R.id.ivRideCreditBackground);
            priceLayout = itemView.findViewById(R.id.llPrice);
            currencyView = itemView.findViewById(R.id.tvDollar);
            infoView = itemView.findViewById(R.id.tvProfilesInfo);
            balanceView = itemView.findViewById(R.id.ride_credit_balance);
            leftLineView = itemView.findViewById(R.id.leftLine);
        }

        private CustomTextView getAmountView() {
            return amountView;
        }
    }
}

/*
 * Shows subscription purchase options as colored cards and reports taps to a listener with the
 * option and its position. The constructor copies the given options into the adapter's own list,
 * and updateOptions later replaces that list in place. It then chooses between a DiffUtil update
 * and a full refresh, depending on whether the card width changed. onCreateViewHolder measures the
 * inflated card and stores its height, which onBindViewHolder combines with a dimension resource
 * to size the square background image. Holders are marked non-recyclable, so each one keeps the
 * values set when it was bound.
 */
package via.rider.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.SubscriptionOptionDiffCallback;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;
import via.rider.util.SubscriptionMenuName;
import via.rider.util.TextUtils2;

public class SubscriptionOptionAdapter extends RecyclerView.Adapter<SubscriptionOptionAdapter.OptionViewHolder> {
    private static final ViaLogger logger = ViaLogger.getLogger(SubscriptionOptionAdapter.class);
    private List<SubscriptionPurchaseOption> options = new ArrayList<>();
    private ViaRiderBaseActivity activity;
    /**
     * Width the price view is stretched to; 0 turns stretching off.
     */
    private int cardWidth;

    /**
     * Lower bound, in pixels, for the side of the background image.
     */
    private final int creditBgImageHeight = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.ride_credit_bg_image_height);

    /**
     * Measured height of the most recently created card; 0 until the first onCreateViewHolder
     * call.
     */
    private int itemHeight = 0;
    private OptionClickListener listener;

    protected LayoutInflater inflater;

    public SubscriptionOptionAdapter(ViaRiderBaseActivity activity, Collection<SubscriptionPurchaseOption> options, OptionClickListener listener, int initialWidth) {
        this.activity = activity;
        this.options.addAll(options);
        this.cardWidth = initialWidth;
        this.listener = listener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void onOptionClicked(SubscriptionPurchaseOption option, int index, View targetView) {
        if (this.listener != null) {
            listener.onOptionSelected(option, index);
        }
    }

    /**
     * Loads only while the activity is not finishing; the image stays visible when the load
     * succeeds and is hidden when the load is cleared.
     */
    private void loadHeaderImage(@Nullable String headerImageUrl, ImageView brandImage) {
        if(this.activity != null && !this.activity.isFinishing()) {
            brandImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(headerImageUrl, brandImage, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    brandImage.setVisibility(View.VISIBLE);
                    brandImage.setImageDrawable(drawable.getCurrent());
                }

                @Override
                public void onCleared() {
                    brandImage.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns null only if the list is null; the position is not range-checked here.
     */
    public SubscriptionPurchaseOption getOption(int position) {
        return this.options == null ? null : this.options.get(position);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        SubscriptionPurchaseOption option = getOption(position);
        if (option == null) {
            return;
        }

        boolean isBrandImageApplicable = !android.text.TextUtils.isEmpty(option.getHeaderImageUrl());
        if(isBrandImageApplicable) {
            loadHeaderImage(option.getHeaderImageUrl(), holder.brandImage);
        } else {
            holder.brandImage.setVisibility(View.GONE);
        }
        // The explanation gets one line when a brand image is shown and two lines otherwise.
        holder.explanationView.setMaxLines(isBrandImageApplicable ? 1 : 2);

        if (option.getAmountToPayInCents() != null) {
            OptionViewHolder.getActualPriceView(holder).setText(TextUtils2.formatCurrencyUnits(option.getAmountToPayInCents()));
        }

        String explanation = option.getOptionExplanation();
        // Prefers the newer body text and falls back to the older one when the newer text is null
        // or empty.
        String subscriptionBody = android.text.TextUtils.isEmpty(option.getOptionBodyNew()) ? option.getOptionBody() : option.getOptionBodyNew();

        if (!android.text.TextUtils.isEmpty(explanation)) {
            holder.explanationView.setText(explanation);
        }
        if (!android.text.TextUtils.isEmpty(subscriptionBody)) {
            holder.bodyView.setText(subscriptionBody);
        }

        holder.cardView.setOnClickListener(view -> this.onOptionClicked(option, position, view));
        // The tax note is shown only when the price does not include tax.
        holder.taxView.setVisibility(option.getIncludesTax() ? View.GONE : View.VISIBLE);


        //If the card width is wider than the measured price, stretch the price view to the card width
        holder.priceLayout.measure(0, 0);
        // The measure(0, 0) call above uses an unspecified size, which gives the price row's
        // natural width; the price view is widened to cardWidth only if that is larger, e.g. 120
        // px of text in a 300 px card becomes 300 px wide.
        if (cardWidth != 0 && cardWidth > OptionViewHolder.getActualPriceView(holder).getMeasuredWidth()) {
            OptionViewHolder.getActualPriceView(holder).getLayoutParams().width = cardWidth;
        }

        //Expand icon to fit 2 lines description
        holder.bodyView.measure(0, 0);

        // The background is a square whose side is the larger of the measured card height and the
        // dimension, e.g. 300 and 240 give 300 x 300.
        holder.backgroundView.getLayoutParams().height = Math.max(itemHeight, creditBgImageHeight);
        holder.backgroundView.getLayoutParams().width = Math.max(itemHeight, creditBgImageHeight);

        holder.dollarView.setText(option.getCurrency());
        // The profiles note appears only on the first card and only when profiles can be added;
        // the voucher check below may still show it.
        holder.profilesInfoView.setVisibility(ProfileUtils.hasAddableProfiles() && position == 0 ? View.VISIBLE : View.GONE);

        // Resolves the card's accent color: a code without "#" gets one, e.g. FF8800 becomes
        // #FF8800, and a null or unparsable code is logged and treated as white.
        int color;
        try {
            String colorCode = option.getColor();
            if (!colorCode.startsWith("#")) {
                colorCode = "#" + colorCode;
            }
            color = Color.parseColor(colorCode);
        } catch (Exception e) {
            logger.warning(String.format("Can't parse %1$s as a color", option.getColor()));
            color = Color.WHITE;
        }

        // White is replaced with the app's primary color, whether it was parsed from the option or
        // came from the fallback.
        if (color == Color.WHITE) {
            color = ContextCompat.getColor(activity, R.color.colorPrimary);
        }

        OptionViewHolder.getActualPriceView(holder).setTextColor(color);
        holder.dollarView.setTextColor(color);
        holder.leftLine.setBackgroundColor(color);
        holder.backgroundView.setColorFilter(color);
        // The background tint is drawn at 20 percent opacity.
        holder.backgroundView.setAlpha(0.2f);
        
        holder.profilesInfoView.setTextColor(ContextCompat.getColor(activity,R.color.profileInfoColorDimmed));
        String menuName = SubscriptionMenuName.getMenuName(AccountDataSource.get().getData().getValue());
        holder.profilesInfoView.setText(ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.profile_via_pass_info, new Object[] { menuName }));

        // On the first card, when the active persona is personal and its default payment method is
        // a voucher, the note is replaced with a warning that names the menu and that payment
        // method.
        PersonaInfo persona = ProfileUtils.getActivePersona();
        PaymentMethodDetails
                details = ProfileUtils.findPaymentMethodById(persona != null ? persona.getDefaultPaymentMethodId() : null);
        if (persona != null && details != null) {
            if (PaymentMethodType.VOUCHER.equals(details.getPaymentMethod()) && PersonaType.PERSONAL.equals(persona.getPersonaType())
                    && position == 0) {
                String currentPaymentMethod = ProfileUtils.getPaymentMethodDisplayName(details);

                holder.profilesInfoView.setText(activity.getString(R.string.voucher_warning, menuName, currentPaymentMethod));
                holder.profilesInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0: options.size();
    }

    /**
     * Uses the option's id, narrowed to int, as the item id.
     */
    @Override
    public long getItemId(int position) {
        // Using the options id:
        return options.get(position).getId().intValue();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_option_card, parent, false);

        //Keep the measured card height, used to size the background image
        v.measure(0, 0);
        // Each new holder overwrites this value, and binds read the latest one.
        itemHeight = v.getMeasuredHeight();
        logger.debug("itemHeight = " + itemHeight + ", bg_height = " + creditBgImageHeight);

        return new OptionViewHolder(v);
    }

    /**
     * The diff is computed against the current contents before they are cleared and replaced. A
     * width change forces a full rebind so every price view is stretched again; otherwise only the
     * diffed changes are dispatched.
     */
    public void updateOptions(List<SubscriptionPurchaseOption> newOptions, int currentCardWidth) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SubscriptionOptionDiffCallback(this.options, newOptions));
        options.clear();
        options.addAll(newOptions);

        if (cardWidth != currentCardWidth) {
            logger.debug("notifyDataSetChanged");
            cardWidth = currentCardWidth;
            notifyDataSetChanged();
        } else {
            logger.debug("dispatchUpdatesTo");
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Receives the tapped option and the position it had when its card was bound.
     */
    public interface OptionClickListener {
        void onOptionSelected(SubscriptionPurchaseOption option, int itemPosition);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView explanationView;
        public CustomTextView bodyView;
        public CardView cardView;
        public ImageView backgroundView;
        public CustomTextView taxView;
        public View priceLayout;
        public CustomTextView dollarView;
        public CustomTextView profilesInfoView;
        public ImageView brandImage;
        public View leftLine;
        private CustomTextView actualPriceView;

        public OptionViewHolder(View v) {
            super(v);
            // Marked non-recyclable, so RecyclerView does not return this holder to its pool for
            // reuse.
            setIsRecyclable(false);

            actualPriceView = (CustomTextView) v.findViewById(R.id.tvActualPrice);
            explanationView = (CustomTextView) v.findViewById(R.id.tvSubscriptionOptionExplanation);
            bodyView = (CustomTextView) v.findViewById(R.id.tvSubscriptionOptionBody);
            cardView = (CardView) v.findViewById(R.id.purchase_options_card_view);
            backgroundView = (ImageView) v.findViewById(R.id.ivSubscriptionBackground);
            taxView = (CustomTextView) v.findViewById(R.id.tvTaxIncluded);
            priceLayout = v.findViewById(R.id.llPrice);
            dollarView = (CustomTextView) v.findViewById(R.id.tvDollar);
            profilesInfoView = (CustomTextView) v.findViewById(R.id.tvProfilesInfo);
            leftLine = v.findViewById(R.id.leftLine);
            brandImage = (ImageView) v.findViewById(R.id.ivBrand);
        }

        /**
         * Static accessor for the private price view, used by the adapter's bind code.
         */
        static CustomTextView getActualPriceView(OptionViewHolder viewHolder) {
            return viewHolder.actualPriceView;
        }
    }
}

/*
 * Backs a RecyclerView that lists a rider's payment methods, followed by an optional add-card row
 * and an optional redeem-voucher row. The row count and the kind of each row come from the list
 * size, a maximum-card limit read from local feature toggles, and whether any voucher supports
 * redemption. getItemViewType and onCreateViewHolder agree on row kinds through the ViewTypes
 * ordinals, and onBindViewHolder casts each holder to match. Taps on delete, edit, select, add and
 * redeem controls go through the adapter's own PaymentMethodListener methods, which forward to the
 * supplied listener when it is not null.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.common.view.CreditCardRadioButtonView;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.PaymentMethodListener;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.util.BitmapUtils;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;

@SuppressWarnings("PMD.ExcessivePublicCount")
public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardsAdapter.PaymentMethodViewHolder> implements PaymentMethodListener {
    /**
     * Only ever tested for null here: when it is null, removable payment methods show a delete
     * button and divider.
     */
    protected ProfileUtils.ProfilesFlow profilesFlow;
    protected Context context;
    /**
     * Written by the constructor and setProfileId; setProfileId also rebinds every row.
     */
    protected long profileId;
    private LocalFeatureToggleRepository featureToggles;
    /**
     * When false, every card row is drawn checked, its select controls are hidden and not
     * clickable, and taps never emit a selection; defaults to true.
     */
    protected boolean selectable = true;
    /**
     * Adds one redeem-voucher row after the cards. It is computed once in the constructor, so
     * later changes to the list contents never toggle it.
     */
    private boolean hasVoucherRedeem;
    /**
     * Combined with each method's block-ticket-purchase flag to decide whether a card row is bound
     * as enabled.
     */
    private boolean blockTicketPurchaseEnabled;

    /**
     * Does not notify the adapter, so rows that are already bound keep their old selectable state
     * until they are bound again.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Only the ordinals are used, as RecyclerView view-type ints, by both getItemViewType and
     * onCreateViewHolder.
     */
    public enum ViewTypes {
        CC_DETAILS_VIEW,
        CC_ADD_VIEW,
        ADD_VOUCHER_VIEW;
    }

    private List<PaymentMethodDetails> paymentMethods;
    private PaymentMethodListener listener;

    /**
     * The list must be non-null because it is iterated here, even though the count and lookup
     * helpers tolerate a null list.
     */
    public CreditCardsAdapter(Context context,
                              ProfileUtils.ProfilesFlow profilesFlow,
                              List<PaymentMethodDetails> paymentMethodsList,
                              long profileId,
                              PaymentMethodListener listener,
                              boolean blockTicketPurchaseEnabled) {
        this.context = context;
        this.profilesFlow = profilesFlow;
        this.paymentMethods = paymentMethodsList;
        this.listener = listener;
        this.profileId = profileId;
        this.featureToggles = FeatureTogglesEntryPoint.get().getLocalRepository();
        // Stops at the first voucher that supports redeem; one match is enough to add the single
        // redeem row.
        for (PaymentMethodDetails paymentMethod: paymentMethodsList) {
            if (PaymentMethodType.VOUCHER.equals(paymentMethod.getPaymentMethod()) && paymentMethod.isSupportsRedeem()) {
                hasVoucherRedeem = true;
                break;
            }
        }
        this.blockTicketPurchaseEnabled = blockTicketPurchaseEnabled;
    }

    /**
     * Accepts nine types. CREDIT_CARD is not among them, so a plain credit card only becomes
     * selectable through the persona or corporate branch in onBindViewHolder.
     */
    private boolean isSupportedPaymentMethod(PaymentMethodDetails paymentMethodDetails) {
        PaymentMethodType paymentType = paymentMethodDetails.getPaymentMethod();
        return PaymentMethodType.GOOGLE_PAY.equals(paymentType)
                || PaymentMethodType.PAYPAL.equals(paymentType)
                || PaymentMethodType.OPAL_PAY.equals(paymentType)
                || PaymentMethodType.VOUCHER.equals(paymentType)
                || PaymentMethodType.CASH.equals(paymentType)
                || PaymentMethodType.APPLE_PAY.equals(paymentType)
                || PaymentMethodType.NRCC.equals(paymentType)
                || PaymentMethodType.WALLET.equals(paymentType)
                || PaymentMethodType.GENERIC_PAYMENT_METHOD.equals(paymentType);
    }

    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marked non-recyclable so RecyclerView never reuses this row for another position.
     */
    public static class AddCardViewHolder extends PaymentMethodViewHolder {
        public AddCardViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * Holds the redeem button looked up once at creation; the holder is not recycled.
     */
    public static class VoucherViewHolder extends PaymentMethodViewHolder {
        private CustomButton redeemButton;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            redeemButton = itemView.findViewById(R.id.redeem_voucher);
            setIsRecyclable(false);
        }

        static CustomButton getRedeemButton(VoucherViewHolder holder) {
            return holder.redeemButton;
        }
    }

    /**
     * Caches every sub-view of a payment-method row once; the holder is not recycled, so these
     * always belong to the same inflated layout.
     */
    public static class CardViewHolder extends PaymentMethodViewHolder {
        final CustomTextView cardInfo;
        final ImageView cardLogo;
        final LinearLayout checkboxContainer;
        final CreditCardRadioButtonView checkbox;
        final ImageView deleteButton;
        final View deleteDivider;
        final RelativeLayout clickableContainer;
        final ImageView rightArrow;
        final View infoWrapper;
        final View dotsView;
        final CustomTextView ccName;

        final CustomTextView profileCcName;


        public CardViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);

            cardInfo = itemView.findViewById(R.id.credit_card_info);
            cardLogo = itemView.findViewById(R.id.credit_card_logo);
            checkboxContainer = itemView.findViewById(R.id.first_checkbox_click_container);
            checkbox = itemView.findViewById(R.id.first_card_checkbox);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            deleteDivider = itemView.findViewById(R.id.div_delete);
            clickableContainer = itemView.findViewById(R.id.card_one_clickable);
            rightArrow = itemView.findViewById(R.id.credit_card_right_arrow);
            infoWrapper = itemView.findViewById(R.id.card_info_wrapper);
            dotsView = itemView.findViewById(R.id.card_dots_view);
            ccName = itemView.findViewById(R.id.tvCCName);
            profileCcName = itemView.findViewById(R.id.tvProfileCCName);

        }

        /**
         * Static entry point used by the adapter; it must be called after the checkbox state is
         * set, because the description reads it.
         */
        static void setAccessibilityLabels(CardViewHolder holder,
                                           String paymentMethodName,
                                           Context context) {
            holder.applyContentDescriptions(paymentMethodName, context);
        }

        /**
         * Builds the description by nesting the select phrase, which includes the method name,
         * inside a checked or not-checked phrase, then relabels the container's click action as
         * toggle for TalkBack.
         */
        private void applyContentDescriptions(String paymentMethodName, Context context) {
            String selectDescription = context.getString(R.string.talkback_select_payment_method, paymentMethodName);
            String stateDescription = context.getString(checkbox.isChecked() ? R.string.talkback_checked_radio_button :
                            R.string.talkback_not_checked_radio_button,
                    selectDescription);

            checkboxContainer.setContentDescription(stateDescription);
            AccessibilityUtils.changeTalkBackActionClick(
                    context.getString(R.string.talkback_toggle),
                    checkboxContainer
            );

        }
    }

    /**
     * The View argument of these handlers exists only to fit View.OnClickListener method
     * references and lambdas; each one forwards through the adapter's listener methods.
     */
    private void onAddCardClick(View v) {
        onAddPaymentMethodClicked();
    }

    private void onRedeemVoucherClick(View v) {
        onManagePaymentsClicked();
    }

    private void onDeleteClick(PaymentMethodDetails paymentMethodDetails, View v) {
        onPaymentMethodDeleted(paymentMethodDetails);
    }

    private void onEditClick(PaymentMethodDetails paymentMethodDetails, View v) {
        onPaymentMethodUpdated(paymentMethodDetails);
    }

    /**
     * Ignores taps while not selectable and taps on the already-checked row, so re-tapping the
     * current default sends no callback.
     */
    private void onSelectClick(CreditCardsAdapter.CardViewHolder holder, PaymentMethodDetails paymentMethodDetails, View v) {
        if (selectable && !holder.checkbox.isChecked()) {
            onPaymentMethodSelected(paymentMethodDetails);
        }
    }

    private static String getIconUrl(PaymentMethodDetails paymentMethod) {
        return paymentMethod.getSmallIconUrl();
    }

    /**
     * Gives the image loader both a remote small-icon URL, resolved through
     * ObjectUtils.resolveOrNull, and a local icon resource picked for the method.
     */
    private void loadIcon(ImageView imageView, PaymentMethodDetails paymentMethod) {
        String iconUrl = ObjectUtils.resolveOrNull(() -> getIconUrl(paymentMethod));
        int iconId = ProfileUtils.getPaymentIconResId(paymentMethod, true, false);
        ImageLoader.loadImageOrPlaceholder(iconUrl, iconId, imageView);
    }

    /**
     * Each listener method forwards only when a listener was supplied, so a null listener turns
     * every tap into a no-op.
     */
    @Override
    public void onPaymentMethodSelected(PaymentMethodDetails paymentMethodDetails) {
        if (this.listener != null) {
            this.listener.onPaymentMethodSelected(paymentMethodDetails);
        }
    }

    @Override
    public void onPaymentMethodUpdated(PaymentMethodDetails paymentMethodDetails) {
        if (this.listener != null) {
            this.listener.onPaymentMethodUpdated(paymentMethodDetails);
        }
    }

    @Override
    public void onAddPaymentMethodClicked() {
        if (this.listener != null) {
            this.listener.onAddPaymentMethodClicked();
        }
    }

    @Override
    public void onManagePaymentsClicked() {
        if (this.listener != null) {
            this.listener.onManagePaymentsClicked();
        }
    }

    @Override
    public void onPaymentMethodDeleted(PaymentMethodDetails paymentMethodDetails) {
        if (this.listener != null) {
            this.listener.onPaymentMethodDeleted(paymentMethodDetails);
        }
    }

    /**
     * With M the card limit and N the number of methods, an add row appears only when N < M. For
     * example, N=2 and M=3 with a redeemable voucher gives min(3,3)+1 = 4 rows; N=3 and M=3 gives
     * 3+1 = 4 rows, with no add row.
     */
    @Override
    public int getItemCount() {
        if (featureToggles.getMaxNumOfCC() >= getPaymentMethodCount()) {
            return Math.min(getPaymentMethodCount() + 1, featureToggles.getMaxNumOfCC()) + (hasVoucherRedeem ? 1 : 0);
        } else {
            return getPaymentMethodCount() + (hasVoucherRedeem ? 1 : 0);
        }
    }

    /**
     * Uses the position itself as the id, so ids follow positions rather than particular payment
     * methods.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The checks must run in this order. For N=2 and M=3, position 2 is the add row and position 3
     * (N+1) is the voucher. For N=3 and M=3, the first check fails and position 3 (N) is the
     * voucher.
     */
    @Override
    public int getItemViewType(int position) {
        if (getPaymentMethodCount() < featureToggles.getMaxNumOfCC() && position == getPaymentMethodCount()) {
            return ViewTypes.CC_ADD_VIEW.ordinal();
        }

        // Any position before N falls through to a card row.
        if (position == getPaymentMethodCount() || position == getPaymentMethodCount() + 1) {
            return ViewTypes.ADD_VOUCHER_VIEW.ordinal();
        }

        return ViewTypes.CC_DETAILS_VIEW.ordinal();
    }

    /**
     * The scan ends at the first credit card with commuter benefit. If one exists, the commuter
     * logo is hidden and the alternate help text is shown; otherwise the logo stays visible.
     */
    protected void updateAddCardHelpText(View itemView) {
        boolean isCommuter = false;

        for (PaymentMethodDetails paymentMethod : getPaymentMethods()) {
            if (PaymentMethodType.CREDIT_CARD.equals(paymentMethod.getPaymentMethod())) {
                ViewableCardDetails ccCardDetails = paymentMethod.getViewableCardDetails();
                // Reassigned for each credit card, so only a match that triggers the break
                // survives the loop.
                isCommuter = ccCardDetails != null && ccCardDetails.isCommuterBenefit();
                if (isCommuter) {
                    break;
                }
            }
        }

        itemView.findViewById(R.id.commuter_benefit_logo).setVisibility(isCommuter ? View.GONE : View.VISIBLE);

        CustomTextView tvAddCardHelpInfo = itemView.findViewById(R.id.tvAddCardHelpInfo);
        tvAddCardHelpInfo.setText(isCommuter ? R.string.edit_cards_you_can_add_business_card : R.string.edit_cards_you_can_add_cb_card);
    }

    protected List<PaymentMethodDetails> getPaymentMethods() {
        return paymentMethods;
    }


    /**
     * A null list counts as zero methods, which gives a row count of just the add row (when the
     * limit is above zero) plus any voucher row.
     */
    protected int getPaymentMethodCount() {
        return paymentMethods == null ? 0 : paymentMethods.size();
    }

    /**
     * Returns null for a null list; positions outside the list throw, as List.get does.
     */
    public PaymentMethodDetails getPaymentMethod(int position) {
        return paymentMethods == null ? null : paymentMethods.get(position);
    }

    protected boolean isProfilesFlowMissing() {
        return profilesFlow == null;
    }

    /**
     * Binds according to the row kind; the casts below rely on onCreateViewHolder having built the
     * matching holder type for the same ordinal.
     */
    @Override
    public void onBindViewHolder(@NonNull PaymentMethodViewHolder holderP, int position) {
        int viewType = this.getItemViewType(position);

        if (viewType == ViewTypes.CC_ADD_VIEW.ordinal()) {
            updateAddCardHelpText(holderP.itemView);
            holderP.itemView.findViewById(R.id.add_card_button).setOnClickListener(this::onAddCardClick);
            // The row itself is made inert so that only its add button reacts to taps.
            holderP.itemView.setEnabled(false);
            holderP.itemView.setOnClickListener(null);
            holderP.itemView.setClickable(false);
        } else if (getItemViewType(position) == ViewTypes.ADD_VOUCHER_VIEW.ordinal()) {
            VoucherViewHolder holder = (VoucherViewHolder) holderP;
            VoucherViewHolder.getRedeemButton(holder).setText(context.getString(R.string.edit_cards_redeem_voucher,
                    ProfileUtils.getPaymentTypeDisplayName(PaymentMethodType.VOUCHER)));
            VoucherViewHolder.getRedeemButton(holder).setOnClickListener(CreditCardsAdapter.this::onRedeemVoucherClick);
            // As with the add row, only the redeem button is interactive; the surrounding item
            // ignores taps.
            holderP.itemView.setEnabled(false);
            holderP.itemView.setOnClickListener(null);
            holderP.itemView.setClickable(false);
        } else {
            PaymentMethodDetails paymentMethodDetails = getPaymentMethod(position);
            CreditCardsAdapter.CardViewHolder holder = (CreditCardsAdapter.CardViewHolder) holderP;

            // The lambdas capture this row's payment method, so delete and edit always act on the
            // method bound here.
            holder.deleteButton.setOnClickListener(v -> onDeleteClick(paymentMethodDetails, v));
            String name = ProfileUtils.getPaymentMethodDisplayName(paymentMethodDetails);

            holder.deleteButton.setContentDescription(String.format(context.getString(R.string.talkback_delete_payment_method), name));

            ViewableCardDetails ccDetails = null;

            // Card details are read only for credit card, wallet and generic types; for the others
            // ccDetails stays null, which the checks below treat as not corporate-only.
            if (PaymentMethodType.CREDIT_CARD.equals(paymentMethodDetails.getPaymentMethod())
                    || PaymentMethodType.WALLET.equals(paymentMethodDetails.getPaymentMethod())
                    || PaymentMethodType.GENERIC_PAYMENT_METHOD.equals(paymentMethodDetails.getPaymentMethod())
            ) {
                ccDetails = paymentMethodDetails.getViewableCardDetails();
            }

            // A corporate-only card shows its name in place of the masked digits and dots; every
            // other row shows the digits and dots and hides the name.
            holder.cardInfo.setVisibility(ccDetails == null || !ccDetails.isCorporateOnly() ? View.VISIBLE : View.GONE);
            holder.dotsView.setVisibility(ccDetails == null || !ccDetails.isCorporateOnly() ? View.VISIBLE : View.GONE);
            holder.ccName.setVisibility(ccDetails == null || !ccDetails.isCorporateOnly() ? View.GONE : View.VISIBLE);


            // Credit cards show the card-type name, the last four digits and the card name when
            // present. All other types start from the display name and may refine it below.
            switch (paymentMethodDetails.getPaymentMethod()) {
                case CREDIT_CARD:
                    if (ccDetails != null) {
                        if (ccDetails.getCreditCardType() != null) {
                            holder.profileCcName.setText(context.getString(ccDetails.getCreditCardType().getCardNameId()));
                            holder.profileCcName.setVisibility(View.VISIBLE);
                        } else {
                            holder.profileCcName.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(ccDetails.getLastFourDigits())) {
                            holder.cardInfo.setText(ccDetails.getLastFourDigits());
                        }
                        if (!TextUtils.isEmpty(ccDetails.getCCName())) {
                            holder.ccName.setText(ccDetails.getCCName());
                        }
                    }
                    break;
                default:
                    holder.profileCcName.setText(name);
                    holder.profileCcName.setVisibility(View.VISIBLE);

                    if (paymentMethodDetails.getPaymentMethod() == PaymentMethodType.PAYPAL) {
                        String email = paymentMethodDetails.getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            holder.profileCcName.setText(email);
                        }
                    }

                    // Wallet and generic methods with card digits get them appended, for example a
                    // display name "Card" and digits "4242" give "Card 4242".
                    if ((paymentMethodDetails.getPaymentMethod() == PaymentMethodType.WALLET
                            || paymentMethodDetails.getPaymentMethod() == PaymentMethodType.GENERIC_PAYMENT_METHOD)
                            && ccDetails != null
                            && !TextUtils.isEmpty(ccDetails.getLastFourDigits())) {
                        holder.profileCcName.setText(name + " " + ccDetails.getLastFourDigits());
                    }
                    break;
            }
            loadIcon(holder.cardLogo, paymentMethodDetails);

            holder.rightArrow.setOnClickListener(v -> onEditClick(paymentMethodDetails, v));
            holder.rightArrow.setContentDescription(String.format(context.getString(R.string.talkback_edit_payment_method), name));

            // A single method in selectable mode gets a transparent background; otherwise the
            // themed selectable background is applied.
            if (!selectable || getPaymentMethodCount() > 1) {
                holder.infoWrapper.setBackgroundResource(BitmapUtils.getSelectableBackgroundResId(holder.itemView.getContext()));
            } else {
                holder.infoWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }


            // In non-selectable mode every row is drawn checked; otherwise only the default method
            // is checked, and the logo's selected state mirrors the checkbox.
            if (paymentMethodDetails.isDefault() || !selectable) {
                holder.checkbox.setChecked(true);
                holder.cardLogo.setSelected(true);
            } else {
                holder.checkbox.setChecked(false);
                holder.cardLogo.setSelected(false);
            }
            // Runs after setChecked so the spoken checked or not-checked state matches what is
            // drawn.
            CardViewHolder.setAccessibilityLabels(holder, name, context);

            boolean isCorp = ccDetails != null && ccDetails.isCorporateOnly();
            boolean canSelect;

            // Example: a non-corporate CREDIT_CARD row, when personas cannot be added, fails this
            // test and also the supported-type list, so canSelect is false and the edit arrow is
            // shown.
            if((ProfileUtils.canAddPersona() && selectable) || isCorp) {
                canSelect = true;
            } else {
                canSelect = isSupportedPaymentMethod(paymentMethodDetails);
            }

            holder.checkboxContainer.setVisibility(selectable ? View.VISIBLE : View.GONE);
            View.OnClickListener onSelectClick = v -> onSelectClick(holder, paymentMethodDetails, v);
            holder.checkboxContainer.setOnClickListener(onSelectClick);
            holder.clickableContainer.setOnClickListener(onSelectClick);
            holder.checkbox.setOnClickListener(onSelectClick);

            // Called after setOnClickListener, because Android marks a view clickable whenever a
            // click listener is set; this restores the selectable flag.
            holder.checkboxContainer.setClickable(selectable);
            holder.clickableContainer.setClickable(selectable);

            // Delete is offered only when there is no profiles flow and the method reports that it
            // can be removed; the divider follows the button.
            int visibility = isProfilesFlowMissing() && paymentMethodDetails.canRemovePaymentMethod() ? View.VISIBLE : View.GONE;
            holder.deleteButton.setVisibility(visibility);
            holder.deleteDivider.setVisibility(visibility);

            // Selectable rows hide the edit arrow and turn off the wide container's clickability;
            // the checkbox container still handles selection.
            holder.rightArrow.setVisibility(canSelect ? View.GONE : View.VISIBLE);
            if (canSelect) {
                holder.clickableContainer.setClickable(false);
            }

            // A row is disabled only when the method blocks ticket purchase and this adapter was
            // created with that blocking enabled.
            boolean isDisabled = paymentMethodDetails.isBlockTicketPurchase() && blockTicketPurchaseEnabled;

            CreditCardsAdapterExtensions.applyEnabledState(this, context, holder, !isDisabled);
        }
    }

    /**
     * Must map each ordinal to the same holder type that onBindViewHolder casts to; any other
     * value falls back to the card layout.
     */
    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == ViewTypes.CC_ADD_VIEW.ordinal()) {
            View addCardView = inflater.inflate(R.layout.add_card_list_item, parent, false);
            return new CreditCardsAdapter.AddCardViewHolder(addCardView);
        } else if (viewType == ViewTypes.ADD_VOUCHER_VIEW.ordinal()) {
            View addVoucherView = inflater.inflate(R.layout.redeem_voucher_item, parent, false);
            return new CreditCardsAdapter.VoucherViewHolder(addVoucherView);
        } else {
            View cardView = inflater.inflate(R.layout.edit_card_list_element, parent, false);
            return new CreditCardsAdapter.CardViewHolder(cardView);

        }
    }

    /**
     * Stores the id and rebinds all rows through notifyDataSetChanged; hasVoucherRedeem and the
     * list reference stay as they are.
     */
    public void setProfileId(long profileId) {
        this.profileId = profileId;
        notifyDataSetChanged();
    }
}

/*
 * Lists a rider's profile payment items in a RecyclerView, each showing a persona name and icon,
 * the attached payment method and, when enabled, the persona email. onBindViewHolder first decides
 * from profile and billing state whether rows are enabled, which sets colours, arrow, icon variant
 * and whether clicks reach the ProfileItemClickListener, then fills payment details per
 * PaymentMethodType. The item list is held by reference, replaced by setItems or emptied in place
 * by clearItems, and both ask for a full redraw. View holders opt out of recycling.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.ConfigManager;
import via.rider.model.ProfileItem;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;

/**
 * Adapter for the list of profile payment items.
 */
public class PaymentProfileAdapter extends RecyclerView.Adapter<PaymentProfileAdapter.PaymentProfileViewHolder> {

    //****************************************
    // inner classes
    //****************************************

    public static class PaymentProfileViewHolder extends RecyclerView.ViewHolder{
        public View additionalInfo;
        public View paymentInfo;
        public ImageView logo;
        public CustomTextView name;
        public ImageView paymentMethodIcon;
        public CustomTextView ccInfo;
        public CustomTextView email;
        public View cardDots;
        public CustomTextView ccName;
        public CustomTextView profileCcName;
        public View content;
        public View arrow;
        public CustomTextView header;
        public CustomTextView subheader;

        public PaymentProfileViewHolder(View view){
            super(view);
            // Keeps this holder out of the recycled pool, so it is not reused at another position.
            setIsRecyclable(false);
            additionalInfo = view.findViewById(R.id.llProfileAditionalInfo);
            paymentInfo = view.findViewById(R.id.rlProfilePaymentInfo);
            logo = (ImageView) view.findViewById(R.id.ivProfileLogo);
            name = (CustomTextView) view.findViewById(R.id.tvProfileName);
            paymentMethodIcon = (ImageView) view.findViewById(R.id.ivProfilePaymentMethod);
            ccInfo = (CustomTextView) view.findViewById(R.id.tvProfileCCInfo);
            email = (CustomTextView) view.findViewById(R.id.tvEmail);
            cardDots = view.findViewById(R.id.card_dots_view);
            ccName = (CustomTextView) view.findViewById(R.id.tvCCName);
            profileCcName = (CustomTextView) view.findViewById(R.id.tvProfileCCName);
            content = view.findViewById(io.smooch.ui.R.id.content);
            arrow = view.findViewById(R.id.ivProfileArrow);
            header = view.findViewById(R.id.tvHeader);
            subheader = view.findViewById(R.id.tvSubheader);
        }
    }

    public interface ProfileItemClickListener {
        void onPaymentItemClicked(ProfileItem profileItem);
    }

    //****************************************
    // members
    //****************************************
    /** Context */
    protected Context context;
    /** List of payment elements */
    private List<ProfileItem> items;
    /**
     * May be null; handleItemClick checks before calling.
     */
    private ProfileItemClickListener listener;
    /**
     * When true, a persona with a non-empty email shows it under the row.
     */
    private boolean showEmail;

    //****************************************
    // static methods
    //****************************************

    private static String getCardIconUrl(ProfileItem profileItem) {
        // The call site wraps this in ObjectUtils.resolveOrNull instead of calling it directly.
        return profileItem.getPaymentMethodDetails().getSmallIconUrl();
    }

    //****************************************
    // constructor
    //****************************************

    public PaymentProfileAdapter(Context context, List<ProfileItem> payments, boolean showEmail, ProfileItemClickListener listener){
        this.context = context;
        // Held by reference, so clearItems empties the caller's own list.
        this.items = payments;
        this.listener = listener;
        this.showEmail = showEmail;
    }

    //****************************************
    // private methods
    //****************************************

    private void handleItemClick(ProfileItem item, View view) {
        if(listener != null) {
            listener.onPaymentItemClicked(item);
        }
    }

    //****************************************
    // public methods
    //****************************************

    public void clearItems() {
        // Clears the shared list in place, then redraws even when there was no list.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public ProfileItem getItemAt(int position) {
        // Null only when no list was set; a position outside the list throws
        // IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int index) {
        // The position doubles as the id.
        return index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(PaymentProfileViewHolder holder, int index) {
        final ProfileItem item = getItemAt(index);

        // A null item leaves the holder's views as they are.
        if(item == null){
            return;
        }

        // Payment data
        // check payment method
        boolean paymentMethodEnabled = ProfileUtils.hasDefaultPersonalPaymentMethod()
                || ProfileUtils.hasCorporatePersona()
                || !ConfigManager.AccountBillingConfig.isBillingTypeSet();
        // check proposal status
        boolean corporateProposalEnabled = item.getPaymentMethodDetails() != null
                || PersonaType.PERSONAL.equals(item.getPersonaInfo().getPersonaType());

        // paymentMethodEnabled does not depend on the item, so every row is enabled or disabled
        // together; disabled rows get grey text, no arrow, the disabled icon and no click
        // listener.
        holder.itemView.setEnabled(paymentMethodEnabled);
        holder.arrow.setVisibility(paymentMethodEnabled ? View.VISIBLE : View.GONE);
        holder.header.setTextColor(ContextCompat.getColor(context, paymentMethodEnabled ? R.color.profile_main_color : R.color.color_grey80));
        holder.subheader.setTextColor(ContextCompat.getColor(context, paymentMethodEnabled ? R.color.billing_description_color : R.color.color_grey80));

        // name
        holder.name.setText(context.getString(item.getPersonaInfo().getPersonaType().getTextId()));
        ProfileUtils.tagProfileName(holder.name);
        // icon
        holder.logo.setImageResource(paymentMethodEnabled ? item.getPersonaInfo().getPersonaType().getPrimaryStatesIconId() : item.getPersonaInfo().getPersonaType().getDisabledIconId());

        // Additional info is shown only when the item has neither payment details nor a persona
        // id.
        int additionalInfoVisibility = (item.getPaymentMethodDetails() == null && item.getPersonaInfo().getPersonaId() == null)
                ? View.VISIBLE : View.GONE;
        holder.additionalInfo.setVisibility(additionalInfoVisibility);
        // Payment info is hidden only for a non-personal persona with no payment details.
        holder.paymentInfo.setVisibility(corporateProposalEnabled ? View.VISIBLE : View.GONE);
        // The persona name shows only when a persona id exists.
        holder.name.setVisibility(item.getPersonaInfo().getPersonaId() != null ? View.VISIBLE : View.GONE);

        if(item.getPaymentMethodDetails() != null){
            PaymentMethodType method = item.getPaymentMethodDetails().getPaymentMethod();

            ViewableCardDetails cardDetails = null;
            // Card details are read only for credit card, wallet and generic methods; for others
            // cardDetails stays null.
            if(PaymentMethodType.CREDIT_CARD.equals(method) ||
                    PaymentMethodType.WALLET.equals(method) ||
                    PaymentMethodType.GENERIC_PAYMENT_METHOD.equals(method)){
                cardDetails = item.getPaymentMethodDetails().getViewableCardDetails();
            }

            // Loads the remote small icon if its URL resolves, otherwise the local icon resource.
            ImageLoader.loadImageOrPlaceholder(ObjectUtils.resolveOrNull(() -> getCardIconUrl(item)),
                    ProfileUtils.getPaymentIconResId(item.getPaymentMethodDetails(), true, false),
                    holder.paymentMethodIcon);

            // A corporate-only card hides the digits and dots and shows the card name instead;
            // with no card details the digits stay visible.
            holder.ccInfo.setVisibility((cardDetails != null && cardDetails.isCorporateOnly()) ? View.GONE : View.VISIBLE);
            holder.cardDots.setVisibility((cardDetails != null && cardDetails.isCorporateOnly()) ? View.GONE : View.VISIBLE);
            holder.ccName.setVisibility((cardDetails != null && cardDetails.isCorporateOnly()) ? View.VISIBLE : View.GONE);
            switch (method) {
                case CREDIT_CARD:
                    // The card type name appears only when a type is known; digits and card name
                    // are written only when non-empty.
                    if (cardDetails != null) {
                        if(cardDetails.getCreditCardType() != null) {
                            holder.profileCcName.setVisibility(View.VISIBLE);
                            holder.profileCcName.setText(context.getString(cardDetails.getCreditCardType().getCardNameId()));
                        } else {
                            holder.profileCcName.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                            holder.ccInfo.setText(cardDetails.getLastFourDigits());
                        }
                        if(!TextUtils.isEmpty(cardDetails.getCCName())) {
                            holder.ccName.setText(cardDetails.getCCName());
                        }
                    }
                    break;
                case WALLET:
                case GENERIC_PAYMENT_METHOD:
                    String name = ProfileUtils.getPaymentMethodDisplayName(item.getPaymentMethodDetails());
                    holder.profileCcName.setText(name);
                    holder.profileCcName.setVisibility(View.VISIBLE);
                    if(cardDetails != null && !TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                        holder.ccInfo.setText(cardDetails.getLastFourDigits());
                    }
                    break;
                // Replaces the icon loaded above with the variant from the third flag, and shows
                // the account email in place of the display name when it is non-empty.
                case PAYPAL:
                    holder.paymentMethodIcon.setImageResource(ProfileUtils.getPaymentIconResId(item.getPaymentMethodDetails(), true, true));
                    name = ProfileUtils.getPaymentMethodDisplayName(item.getPaymentMethodDetails());
                    holder.profileCcName.setText(name);
                    holder.profileCcName.setVisibility(View.VISIBLE);
                    String email = item.getPaymentMethodDetails().getEmail();
                    if(!TextUtils.isEmpty(email)) {
                        holder.profileCcName.setText(email);
                    }
                    break;
                // Any other method shows only its display name.
                default:
                    holder.profileCcName.setText(ProfileUtils.getPaymentMethodDisplayName(item.getPaymentMethodDetails()));
                    holder.profileCcName.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // With no payment method the icon and card name show a "none" state.
            holder.paymentMethodIcon.setImageResource(R.drawable.ic_card_none);
            holder.ccName.setText(R.string.none);
        }

        // A null listener removes click handling from disabled rows.
        holder.itemView.setOnClickListener(paymentMethodEnabled ? view -> handleItemClick(item, view) : null);

        // Email is shown only when showEmail is set and the persona has a non-empty email.
        if (showEmail && !TextUtils.isEmpty(item.getPersonaInfo().getEmail())) {
            holder.email.setText(item.getPersonaInfo().getEmail());
            holder.email.setVisibility(View.VISIBLE);
        } else {
            holder.email.setVisibility(View.GONE);
        }
    }

    @Override
    public PaymentProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_payment_item, parent, false);
        // Each card is announced by TalkBack as a button.
        AccessibilityUtils.changeTalkBackViewClassNameToButton(cardView);

        return new PaymentProfileViewHolder(cardView);
    }

    public void setItems(List<ProfileItem> payments){
        // Replaces the list reference and redraws all rows.
        this.items = payments;
        notifyDataSetChanged();
    }
}

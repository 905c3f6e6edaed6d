/*
 * Maps a payment method's info, type and provider, or a card brand, to Android drawable and color
 * resource ids, and picks a display name for payment buttons and method icons. Each public method
 * is a static lookup with no shared state. Most of them branch on the payment method type with a
 * switch, and several check isGenericPaymentMethod first, so that flag overrides the type. Lookups
 * with no match return 0 for resource ids or null for the subtitle, and callers must handle those
 * values. The private Opal Connect helper is used only for wallet logos.
 */
package via.rider.components.payment.addpaymentmethod;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.card.CreditCardType;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;

/**
 * Holds only static lookups and no fields.
 */
public final class PaymentMethodIcons {

    /**
     * Get a payment button background resource id.
     *
     * @param paymentMethodInfo PaymentMethodInfo object
     * @return background resource id
     */
    @DrawableRes
    public static int getPayButtonRes(@NonNull PaymentMethodInfo paymentMethodInfo) {
        // The generic flag is checked before the type switch, so a generic method gets the cash
        // background whatever type it reports.
        if (paymentMethodInfo.isGenericPaymentMethod()) {
            return R.drawable.bg_cash_button;
        }

        int resId;

        switch (paymentMethodInfo.getPaymentMethodType()) {
            case GOOGLE_PAY:
                resId = R.drawable.bg_google_pay_button;
                break;

            case OPAL_PAY:
                resId = R.drawable.bg_opal_pay_button;
                break;

            case PAYPAL:
                resId = R.drawable.bg_pay_pal_button;
                break;

            case WALLET:
                // A wallet gets the same background as PayPal only when its provider is Opal
                // Connect. Any other provider, including null, drops through to default and yields
                // 0.
                if (paymentMethodInfo.getPaymentProviderType() == PaymentProviderType.OPAL_CONNECT) {
                    resId = R.drawable.bg_pay_pal_button;
                    break;
                }
                // If the payment provider is not OPAL Connect, fall through to the default case
            default:
                // Reached by any type without its own label and by the wallet fall-through; 0
                // means no background resource.
                resId = 0;
                break;

            // Case labels placed after default still match by value, so cash and generic payment
            // methods land here despite the label order.
            case CASH:
            case GENERIC_PAYMENT_METHOD:
                resId = R.drawable.bg_cash_button;
                break;

            case NRCC:
                resId = R.drawable.bg_debit_button;
                break;
        }

        return resId;
    }

    /**
     * Get a payment button icon resource id.
     *
     * @param paymentMethodInfo PaymentMethodInfo object
     * @return icon resource id
     */
    @DrawableRes
    public static int getPayButtonLogoRes(@NonNull PaymentMethodInfo paymentMethodInfo) {
        // As in the background lookup, the generic flag takes priority and gives the generic light
        // logo.
        if (paymentMethodInfo.isGenericPaymentMethod()) {
            return R.drawable.ic_card_generic_payment_light;
        }

        int resId;

        switch (paymentMethodInfo.getPaymentMethodType()) {
            case GOOGLE_PAY:
                resId = R.drawable.ic_google_pay_btn_logo;
                break;

            case OPAL_PAY:
                resId = R.drawable.ic_opal_pay_btn_logo;
                break;

            case PAYPAL:
                resId = R.drawable.ic_pay_pal_btn_logo;
                break;

            case WALLET:
                // Unlike the background lookup, the wallet logo is resolved by the provider
                // helper. Opal Connect gives the Opal Connect dark icon, and every other provider
                // gives 0.
                resId = getOpalConnectIconRes(paymentMethodInfo.getPaymentProviderType());
                break;

            case CASH:
                resId = R.drawable.ic_cash_btn_logo;
                break;

            case NRCC:
                resId = R.drawable.ic_card_debit_btn_logo;
                break;

            case GENERIC_PAYMENT_METHOD:
                resId = R.drawable.ic_card_generic_payment_light;
                break;

            default:
                resId = 0;
                break;
        }

        return resId;
    }

    /**
     * Get payment method subtitle name.
     *
     * @param paymentMethodInfo PaymentMethodInfo object
     * @return null or payment method subtitle name
     */
    @Nullable
    public static String getSubtitleName(@NonNull PaymentMethodInfo paymentMethodInfo) {
        // Starts as null, so any type outside the four checked below yields no subtitle.
        String result = null;

        if (paymentMethodInfo.isGenericPaymentMethod()
                || PaymentMethodType.CASH.equals(paymentMethodInfo.getPaymentMethodType())
                || PaymentMethodType.NRCC.equals(paymentMethodInfo.getPaymentMethodType())
                || PaymentMethodType.GENERIC_PAYMENT_METHOD.equals(paymentMethodInfo.getPaymentMethodType())) {
            // The subtitle is the method's own name, taken as is from the info object.
            result = paymentMethodInfo.getName();
        }

        return result;
    }

    /**
     * Get a payment button text color resource id.
     *
     * @param paymentMethodInfo PaymentMethodInfo object
     * @return color resource id
     */
    @ColorRes
    public static int getTextColorRes(@NonNull PaymentMethodInfo paymentMethodInfo) {
        // Stays 0, meaning no color resource, for every type other than generic, cash or NRCC.
        int result = 0;

        if (paymentMethodInfo.isGenericPaymentMethod()
                || PaymentMethodType.CASH.equals(paymentMethodInfo.getPaymentMethodType())
                || PaymentMethodType.GENERIC_PAYMENT_METHOD.equals(paymentMethodInfo.getPaymentMethodType())) {
            // White comes from the Adyen checkout library's resources rather than this app's R
            // class.
            result = com.adyen.checkout.base.ui.R.color.white;
        } else if (PaymentMethodType.NRCC.equals(paymentMethodInfo.getPaymentMethodType())) {
            // NRCC, which gets the debit background, uses the app's primary color instead of
            // white.
            result = R.color.colorPrimary;
        }

        return result;
    }

    /**
     * Get a dark image resource of payment method type.
     *
     * @param paymentMethodType Payment method type
     * @param paymentProviderType Payment provider type
     * @return the image resource of a payment method type
     */
    @DrawableRes
    public static int getDarkIconRes(@NonNull PaymentMethodType paymentMethodType,
                                     PaymentProviderType paymentProviderType) {
        // Unlike the button lookups, this switch also covers card, Apple Pay, Venmo, vaulted card,
        // voucher and SEPA types.
        switch (paymentMethodType) {
            case GOOGLE_PAY:
                return R.drawable.ic_card_google_pay_dark;

            case OPAL_PAY:
                return R.drawable.ic_card_opal_pay_dark;

            case PAYPAL:
                return R.drawable.ic_card_pay_pal_dark;

            case WALLET:
                // Only a generic wallet provider gets the generic wallet icon; any other provider,
                // null included, gets the Opal Connect icon.
                return PaymentProviderType.GENERIC_WALLET == paymentProviderType
                    ? R.drawable.ic_card_generic_wallet_dark
                    : R.drawable.ic_card_opal_connect_dark;

            case CREDIT_CARD:
                return R.drawable.ic_card_cc_dark;

            case CASH:
                return R.drawable.ic_card_cash_dark;

            case NRCC:
                return R.drawable.ic_card_debit_dark;

            case GENERIC_PAYMENT_METHOD:
                return R.drawable.ic_card_generic_payment_dark;

            case APPLE_PAY:
                return R.drawable.ic_card_apple_pay_dark;

            case VENMO:
                return R.drawable.ic_card_venmo_dark;

            case VAULTED_CREDIT_CARD:
                // Vaulted cards share the fallback card icon that unknown card brands also get.
                return R.drawable.ic_card_default_dark;

            case VOUCHER:
                return R.drawable.ic_card_voucher_dark;

            case SEPA:
                return R.drawable.ic_card_sepa_dark;

            default:
                return 0;
        }
    }

    /**
     * Get a card type image resource.
     *
     * @param creditCardType Credit card type
     * @return the image resource of a card type
     */
    @DrawableRes
    public static int getCardIconRes(CreditCardType creditCardType) {
        // Five brands have their own icon and every other brand falls to the default card icon, so
        // this lookup never returns 0.
        switch (creditCardType) {
            case VISA:
                return R.drawable.ic_card_visa_dark;

            case MASTER_CARD:
                return R.drawable.ic_card_master_dark;

            case AMEX:
                return R.drawable.ic_card_amex_dark;

            case DISCOVER:
                return R.drawable.ic_card_discover_dark;

            case JCB:
                return R.drawable.ic_card_jcb_dark;

            default:
                return R.drawable.ic_card_default_dark;
        }
    }

    /**
     * Returns 0 for every provider other than Opal Connect.
     */
    private static int getOpalConnectIconRes(PaymentProviderType type) {
        switch (type) {
            case OPAL_CONNECT:
                return R.drawable.ic_card_opal_connect_dark;

            default:
                return 0;
        }
    }
}

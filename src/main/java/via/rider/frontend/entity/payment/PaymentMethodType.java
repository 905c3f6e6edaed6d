/*
 * Enumerates the payment method kinds the app knows and ties each to its server code, its
 * display-name and logo resources, and two behavior flags. JSON reads a constant through
 * forValue(JsonNode), which matches the node's text against the server code. JSON writes a
 * constant as that code parsed to an int by getServerType. The String overload of forValue serves
 * app code that already holds the code as text. The expandable flag is the only mutable state, and
 * it lives on the shared constants.
 */
package via.rider.frontend.entity.payment;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;

public enum PaymentMethodType implements Serializable {
    /**
     * Arguments are the server code, the name string resource, the logo drawable resource, the
     * expandable flag and the nonce-required flag. The codes are distinct, and none of the
     * constants uses "9".
     */
    CREDIT_CARD("0", R.string.cc_credit_card, R.drawable.ic_card_default_dark, true, false),
    GOOGLE_PAY("1", R.string.cc_google_pay, R.drawable.ic_card_google_pay_dark, false, true),
    APPLE_PAY("2", R.string.cc_apple_pay, R.drawable.ic_card_apple_pay_dark, false, false),
    PAYPAL("3", R.string.cc_pay_pal, R.drawable.ic_card_pay_pal_dark, false, false),
    VENMO("4", R.string.cc_venmo, R.drawable.ic_card_venmo_dark, false, false),
    OPAL_PAY("5", R.string.cc_opal_pay, R.drawable.ic_card_opal_pay_dark, false, false),
    CASH("6", R.string.cc_cash, R.drawable.ic_card_cash_dark, false, false),
    VAULTED_CREDIT_CARD("7", R.string.cc_vaulted_credit, R.drawable.ic_card_default_dark, true, false),
    VOUCHER("8", R.string.cc_voucher, R.drawable.ic_card_voucher_dark, true, false),
    WALLET("10", R.string.cc_opal_connect, R.drawable.ic_card_opal_connect_dark, true, false),
    SEPA("11", R.string.cc_sepa, R.drawable.ic_card_sepa_dark, true, false),
    NRCC("12", R.string.non_tokenized_pm_name, R.drawable.ic_card_debit_dark, false, true),
    GENERIC_PAYMENT_METHOD("13", R.string.non_tokenized_pm_name, R.drawable.ic_card_generic_payment_dark, false, false);

    private static final ViaLogger LOGGER = ViaLogger.getLogger(PaymentMethodType.class);
    private String mServerName;
    private @StringRes
    int mPaymentMethodName;
    private @DrawableRes
    int mPaymentMethodLogo;
    private boolean mIsExpandable; // view can be expanded to present more details in expanded view
    /**
     * True for only two constants in the list above.
     */
    private boolean mIsNoncePaymentRequired;

    @JsonIgnore
    PaymentMethodType(String serverName, @StringRes int paymentMethodName, @DrawableRes int paymentMethodLogo, boolean isExpandable, boolean isNoncePaymentRequired) {
        mServerName = serverName;
        mPaymentMethodName = paymentMethodName;
        mPaymentMethodLogo = paymentMethodLogo;
        mIsExpandable = isExpandable;
        mIsNoncePaymentRequired = isNoncePaymentRequired;
    }

    /**
     * Jackson's reader returns the constant whose code equals the node's text. For example, a node
     * 11 or "11" yields SEPA. It returns null for a null node, for JSON null, or for an unknown
     * code such as 9.
     */
    @JsonCreator
    @Nullable
    public static PaymentMethodType forValue(JsonNode node) {
        for (PaymentMethodType paymentMethodType : values()) {
            // The null checks sit inside the loop, so a null node still scans every constant
            // before the method returns null.
            if (node != null && !(node instanceof NullNode) && paymentMethodType.isSameServerName(node.asText())) return paymentMethodType;
        }
        return null;
    }

    @JsonIgnore
    @Nullable
    public static PaymentMethodType forValue(String serverName) {
        for (PaymentMethodType paymentMethodType : values()) {
            if (paymentMethodType.isSameServerName(serverName)) return paymentMethodType;
        }
        return null;
    }

    private boolean isSameServerName(String serverName) {
        return mServerName.equals(serverName);
    }

    @DrawableRes
    public int getPaymentMethodLogo() {
        return mPaymentMethodLogo;
    }

    @StringRes
    public int getPaymentMethodName() {
        return mPaymentMethodName;
    }

    public String getServerName() {
        return mServerName;
    }


    /**
     * Writes the constant as a JSON number; for WALLET the code "10" becomes 10. Every code in the
     * list parses, so the logged fallback to 0 is reached only if a non-numeric code is added.
     */
    @JsonValue
    public int getServerType(){
        try {
            return Integer.parseInt(mServerName);
        } catch (Exception e) {
            LOGGER.warning("Can't parse " + mServerName + " to int", e);
        }
        return 0;
    }

    public boolean isExpandable() {
        return mIsExpandable;
    }

    public boolean isNoncePaymentRequired() {
        return mIsNoncePaymentRequired;
    }

    /**
     * Changes the flag on the single shared constant, so every holder of that constant in the
     * process sees the new value until it is set again.
     */
    public void setExpandable(boolean isExpandable) {
        mIsExpandable = isExpandable;
    }
}

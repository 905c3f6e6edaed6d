/*
 * Holds a trimmed card security code whose length is checked against the card type, which stays
 * UNKNOWN until setCardType is called.
 */
package via.rider.account.model;

import android.text.TextUtils;

import com.braintreepayments.cardform.utils.CardType;

import via.rider.components.payment.creditcard.CreditFormField;

public class CardSecurityCodeField implements CreditFormField {
    private String value;
    private CardType cardType = CardType.UNKNOWN;

    public CardSecurityCodeField(String value) {
        this.value = value.trim();
    }

    @Override
    public boolean isEmpty() {
        // True when the code is non-empty and has exactly the security-code length of the current
        // card type; isValid returns the same.
        return !(TextUtils.isEmpty(value) || value.length() != cardType.getSecurityCodeLength());
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    @Override
    public boolean isValid() {
        return isEmpty();
    }

    @Override
    public String toString() {
        return value;
    }

}

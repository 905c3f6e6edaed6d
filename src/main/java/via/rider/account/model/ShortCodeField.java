/*
 * Wraps a trimmed short code from the payment form; isValid accepts one to eight characters, while
 * isEmpty reports true only for exactly eight.
 */
package via.rider.account.model;

import android.text.TextUtils;

import via.rider.components.payment.creditcard.CreditFormField;

public class ShortCodeField implements CreditFormField {
    private String value;

    public ShortCodeField(String value) {
        // A null value throws here, since trim is called on it directly.
        this.value = value.trim();
    }

    @Override
    public boolean isEmpty() {
        return !(TextUtils.isEmpty(value) || value.length() != 8);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(value) && value.length() >= 1 && value.length() <= 8;
    }

    @Override
    public String toString() {
        return value;
    }

}

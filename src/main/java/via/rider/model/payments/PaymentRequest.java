/*
 * Describes one payment as a serializable value with final fields: a price in cents, a currency
 * string, whether UI is required and whether the price is final. Equality and hash code use all
 * four fields.
 */
package via.rider.model.payments;

import java.io.Serializable;
import java.util.Objects;

public class PaymentRequest implements Serializable {

    private final int mPrice;
    private final String mCurrency;
    private final boolean mUiRequired;
    private final boolean mPriceIsFinal;

    public PaymentRequest(int priceInCents, String currency, boolean uiRequired,
            boolean priceIsFinal) {
        // Stores the price as an int count of cents, so an amount of 12.50 is passed as 1250.
        this.mPrice = priceInCents;
        this.mCurrency = currency;
        this.mUiRequired = uiRequired;
        this.mPriceIsFinal = priceIsFinal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentRequest that = (PaymentRequest) o;
        // Currency is compared with Objects.equals, so two requests with a null currency and equal
        // other fields are equal.
        return (mPrice == that.mPrice) &&
                (mUiRequired == that.mUiRequired) &&
                (mPriceIsFinal == that.mPriceIsFinal) &&
                (Objects.equals(mCurrency, that.mCurrency));
    }

    public String getCurrency() {
        return mCurrency;
    }

    public int getPriceInCents() {
        return mPrice;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPrice, mCurrency, mUiRequired, mPriceIsFinal);
    }

    public boolean isPriceFinal() {
        return mPriceIsFinal;
    }

    public boolean isUiRequired() {
        return mUiRequired;
    }
}

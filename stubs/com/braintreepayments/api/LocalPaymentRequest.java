// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). It pays nothing: starting a local payment fails.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class LocalPaymentRequest {
    private String paymentType;
    private String amount;
    private String currencyCode;

    public void setPaymentType(@Nullable String paymentType) {
        this.paymentType = paymentType;
    }

    public void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(@Nullable String currencyCode) {
        this.currencyCode = currencyCode;
    }
}

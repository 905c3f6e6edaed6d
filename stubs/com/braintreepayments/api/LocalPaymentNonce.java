// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). It pays nothing: starting a local payment fails.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public class LocalPaymentNonce extends PaymentMethodNonce {
    LocalPaymentNonce(@NonNull String nonce, boolean isDefault) {
        super(nonce, isDefault);
    }
}

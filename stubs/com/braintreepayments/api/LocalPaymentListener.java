// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). It pays nothing: starting a local payment fails.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface LocalPaymentListener {
    void onLocalPaymentSuccess(@NonNull LocalPaymentNonce localPaymentNonce);

    void onLocalPaymentFailure(@NonNull Exception error);
}

// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). Through the BraintreeClient it is given, as the SDK's other
// clients do: starting a payment has the provider create it (an approval URL), approving opens that
// page in the browser, and the browser's return has the provider tokenize the approved payment.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public interface LocalPaymentStartCallback {
    void onResult(@Nullable LocalPaymentResult localPaymentResult, @Nullable Exception error);
}

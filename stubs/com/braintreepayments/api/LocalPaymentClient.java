// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). It pays nothing: starting a local payment fails.
package com.braintreepayments.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public class LocalPaymentClient {
    private LocalPaymentListener listener;

    public LocalPaymentClient(@NonNull FragmentActivity activity, @NonNull BraintreeClient braintreeClient) {
    }

    public void setListener(LocalPaymentListener listener) {
        this.listener = listener;
    }

    /** Refuses: no local payment can be started here. */
    public void startPayment(@NonNull LocalPaymentRequest request, @NonNull LocalPaymentStartCallback callback) {
        callback.onResult(null, new BraintreeException("Local payments are not available"));
    }

    /** Never reached, as no payment starts; a result would be refused the same way. */
    public void approvePayment(@NonNull FragmentActivity activity, @NonNull LocalPaymentResult localPaymentResult) {
        if (listener != null) {
            listener.onLocalPaymentFailure(new BraintreeException("Local payments are not available"));
        }
    }
}

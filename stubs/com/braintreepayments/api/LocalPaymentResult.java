// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). Through the BraintreeClient it is given, as the SDK's other
// clients do: starting a payment has the provider create it (an approval URL), approving opens that
// page in the browser, and the browser's return has the provider tokenize the approved payment.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

/** A started local payment, waiting for the payer's approval at its approval URL. */
public class LocalPaymentResult {
    private final String approvalUrl;
    private final String paymentId;

    LocalPaymentResult(@NonNull String approvalUrl, @NonNull String paymentId) {
        this.approvalUrl = approvalUrl;
        this.paymentId = paymentId;
    }

    @NonNull
    public String getApprovalUrl() {
        return approvalUrl;
    }

    @NonNull
    public String getPaymentId() {
        return paymentId;
    }
}

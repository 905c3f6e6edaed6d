// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). It pays nothing: starting a local payment fails.
package com.braintreepayments.api;

/** A started local payment, waiting for the payer's approval. */
public class LocalPaymentResult {
}

// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.model

/** Confirms a setup intent, known by its client secret, with a new payment method. */
data class ConfirmSetupIntentParams(
    val clientSecret: String,
    val paymentMethodCreateParams: PaymentMethodCreateParams?,
    val mandateData: MandateDataParams? = null,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            paymentMethodCreateParams: PaymentMethodCreateParams,
            clientSecret: String,
            mandateData: MandateDataParams? = null,
        ) = ConfirmSetupIntentParams(clientSecret, paymentMethodCreateParams, mandateData)
    }
}

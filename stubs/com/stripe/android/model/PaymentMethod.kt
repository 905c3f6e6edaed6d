// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.model

/** A saved payment method; only its billing details are built by the sources. */
class PaymentMethod {
    data class BillingDetails(
        val address: Address? = null,
        val email: String? = null,
        val name: String? = null,
        val phone: String? = null,
    )
}

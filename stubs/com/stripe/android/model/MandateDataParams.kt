// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.model

/** The mandate a customer accepts for a payment method; online acceptance only. */
data class MandateDataParams(val type: Type) {
    sealed class Type {
        data class Online(
            val ipAddress: String? = null,
            val userAgent: String? = null,
            val inferFromClient: Boolean = false,
        ) : Type() {
            companion object {
                /** Lets the server take the address and agent from the client's request. */
                @JvmField
                val DEFAULT = Online(inferFromClient = true)
            }
        }
    }
}

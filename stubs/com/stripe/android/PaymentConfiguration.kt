// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android

import android.content.Context

/** The publishable key and connected account the SDK works with, set once at start-up. */
class PaymentConfiguration(
    val publishableKey: String,
    val stripeAccountId: String? = null,
) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        @JvmOverloads
        fun init(context: Context, publishableKey: String, stripeAccountId: String? = null) {
            instance = PaymentConfiguration(publishableKey, stripeAccountId)
        }

        /** Throws when init was not called, as the SDK does. */
        @JvmStatic
        fun getInstance(context: Context): PaymentConfiguration =
            instance ?: throw IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().")

        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}

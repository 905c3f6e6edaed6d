// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.payments.paymentlauncher

import androidx.activity.ComponentActivity
import com.stripe.android.model.ConfirmSetupIntentParams

/** Confirms intents and reports each outcome to its callback. */
interface PaymentLauncher {
    fun confirm(params: ConfirmSetupIntentParams)

    fun interface PaymentResultCallback {
        fun onPaymentResult(paymentResult: PaymentResult)
    }

    companion object {
        /** The launcher refuses every confirmation: no payment server is reachable from here. */
        @JvmStatic
        fun create(
            activity: ComponentActivity,
            publishableKey: String,
            stripeAccountId: String? = null,
            callback: PaymentResultCallback,
        ): PaymentLauncher = object : PaymentLauncher {
            override fun confirm(params: ConfirmSetupIntentParams) {
                callback.onPaymentResult(PaymentResult.Failed(IllegalStateException("Payments are not available")))
            }
        }
    }
}

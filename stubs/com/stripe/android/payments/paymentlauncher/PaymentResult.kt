// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.payments.paymentlauncher

/** How a confirmation ended. */
sealed class PaymentResult {
    object Completed : PaymentResult()

    object Canceled : PaymentResult()

    data class Failed(val throwable: Throwable) : PaymentResult()
}

/*
 * Resumes a waiting coroutine with the PayPal account nonce string, or fails it when PayPal
 * reports an error.
 */
package via.rider.features.payments.providers

import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import via.rider.model.payments.NonceCreationException

class PayPalNonceListener(private val continuation: CancellableContinuation<String>): PayPalListener {
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        continuation.resume(payPalAccountNonce.string)
    }

    override fun onPayPalFailure(error: Exception) {
        // The error is wrapped in NonceCreationException with -1 as its second argument, unlike
        // the other listeners here, which pass errors through as they are.
        continuation.resumeWithException(NonceCreationException(error, -1))
    }
}

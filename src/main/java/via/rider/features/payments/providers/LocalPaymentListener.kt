/*
 * Turns the success or failure of a Braintree local payment into a resume of the waiting
 * coroutine. It passes on the nonce string or the original error unchanged.
 */
package via.rider.features.payments.providers

import com.braintreepayments.api.LocalPaymentNonce
import com.braintreepayments.api.LocalPaymentListener as BraintreeLocalPaymentListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LocalPaymentListener(private val continuation: CancellableContinuation<String>) : BraintreeLocalPaymentListener {
    override fun onLocalPaymentFailure(error: Exception) {
        continuation.resumeWithException(error)
    }

    override fun onLocalPaymentSuccess(result: LocalPaymentNonce) {
        // Only the string form of the nonce is kept.
        continuation.resume(result.string)
    }
}

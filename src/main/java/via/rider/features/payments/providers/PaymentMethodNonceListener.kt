/*
 * Serves as the Google Pay listener, resuming a waiting coroutine with the returned nonce's string
 * on success or with the unchanged error on failure.
 */
package via.rider.features.payments.providers

import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.GooglePayListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PaymentMethodNonceListener(private val continuation: CancellableContinuation<String>) : GooglePayListener {
    override fun onGooglePayFailure(error: Exception) {
        continuation.resumeWithException(error)
    }

    /**
     * Any PaymentMethodNonce subtype is accepted.
     */
    override fun onGooglePaySuccess(result: PaymentMethodNonce) {
        continuation.resume(result.string)
    }
}

package via.rider.features.payments.providers

import com.braintreepayments.api.LocalPaymentNonce
import com.braintreepayments.api.p5
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Passes the local payment error through unchanged; success resumes with the nonce string.
 */
class LocalPaymentListener(private val continuation: CancellableContinuation<String>) : p5 {
    override fun a(error: Exception) {
        continuation.resumeWithException(error)
    }

    override fun b(result: LocalPaymentNonce) {
        continuation.resume(result.b())
    }
}

package via.rider.features.payments.providers

import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.x4
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the nonce string, or rethrows the callback's error unchanged.
 */
class PaymentMethodNonceListener(private val continuation: CancellableContinuation<String>) : x4 {
    override fun a(error: Exception) {
        continuation.resumeWithException(error)
    }

    override fun b(result: PaymentMethodNonce) {
        continuation.resume(result.b())
    }
}

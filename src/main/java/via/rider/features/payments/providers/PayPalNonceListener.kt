package via.rider.features.payments.providers

import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.j6
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import via.rider.model.payments.NonceCreationException

class PayPalNonceListener(private val continuation: CancellableContinuation<String>): j6 {
    override fun a(payPalAccountNonce: PayPalAccountNonce) {
        continuation.resume(payPalAccountNonce.b())
    }

    override fun b(error: Exception) {
        // Wraps the error so callers can handle it as a nonce creation failure; the -1 is passed
        // as given.
        continuation.resumeWithException(NonceCreationException(error, -1))
    }
}

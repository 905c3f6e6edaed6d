/*
 * Forwards payment verification requests from a state flow to a callback, ignoring nulls.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import via.rider.model.PaymentVerificationRequest
import via.rider.util.coroutines.LifecycleScopedTask

/**
 * A delegate that passes each non-null payment verification request to a callback.
 */
class PaymentVerificationDelegates (
    private val paymentVerificationFlow: StateFlow<PaymentVerificationRequest?>,
    private val onPaymentVerificationRequestCallback: (PaymentVerificationRequest) -> Unit
) : LifecycleScopedTask {

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // A StateFlow replays its current value, so a non-null request already held is delivered
        // again whenever execute starts collecting. Equal consecutive values are conflated and not
        // repeated.
        paymentVerificationFlow.collect { request -> request?.let { onPaymentVerificationRequestCallback(it) } }
    }

}

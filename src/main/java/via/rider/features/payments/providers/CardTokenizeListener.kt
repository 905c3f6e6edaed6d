/*
 * Bridges the Braintree card tokenization callback into a suspended coroutine, resuming it once
 * with the nonce string or with an exception.
 */
package via.rider.features.payments.providers

import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.CardTokenizeCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CardTokenizeListener(private val continuation: CancellableContinuation<String>) : CardTokenizeCallback {
    override fun onResult(cardNonce: CardNonce?, error: Exception?) {
        // An error takes priority even if a nonce also came back; it is logged and then thrown to
        // the waiting caller.
        if (error != null) {
            BraintreePaymentClient.logger.warning("getCreditCardNonce fails", error)
            continuation.resumeWithException(error)
        } else if (cardNonce == null) {
            continuation.resumeWithException(Exception("cardNonce is null"))
        } else {
            continuation.resume(cardNonce.string)
        }
    }
}

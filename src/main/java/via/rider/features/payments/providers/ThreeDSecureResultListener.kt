/*
 * Completes the final 3D Secure verification step for a coroutine. A result that carries a
 * tokenized card resumes it with that card's nonce string; otherwise the coroutine fails with an
 * exception.
 */
package via.rider.features.payments.providers

import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.ThreeDSecureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction

class ThreeDSecureResultListener(
    private val continuation: Continuation<String>,
    private val client: BraintreePaymentClient,
    private val action: PaymentAction
) : ThreeDSecureListener {
    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        val tokenizedCard = threeDSecureResult.tokenizedCard
        // A success without a tokenized card is treated as a failure, but unlike
        // onThreeDSecureFailure it is not reported.
        if (tokenizedCard != null) {
            continuation.resume(tokenizedCard.string)
        } else {
            continuation.resumeWithException(Exception("tokenizedCard is null"))
        }
    }

    override fun onThreeDSecureFailure(error: Exception) {
        // The error is reported under BRAINTREE with the action given at construction, then passed
        // unchanged to the continuation.
        client.reportPaymentError(
            error,
            PaymentProviderType.BRAINTREE,
            action
        )
        continuation.resumeWithException(error)
    }
}

package via.rider.activities

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.interfaces.NonceCreationListener
import via.rider.model.payments.PaymentRequest

/**
 * Asks the confirm payment use case for the nonce of a ride credit purchase; the listener gets the
 * nonce, or the error that stopped it.
 */
fun RideCreditActivity.confirmPayment(
    request: PaymentRequest,
    purchaseId: String?,
    listener: NonceCreationListener
) {
    lifecycleScope.launch {
        try {
            listener.onNonceReceived(confirmPaymentUseCase.execute(this@confirmPayment, paymentProvider, request, PaymentAction.PURCHASE_CREDIT, purchaseId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            listener.onError(e)
        }
    }
}

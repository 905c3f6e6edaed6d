/*
 * Declares a suspending contract that turns an existing nonce plus client data into a nonce
 * string.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.purchase.PaymentAction

interface PaymentNonceProvider {
    /**
     * Callers may pass a null purchaseId or paymentMethodType, but implementations must still
     * return a non-null String.
     */
    suspend fun fetchNonce(
        activity: FragmentActivity,
        nonce: String,
        paymentClientDataResult: PaymentClientDataResult,
        paymentAction: PaymentAction,
        purchaseId: String?,
        paymentMethodType: PaymentMethodType?
    ): String
}

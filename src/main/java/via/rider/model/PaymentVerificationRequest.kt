/*
 * Immutable value bundling a payment request, its action, a purchase id and a prebooking flag.
 */
package via.rider.model

import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.model.payments.PaymentRequest

data class PaymentVerificationRequest(
    val paymentRequest: PaymentRequest,
    val paymentAction: PaymentAction,
    val purchaseId: String,
    val isPrebooking: Boolean
)

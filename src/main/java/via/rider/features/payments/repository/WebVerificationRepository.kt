/*
 * Declares one suspend call that sends a verification stage, with optional payment and extra
 * details, and returns the server's answer.
 */
package via.rider.features.payments.repository

import via.rider.frontend.entity.purchase.PurchasePaymentInfo
import via.rider.frontend.response.WebVerificationResponse

interface WebVerificationRepository {
    suspend fun verify(
        stage: String,
        paymentDetails: PurchasePaymentInfo?,
        extraDetails: Map<String, String>?
    ): WebVerificationResponse
}

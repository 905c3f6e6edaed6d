/*
 * Pairs a web payment token with its method type; both may be null.
 */
package via.rider.features.payments.providers

import via.rider.frontend.entity.payment.PaymentMethodType

data class WebPaymentResult(
    val token: String?,
    val paymentMethodType: PaymentMethodType?
)

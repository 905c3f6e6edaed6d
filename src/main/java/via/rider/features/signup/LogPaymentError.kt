/*
 * Groups a payment failure's error, skip-billing flag and optional payment method.
 */
package via.rider.features.signup

import via.rider.frontend.entity.payment.PaymentMethodInfo

data class LogPaymentError(
    val skipBilling: Boolean,
    val paymentMethodInfo: PaymentMethodInfo?,
    val error: Throwable
)

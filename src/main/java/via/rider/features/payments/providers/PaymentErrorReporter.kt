/*
 * Adds an error helper to every PaymentClient that builds a response-error event from a payment
 * failure.
 */
package via.rider.features.payments.providers

import via.rider.features.common.analytics.ResponseErrorEvent
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction

fun PaymentClient.reportPaymentError(error: Throwable, paymentProviderType: PaymentProviderType, paymentAction: PaymentAction) {
    // The URL joins the provider name and the action value with "://", and the receiver is unused.
    ResponseErrorEvent.ResponseErrorEventFactory.createForThrowable(
        url = "${paymentProviderType.providerName}://${paymentAction.toValue()}",
        throwable = error
    )
}

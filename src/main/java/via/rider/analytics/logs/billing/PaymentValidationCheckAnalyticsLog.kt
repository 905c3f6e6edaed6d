/*
 * Builds the payment_validation_check event once the server has validated a payment. It passes six
 * nullable strings to addParameter, each under its own key: action, method type, client and server
 * payment providers, amount and transaction id.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Represents an event triggered after the user's payment was validated by the server.
 */
class PaymentValidationCheckAnalyticsLog(
    paymentAction: String?,
    paymentMethodType: String?,
    paymentProviderType: String?,
    paymentServerProviderType: String?,
    amount: String?,
    transactionId: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="payment_validation_check"

    init {
        addParameter("action", paymentAction)
        addParameter("pm_type", paymentMethodType)
        addParameter("payment_provider", paymentProviderType)
        addParameter("server_payment_provider", paymentServerProviderType)
        addParameter("amount", amount)
        addParameter("transaction_id", transactionId)
    }
}

/*
 * Builds the payment_validation_load event for a payment that awaits server validation. It passes
 * the same payment fields as the check event, plus a should_validate flag and a payment session
 * id, each to addParameter under its own key.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Represents an event triggered upon the payment needing validation from the server.
 */
class PaymentValidationLoadAnalyticsLog(
    paymentAction: String?,
    paymentMethodType: String?,
    paymentProviderType: String?,
    paymentServerProviderType: String?,
    amount: String?,
    shouldValidate: Boolean,
    transactionId: String?,
    paymentSessionId: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="payment_validation_load"

    init {
        addParameter("action", paymentAction)
        addParameter("pm_type", paymentMethodType)
        addParameter("payment_provider", paymentProviderType)
        addParameter("server_payment_provider", paymentServerProviderType)
        addParameter("amount", amount)
        // The flag is sent as text, so true gives should_validate=Yes and false gives No.
        addParameter("should_validate", if (shouldValidate) "Yes" else "No")
        addParameter("transaction_id", transactionId)
        addParameter("payment_session_id", paymentSessionId)
    }
}

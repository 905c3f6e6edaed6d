package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Represents an event triggered when the user starts the payment flow of a payment via a debit card.
 */
class DebitCardPaymentStartAnalyticsLog(
    paymentAction: String?,
    purchaseId: String?,
    isWebFlowType: Boolean,
    paymentProviderType: String?,
    amount: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="debit_card_payment_start"

    init {
        addParameter("action", paymentAction)
        addParameter("transaction_id", purchaseId)
        // "flow_type" is always set, to "web" or "native", never null.
        when {
            isWebFlowType -> addParameter("flow_type", WEB_FLOW_TYPE)
            else -> addParameter("flow_type", NATIVE_FLOW_TYPE)
        }
        addParameter("payment_provider", paymentProviderType)
        addParameter("amount", amount)
    }

    companion object {
        private const val WEB_FLOW_TYPE = "web"
        private const val NATIVE_FLOW_TYPE = "native"
    }
}

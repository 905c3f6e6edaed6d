package via.rider.features.payments.providers

/**
 * Tells callers how a payment method is set up with its provider, as returned by getFlowType.
 */
enum class PaymentFlowType {
    ENCRYPTED_CREDIT_CARD, // BRAINTREE_CC or BRAINTREE_CC_ECOMMERCE
    NONCE, // All other nonce-based drivers
    VISIBLE_DATA, // Debit Card (addcrb), RAKUTENPAY
    NONE, // Partentrs that can be used locally in MA, no payment method setup needed, e.g. CASH
    WEB_PROCESSOR
}

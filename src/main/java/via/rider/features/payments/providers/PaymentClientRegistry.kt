package via.rider.features.payments.providers

import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType

class PaymentClientRegistry(
    private val braintreeClient: BraintreePaymentClient,
    private val adyenClient: AdyenPaymentClient,
    private val opalConnectPaymentClient: OpalConnectPaymentClient,
    private val webPaymentClient: WebPaymentClient,
    private val stripePaymentClient: StripeV2PaymentClient,
    private val creditGuardPaymentClient: CreditGuardPaymentClient,
    private val genericWalletPaymentClient: GenericWalletPaymentClient,
    private val viaPaymentClient: ViaPaymentClient
) {

    /**
     * Gets the appropriate payment client based on the provider type and payment method type.
     *
     * @param paymentMethodType The payment method type to check.
     * @param paymentProviderType The payment provider type to determine which client to use.
     * @param isWebPaymentClient Whether to return the web payment client instead.
     * @return The appropriate PaymentClient, or null if no client is registered for the provider type.
     */
    fun getClient(
        paymentMethodType: PaymentMethodType?,
        paymentProviderType: PaymentProviderType?,
        isWebPaymentClient: Boolean = false
    ): PaymentClient? {
        // The web client takes precedence, then method types handled by the Via client
        if (isWebPaymentClient) {
            // The web flag wins over both method type and provider type, even when the provider
            // type is null.
            return webPaymentClient
        } else if (viaPaymentClient.supportedTypes.contains(paymentMethodType)) {
            // Via-handled method types override the provider type, so a BRAINTREE provider with
            // such a method type still gets the Via client.
            return viaPaymentClient
        }

        // Otherwise, check based on provider type
        return clientsByProvider[paymentProviderType]  // May return null
    }

    /**
     * Gets the web payment client
     */
    fun getWebPaymentClient(): WebPaymentClient {
        return webPaymentClient
    }

    /**
     * Declared after getClient but built at construction from the constructor clients, so it is
     * ready before any call. GENERIC_WALLET and GENERIC_PAYMENT_PROVIDER share one client
     * instance. A provider type left out of this map, or a null one, makes getClient return null.
     */
    private val clientsByProvider: Map<PaymentProviderType, PaymentClient> =
        mapOf(
            PaymentProviderType.BRAINTREE to braintreeClient,
            PaymentProviderType.ADYEN to adyenClient,
            PaymentProviderType.OPAL_CONNECT to opalConnectPaymentClient,
            PaymentProviderType.WEB_PAYMENT_CLIENT to webPaymentClient,
            PaymentProviderType.STRIPE_V2 to stripePaymentClient,
            PaymentProviderType.CREDIT_GUARD to creditGuardPaymentClient,
            PaymentProviderType.GENERIC_PAYMENT_PROVIDER to genericWalletPaymentClient,
            // Generic wallet payment client handles both GENERIC_WALLET and GENERIC_PAYMENT_PROVIDER
            PaymentProviderType.GENERIC_WALLET to genericWalletPaymentClient,
            PaymentProviderType.VIA_PAYMENT_CLIENT to viaPaymentClient
        )
}

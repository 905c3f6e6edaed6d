package via.rider.features.payments.usecase

import android.content.Context
import com.stripe.android.PaymentConfiguration
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.response.account.PaymentProviderConfigs
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Initializes the Stripe configuration.
 * This class is responsible for setting up the Stripe PaymentConfiguration
 * with the publishable key and account ID obtained from the payment provider configurations.
 */
class StripeConfigInitializer(
    private val context: Context,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
) {
    private fun applyStripeConfig(paymentProviderPublicConfigs: PaymentProviderConfigs?) {
        val stripePublicConfig =
            paymentProviderPublicConfigs?.paymentProviderPublicConfigs?.get(PaymentProviderType.STRIPE_V2.providerName)
        val accountId = stripePublicConfig?.accountId
        val publishableKey = stripePublicConfig?.clientSdkPublishKey

        // Stripe is initialised only when a publishable key is present. The account ID may still
        // be null.
        if (publishableKey != null) {
            PaymentConfiguration.init(context, publishableKey, accountId)
        } else {
            PaymentConfiguration.clearInstance()
        }
    }

    fun initialize() {
        // With no stored configuration or no provider configs, nothing is applied and the current
        // Stripe setup is left as is.
        localRiderConfigurationRepository.getRiderConfiguration()?.paymentProviderPublicConfigs?.let {
            applyStripeConfig(it)
        }
    }
}

package via.rider.features.payments.usecase

import androidx.fragment.app.FragmentActivity
import via.rider.features.city.CityManager
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.repository.PaymentRepository
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

/**
 * Fetches a list of payment methods that can be added by the user, along with specific details about each method.
 * Filters out payment methods that cannot be added.
 *
 * This use case:
 * 1. Fetches the list of available payment methods along with their details from the server.
 * 2. Parses the response to extract the payment method details.
 * 3. Filters out payment methods that cannot be added according to their payment client.
 */
class GetAvailablePaymentMethodsToAddUseCase(
    private val cityManager: CityManager,
    private val paymentRepository: PaymentRepository,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
) {
    /**
     * Any exception from the client lookup or check is treated as "cannot add", so one failing
     * method is dropped rather than failing the whole list.
     */
    private suspend fun canAddPaymentMethod(
        paymentMethodInfo: PaymentMethodInfo,
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
    ): Boolean =
        try {
            val paymentMethodClient =
                paymentClientsContainer.getClient(
                    paymentMethodInfo.paymentMethodType,
                    paymentMethodInfo.paymentProviderType,
                )
            // If no client is registered for this method and provider pair, the method is treated
            // as not addable.
            val canAdd =
                paymentMethodClient
                    ?.canUsePaymentMethod(
                        activity,
                        paymentMethodInfo.paymentMethodType,
                        paymentMethodInfo,
                    ) ?: false
            logger.verbose("Payment method ${paymentMethodInfo.paymentMethodType} can be added")
            canAdd
        } catch (e: Exception) {
            logger.warning("Payment method ${paymentMethodInfo.paymentMethodType} cannot be added", e)
            false
        }

    suspend fun execute(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
    ): List<PaymentMethodInfo> {
        // Missing credentials are passed on as null instead of stopping the request.
        val whoAmI = credentialsRepository.getCredentials().orElse(null)

        val response =
            paymentRepository.getAvailablePaymentMethods(
                whoAmI,
                cityManager.getCityId(),
                clientUtil.createClientInfo(),
            )

        // We set the paymentProviderString if it is missing using the provider type from the response
        val availablePaymentMethods =
            response.availablePaymentMethodsDetails.map { paymentMethodInfo ->
                if (paymentMethodInfo.paymentProviderType == null) {
                    // This mutates the response entry in place. Only entries without their own
                    // provider type get the response-level provider name, so existing values are
                    // kept.
                    paymentMethodInfo.paymentProviderString = response.paymentProviderType.providerName
                }
                paymentMethodInfo
            }

        // filter is inline, so each suspend check runs one after another in list order. The result
        // keeps the server's order.
        return availablePaymentMethods.filter { paymentMethodInfo ->
            canAddPaymentMethod(paymentMethodInfo, activity, paymentClientsContainer)
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(GetAvailablePaymentMethodsToAddUseCase::class.java)
    }
}

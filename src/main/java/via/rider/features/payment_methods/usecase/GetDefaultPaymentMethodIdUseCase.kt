/*
 * Reads the default payment method id of the active persona from the latest account data.
 */
package via.rider.features.payment_methods.usecase

import via.rider.account.data_manager.AccountDataSource

class GetDefaultPaymentMethodIdUseCase(private val accountManager: AccountDataSource) {
    fun getDefaultPaymentMethodId() : Long? {
        accountManager.data.value?.personas?.personas?.find {
            // No account data, no persona matching the active id, or a null default all yield
            // null.
            it.personaId == accountManager.data.value?.personas?.activePersonaId
        }?.let { activePersona ->
            activePersona.defaultPaymentMethodId?.let {defaultPaymentMethodId ->
                return defaultPaymentMethodId
            }
        }
        return null
    }
}

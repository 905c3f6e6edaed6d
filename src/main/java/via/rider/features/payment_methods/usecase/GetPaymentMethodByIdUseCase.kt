/*
 * Finds a payment method in the rider account's stored details by its id, using the latest account
 * data.
 */
package via.rider.features.payment_methods.usecase

import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.entity.payment.PaymentMethodDetails

class GetPaymentMethodByIdUseCase(private val accountManager: AccountDataSource) {
    fun getPaymentMethodById(paymentMethodId: Long) : PaymentMethodDetails? {
        accountManager.data.value?.riderAccount?.paymentMethodDetails?.find {
            it.id == paymentMethodId
        }?.let {
            return it
        }
        // Reached when there is no account data or no stored method has that id.
        return null
    }
}

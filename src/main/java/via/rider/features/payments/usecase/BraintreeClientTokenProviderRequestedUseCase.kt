/*
 * Supplies a Braintree client token to a ClientTokenCallback by asking the payment repository to
 * initialize the Braintree provider for the current account's email. The request runs in a
 * coroutine tied to the activity's lifecycle scope, so it is cancelled when that lifecycle is
 * destroyed.
 */
package via.rider.features.payments.usecase

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.braintreepayments.api.ClientTokenCallback
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.email
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel
import via.rider.frontend.entity.payment.PaymentProviderType

class BraintreeClientTokenProviderRequestedUseCase(
    private val paymentRepository: PaymentRepository,
    private val accountManager: AccountDataSource,
    private val activity: FragmentActivity
) {
    
    fun execute(callback: ClientTokenCallback) {
        // execute returns at once, and the callback is invoked later from this coroutine.
        activity.lifecycleScope.launch {
            try {
                val provider = PaymentProviderType.BRAINTREE.providerName
                val initResponse = paymentRepository.initPaymentProvider(provider, accountManager.email)
                val token = initResponse.result.clientToken
                AddPaymentMethodViewModel.getLogger().debug("Got client token: $token")
                callback.onSuccess(token)
            } catch (e: Exception) {
                AddPaymentMethodViewModel.getLogger().warning("Error getting client token: ${e.message}", e)
                callback.onFailure(e)
            }
        }
    }
}

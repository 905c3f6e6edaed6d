/*
 * Connects web payment processor results to the edit-card screen. onCreate starts four collectors
 * on the view model's flows only when the app configuration is present and marks the processor as
 * web. Add and edit successes both go to onCardAddedFromWeb, and add and edit errors both go to
 * logBillingError. Each collector runs in lifecycleScope, ignores null emissions and ends with the
 * activity.
 */
package via.rider.features.payments.activity

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import via.rider.activities.EditCreditCardActivity

@StabilityInferred(parameters = 1)
open class EditCreditCardActivityKT : EditCreditCardActivity() {
    private fun listenToAddPaymentResult() {
        lifecycleScope.launch {
            // Because of the safe calls, collection never starts when the view model or its flow
            // is null, and the coroutine simply finishes.
            addPaymentViewModel?.addResultFlow?.collect { result ->
                if (result != null) {
                    onCardAddedFromWeb(result.response)
                }
            }
        }
    }

    private fun listenToEditPaymentResult() {
        lifecycleScope.launch {
            addPaymentViewModel?.editResultFlow?.collect { result ->
                if (result != null) {
                    onCardAddedFromWeb(result.response)
                }
            }
        }
    }

    private fun listenToAddPaymentMethodError() {
        lifecycleScope.launch {
            addPaymentViewModel.addErrorFlow.collect { error ->
                if (error != null) {
                    logBillingError(error.error, error.paymentMethodForInit)
                }
            }
        }
    }

    private fun listenToEditPaymentMethodError() {
        lifecycleScope.launch {
            addPaymentViewModel.editErrorFlow.collect { error ->
                if (error != null) {
                    // Edit errors carry no payment method here, so null is passed where the add
                    // path passes paymentMethodForInit.
                    logBillingError(error.error, null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = localRiderConfigRepository.getAppConfigurationMap()
        if (config != null && config.isWebPaymentProcessor) {
            listenToAddPaymentResult()
            listenToEditPaymentResult()
            listenToAddPaymentMethodError()
            listenToEditPaymentMethodError()
        }
    }
}

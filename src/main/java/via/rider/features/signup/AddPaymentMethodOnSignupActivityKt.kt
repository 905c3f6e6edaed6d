/*
 * Connects a signup payment screen to its view model by collecting several flows in the activity's
 * lifecycle scope. onCreate starts collectors for available payment methods, payment errors and
 * signup errors, asks the view model to load the methods, then starts the loading-state collector.
 * While loading, progress is shown, the save button is disabled and the keyboard is hidden.
 */
package via.rider.features.signup

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase
import via.rider.infra.utils.KeyboardUtils

class AddPaymentMethodOnSignupActivityKt : AddPaymentMethodOnSignupActivityBase() {

    /**
     * Must be assigned before a non-null payment error is emitted, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addPaymentMethodErrorHandlingUseCase: AddPaymentMethodErrorHandlingUseCase

    private fun collectSignupInProcess() {
        lifecycleScope.launch {
            viewModel.getLoading.collect {
                showProgress(it)
                // Reset on every loading emission, whether true or false.
                isCreateNewAccount = false
                paymentMethodsView.setSaveButtonClickable(!it)
                if(it) {
                    KeyboardUtils.hideKeyboard(this@AddPaymentMethodOnSignupActivityKt)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Null emissions are skipped, so only a loaded list reaches onPaymentMethodsLoaded.
            viewModel.getAvailablePaymentMethods.collect { paymentMethods ->
                if (paymentMethods != null) {
                    onPaymentMethodsLoaded(paymentMethods, null)
                }
            }
        }
        viewModel.loadAvailablePaymentMethods(this, paymentClientRegistry)

        lifecycleScope.launch {
            viewModel.getPaymentError.collect {
                // Progress is hidden on every emission, including null, before any error handling.
                showProgress(false)
                if (it != null){
                    addPaymentMethodErrorHandlingUseCase.handleError(it, this@AddPaymentMethodOnSignupActivityKt, AddPaymentMethodErrorHandlingUseCase.AddPaymentFromScreen.Signup)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.getSignupError.collect {
                // The three components are taken in declaration order: skip flag, payment info,
                // then error.
                it?.let { (skipBilling, paymentInfo, error) ->
                    onPaypalError(skipBilling, paymentInfo, error)
                }
            }
        }
        collectSignupInProcess()
    }
}

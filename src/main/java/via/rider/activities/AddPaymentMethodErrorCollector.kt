/*
 * Handles add-payment-method failures from a flow: each non-null error goes to the activity's
 * failure handler, and null values do nothing.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class AddPaymentMethodErrorCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.AddPaymentMethodError?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.AddPaymentMethodError?) {
        value?.let {
            activity.onAddCreditCardFailure(
                it.error,
                it.lastFour,
                it.paymentMethodForInit,
                it.paymentMethodInfo,
            )
            // Re-enabled after the failure handler runs, so saving this payment method can be
            // tried again.
            activity.paymentMethodsView.setSaveButtonEnabledFor(it.paymentMethodIdentifier, true)
        }
    }
}

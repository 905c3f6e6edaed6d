/*
 * Handles edit-payment-method errors from a flow: each non-null error goes to the activity's error
 * handler, then the save button for its payment method is enabled again; nulls do nothing.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class EditPaymentMethodErrorCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.EditPaymentMethodError?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.EditPaymentMethodError?) {
        value?.let {
            activity.onAddCreditCardError(it.error)
            activity.paymentMethodsView.setSaveButtonEnabledFor(it.paymentMethodIdentifier, true)
        }
    }
}

/*
 * Passes each non-null edit-payment-method result from a flow to the activity's edit success
 * handler, with the response, initial payment method and payment method info; null values are
 * ignored.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class EditPaymentMethodSuccessCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.EditPaymentMethodResult?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.EditPaymentMethodResult?) {
        value?.let {
            activity.onEditCreditCardSuccess(
                it.response,
                it.paymentMethodForInit,
                it.paymentMethodInfo,
            )
        }
    }
}

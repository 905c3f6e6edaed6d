/*
 * Passes each non-null add-payment-method result from a flow to the activity's success handler,
 * with the response, lastFour, initial payment method and payment method info; nulls are ignored.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class AddPaymentMethodSuccessCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.AddPaymentMethodResult?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.AddPaymentMethodResult?) {
        value?.let {
            activity.onAddCreditCardSuccess(
                it.response,
                it.lastFour,
                it.paymentMethodForInit,
                it.paymentMethodInfo,
            )
        }
    }
}

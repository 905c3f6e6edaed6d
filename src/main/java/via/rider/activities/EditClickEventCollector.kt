/*
 * Forwards each non-null legacy edit-click event from a flow to the activity's credit card click
 * tracking, with its payment method info and credit card; nulls are skipped.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class EditClickEventCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.LegacyEditClickEvent?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.LegacyEditClickEvent?) {
        value?.let {
            activity.trackCreditCardClick(
                it.paymentMethodInfo,
                it.creditCard,
            )
        }
    }
}

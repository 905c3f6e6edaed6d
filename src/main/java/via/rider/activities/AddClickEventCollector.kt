/*
 * Forwards each non-null legacy add-click event from a flow to the activity's payment-method click
 * tracking, with its payment method info, zip-code enforcement flag and zip code; nulls are
 * skipped.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel

internal class AddClickEventCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<AddPaymentMethodViewModel.LegacyAddClickEvent?> {

    override suspend fun emit(value: AddPaymentMethodViewModel.LegacyAddClickEvent?) {
        value?.let {
            activity.trackPaymentMethodClick(
                it.paymentMethodInfo,
                it.isZipCodeEnforced,
                it.zipCodeString,
            )
        }
    }
}

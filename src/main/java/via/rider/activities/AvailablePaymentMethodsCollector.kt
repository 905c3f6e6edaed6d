/*
 * Hands each non-null list of payment methods from a flow to the activity's loaded callback, with
 * null as the second argument; a null list is skipped.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.payment.PaymentMethodInfo

internal class AvailablePaymentMethodsCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<List<PaymentMethodInfo>?> {

    override suspend fun emit(value: List<PaymentMethodInfo>?) {
        value?.let {
            activity.onPaymentMethodsLoaded(it, null)
        }
    }
}

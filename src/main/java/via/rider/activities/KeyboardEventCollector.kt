/*
 * Reacts to a boolean flow. On true it hides the soft keyboard and dismisses the
 * add-payment-method loading state; on false it does nothing.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.infra.utils.KeyboardUtils

internal class KeyboardEventCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            KeyboardUtils.hideKeyboard(activity)
            activity.addPaymentMethodViewModel.dismissLoading()
        }
    }
}

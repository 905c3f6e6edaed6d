/*
 * Shows the activity's progress layout on true and sets it to GONE on false; when the layout is
 * null, nothing changes.
 */
package via.rider.activities

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressVisibilityCollector(
    private val activity: EditPaymentMethodsActivityKt,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        activity.progressLayout?.visibility = if (value) View.VISIBLE else View.GONE
    }
}

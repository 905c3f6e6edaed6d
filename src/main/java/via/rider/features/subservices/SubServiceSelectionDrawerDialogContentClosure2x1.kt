/*
 * Handles a tap outside the sub-service drawer: records an OutsideTap close, then dismisses the
 * dialog.
 */
package via.rider.features.subservices

import via.rider.features.subservices.analytics.SubServiceListDrawerClose
import via.rider.util.findFragmentActivity

internal class SubServiceSelectionDrawerDialogContentClosure2x1(
    private val subServicesViewModel: SubServicesViewModel,
    private val dialog: SubServiceSelectionDrawerDialog,
) : () -> Unit {

    override fun invoke() {
        subServicesViewModel.trackSubServiceListDrawerClose(
            trigger = SubServiceListDrawerClose.Trigger.OutsideTap
        )
        // Tracking runs first, so the close is recorded even when no fragment activity is found
        // and nothing is dismissed.
        dialog.context.findFragmentActivity()?.let { activity ->
            dialog.dismissDialog(activity)
        }
    }
}

/*
 * Handles the drawer's close button: records a CloseBtnTap close, then dismisses the dialog.
 */
package via.rider.features.subservices

import android.content.Context
import via.rider.features.subservices.analytics.SubServiceListDrawerClose
import via.rider.util.findFragmentActivity

internal class SubServiceSelectionDrawerDialogHeaderClosure1x2(
    private val subServicesViewModel: SubServicesViewModel,
    private val context: Context,
    private val dialog: SubServiceSelectionDrawerDialog,
) : () -> Unit {

    override fun invoke() {
        subServicesViewModel.trackSubServiceListDrawerClose(
            trigger = SubServiceListDrawerClose.Trigger.CloseBtnTap
        )
        // Uses the injected context rather than the dialog's; if no fragment activity is found,
        // the close is tracked but the dialog is not dismissed.
        context.findFragmentActivity()?.let { activity ->
            dialog.dismissDialog(activity)
        }
    }
}

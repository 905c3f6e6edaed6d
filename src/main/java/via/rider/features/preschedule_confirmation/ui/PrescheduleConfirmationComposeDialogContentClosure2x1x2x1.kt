/*
 * Handles the dialog's secondary button: it runs the dialog's secondary-click handler first, then
 * dismisses the dialog, but only when its context resolves to a FragmentActivity.
 */
package via.rider.features.preschedule_confirmation.ui

import via.rider.util.findFragmentActivity

internal class PrescheduleConfirmationComposeDialogContentClosure2x1x2x1(
    private val dialog: PrescheduleConfirmationComposeDialog
) : () -> Unit {
    override fun invoke() {
        dialog.onSecondaryButtonClick()
        dialog.context.findFragmentActivity()?.let { fragmentActivity ->
            dialog.dismissDialog(fragmentActivity)
        }
    }
}

/*
 * Forwards a cancel-change click to the dialog's viewModel when invoked as a callback.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x4(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.viewModel.onCancelChangeClick()
    }
}

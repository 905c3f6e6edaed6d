/*
 * Forwards a cancel-ride click to the dialog's viewModel when invoked as a callback.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x7(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.viewModel.onCancelRideClick()
    }
}

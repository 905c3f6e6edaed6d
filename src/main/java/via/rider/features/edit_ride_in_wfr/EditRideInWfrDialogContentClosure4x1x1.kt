/*
 * Forwards a back click to the dialog's viewModel, which Content must set first.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x1(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.viewModel.onBackClick()
    }
}

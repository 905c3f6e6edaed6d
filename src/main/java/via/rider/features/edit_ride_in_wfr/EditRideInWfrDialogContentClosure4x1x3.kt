/*
 * Sends a back click to the dialog's viewModel, which is assigned during Content.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x3(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.viewModel.onBackClick()
    }
}

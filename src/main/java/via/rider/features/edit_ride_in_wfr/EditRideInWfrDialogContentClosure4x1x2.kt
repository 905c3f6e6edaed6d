/*
 * Forwards a passengers-and-luggage selection click to the viewModel that Content set.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x2(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.viewModel.onPassengersAndLuggageSelectedClick()
    }
}

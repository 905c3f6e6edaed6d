/*
 * Closes the dialog by calling dismissDialog with the dialog's own activity.
 */
package via.rider.features.edit_ride_in_wfr

internal class EditRideInWfrDialogContentClosure4x1x10(private val dialog: EditRideInWfrDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismissDialog(dialog.activity)
    }
}

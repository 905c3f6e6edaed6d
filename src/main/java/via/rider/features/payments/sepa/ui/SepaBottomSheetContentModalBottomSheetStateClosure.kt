/*
 * Allows every modal sheet state change, and resets the status bar colour when the sheet becomes
 * hidden.
 */
package via.rider.features.payments.sepa.ui

import androidx.compose.material.ModalBottomSheetValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ridewithvia.mts.maricopamet.R

internal class SepaBottomSheetContentModalBottomSheetStateClosure(
    private val activity: FragmentActivity?,
    private val sheet: SepaBottomSheet
) : (ModalBottomSheetValue) -> Boolean {

    override fun invoke(newState: ModalBottomSheetValue): Boolean {
        if (newState == ModalBottomSheetValue.Hidden) {
            // With a null activity or window, the safe calls skip this.
            activity?.window?.statusBarColor = ContextCompat.getColor(sheet.context, R.color.status_bar_color)
        }
        // Returning true never vetoes a transition.
        return true
    }
}

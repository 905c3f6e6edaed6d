/*
 * Gives a sub-service cell radio-button semantics carrying its selected flag, so screen readers
 * announce it as a radio button that is selected or not.
 */
package via.rider.features.subservices

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure1x1(
    private val isSelected: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.apply {
            selected = isSelected
            role = Role.RadioButton
        }
    }
}

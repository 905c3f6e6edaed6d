/*
 * Draws a sub-service cell's checkbox, checked when isSelected is true; toggling it reports the
 * model to the selection callback, and the new checked value is ignored.
 */
package via.rider.features.subservices

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.PlexCheckbox
import via.rider.features.subservices.models.SubServiceModel

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure4(
    private val isSelected: Boolean,
    private val onSubServiceSelected: (SubServiceModel) -> Unit,
    private val model: SubServiceModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The checkbox is hidden from accessibility services, so screen readers do not see it as a
        // separate control; it gets 8dp horizontal padding and none vertically.
        PlexCheckbox(
            checked = isSelected,
            onCheckedChange = { onSubServiceSelected(model) },
            modifier = Modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 0.dp
                )
                .semantics(
                    mergeDescendants = false,
                    properties = { invisibleToUser() }
                ),
        )
    }
}

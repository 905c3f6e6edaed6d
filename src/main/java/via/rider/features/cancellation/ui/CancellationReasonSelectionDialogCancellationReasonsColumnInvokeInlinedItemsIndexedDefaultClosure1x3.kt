/*
 * Draws one row of the cancellation reasons lazy list for the index the list passes in, and
 * ignores the item scope. It takes the reason from items at that index, shows it as a clickable
 * cell with the theme's padding, and adds a padded divider below it depending on its position in
 * reasons. The click handler and the cell content are separate closure objects, each built from
 * this row's reason.
 */
package via.rider.features.cancellation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.molecule.PlexCell
import java.lang.ref.WeakReference
import via.rider.features.cancellation.CancellationReasonModel

/**
 * Renders a single cancellation reason item for the reasons list.
 *
 * Displays a clickable [PlexCell] for the reason, followed by a divider
 * under every reason except the last one.
 */
class CancellationReasonSelectionDialogCancellationReasonsColumnInvokeInlinedItemsIndexedDefaultClosure1x3(
    private val items: List<*>,
    private val reasons: List<*>,
    private val onReasonSelected: ((CancellationReasonModel) -> Unit)?,
    private val activity: WeakReference<FragmentActivity>,
    private val onDismiss: ((FragmentActivity) -> Unit)?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The element must be a CancellationReasonModel, otherwise the cast throws; an index
        // outside items throws too.
        val reason = items.get(
            index
        ) as CancellationReasonModel

        // Column stacks the cell and its optional divider, so each row carries its own separator.
        Column {
            // The click closure gets onReasonSelected, onDismiss, the weak activity reference and
            // this row's reason.
            PlexCell(
                modifier = Modifier.clickable(
                    onClick = CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x1(
                        onReasonSelected,
                        reason,
                        activity,
                        onDismiss
                    )
                ),
                contentPadding = PaddingValues(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(), vertical = ViaDesignSystemTheme.dimensions.verticalPadding()),
                content = { CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x2(reason)() },
            )

            // Divider between reasons, none after the last one
            if (index < reasons.size - 1) {
                // With three reasons, rows 0 and 1 get a divider (0 and 1 are below 2) and row 2
                // gets none. The count comes from reasons, not items.
                Box(
                    modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding())
                ) {
                    PlexDivider()
                }
            }
        }
    }
}

/*
 * Composable that takes measured slot sizes, reports a total pixel height to a callback, then
 * renders content inside a drawer configuration. The callback gets the sum of every slot height
 * plus the design system's total spacing. The drawer height and its collapsed visible height come
 * only from the "list" slot, converted from pixels to dp.
 */
package via.rider.features.proposal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import com.pelvevan.design_system.atom.DraggableDrawerDefaults
import com.pelvevan.design_system.atom.DraggableDrawerSettings
import com.pelvevan.design_system.atom.SpacingDefaults

import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.LocalDrawerConfiguration

class ProposalDrawerScreenMeasureHeightBeforeRenderClosure(
    private val onHeightCallback: (Int) -> Unit,
    private val content: @Composable (() -> Unit)
) : @Composable (Map<String, IntSize>) -> Unit {
    @Composable
    override fun invoke(size: Map<String, IntSize>) {
        // Reduce throws on an empty map, so at least one slot size must be passed; for example,
        // heights 300 and 120 sum to 420.
        val total = size.values
            .map { slotSize -> slotSize.height }
            .reduce { sum, slotHeight -> (sum + slotHeight) }
        // The spacing Dp is converted to pixels with the current density and truncated to Int; at
        // density 2, a 16 dp spacing adds 32, giving 452.
        val height = total + with(LocalDensity.current) {
            SpacingDefaults.spacingTotal.toPx()
        }.toInt()
        onHeightCallback.invoke(height)
        // Drawer height follows the measured height of the "list" slot only
        val measuredHeight = Dp((size["list"]?.height ?: 0) / LocalDensity.current.density)
        val configuration = DrawerConfiguration(
            addStatusBarPadding = false,
            height = measuredHeight,
            draggableDrawerSettings = DraggableDrawerSettings(
                additionalVisibilityHeight = measuredHeight,
                startWithCollapsedState = true,
                expandableConfiguration = DraggableDrawerDefaults.expandedAndCollapsed
            )
        )
        // Content reads this configuration through LocalDrawerConfiguration, so it only sees these
        // values when composed inside this provider.
        CompositionLocalProvider(LocalDrawerConfiguration provides configuration) {
            content()
        }
    }
}

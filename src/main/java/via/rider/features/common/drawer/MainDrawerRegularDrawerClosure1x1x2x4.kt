/*
 * Column-scope slot that renders a regular drawer screen's Content and hands it three things: a
 * height handler that skips the container resize for draggable ride-details screens, a handler
 * that stores layout coordinates on MainDrawer, and the interaction source.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class MainDrawerRegularDrawerClosure1x1x2x4(
    private val regular: DrawerScreen.Regular,
    private val interactionSource: MutableInteractionSource,
    private val drawer: MainDrawer,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) = regular.Content(
        RegularDrawerHeightChangeOnScreen(drawer, regular),
        RegularDrawerCoordinatesChange(drawer),
        interactionSource
    )
}

/*
 * Layout-coordinates handler that stores each new value on MainDrawer, replacing whatever was
 * stored there before.
 */
package via.rider.features.common.drawer

import androidx.compose.ui.layout.LayoutCoordinates

internal class MainDrawerRegularDrawerClosure1x1x2x6(
    private val drawer: MainDrawer,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        drawer.layoutCoordinates = layoutCoordinates
    }
}

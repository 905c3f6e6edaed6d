/*
 * Layout-coordinates handler that overwrites MainDrawer's stored coordinates with each new value;
 * it is the coordinates callback that MainDrawerRegularDrawerClosure1x1x2x4 passes to Content.
 */
package via.rider.features.common.drawer

import androidx.compose.ui.layout.LayoutCoordinates

internal class RegularDrawerCoordinatesChange(
    private val drawer: MainDrawer,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        drawer.layoutCoordinates = layoutCoordinates
    }
}

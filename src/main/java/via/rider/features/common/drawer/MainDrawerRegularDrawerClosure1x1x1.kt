/*
 * Height handler for a regular drawer screen that logs, forwards and publishes every height, and
 * resizes the container only for screen types other than one.
 */
package via.rider.features.common.drawer

import via.rider.features.trip_details.ui.DraggableRideDetailsDrawerScreen

internal class MainDrawerRegularDrawerClosure1x1x1(
    private val drawer: MainDrawer,
    private val regular: DrawerScreen.Regular,
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        drawer.logger.verbose("Drawer height: $height")
        drawer.drawerHeightCallback(height)
        drawer._drawerHeightFlow.value = height
        // A DraggableRideDetailsDrawerScreen skips only this container resize; the callback and
        // the flow still receive its height.
        if (regular !is DraggableRideDetailsDrawerScreen) drawer.drawerContainer.applyDrawerHeight(height)
    }
}

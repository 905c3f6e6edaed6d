/*
 * Height handler given to a regular screen's Content: it logs each reported height, passes it to
 * drawerHeightCallback and _drawerHeightFlow, then may resize drawerContainer.
 */
package via.rider.features.common.drawer

import via.rider.features.trip_details.ui.DraggableRideDetailsDrawerScreen

internal class RegularDrawerHeightChangeOnScreen(
    private val drawer: MainDrawer,
    private val regular: DrawerScreen.Regular,
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        drawer.logger.verbose("Drawer height: $height")
        drawer.drawerHeightCallback(height)
        drawer._drawerHeightFlow.value = height

        // For draggable ride-details screens the container is not resized here, but the callback
        // and the flow are still updated.
        if (regular !is DraggableRideDetailsDrawerScreen)
            drawer.drawerContainer.applyDrawerHeight(height)
    }
}

/*
 * Height handler with no screen-type check: each height is logged, passed to drawerHeightCallback,
 * stored in _drawerHeightFlow and applied to drawerContainer.
 */
package via.rider.features.common.drawer

internal class MainDrawerRegularDrawerClosure1x1x2x1(
    private val drawer: MainDrawer,
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        drawer.logger.verbose("Drawer height: $height")
        drawer.drawerHeightCallback(height)
        drawer._drawerHeightFlow.value = height
        drawer.drawerContainer.applyDrawerHeight(height)
    }
}

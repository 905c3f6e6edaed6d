/*
 * Height handler that only resizes drawerContainer, with no logging, no callback and no
 * height-flow update.
 */
package via.rider.features.common.drawer

internal class MainDrawerRegularDrawerClosure1x1x2x2(
    private val drawer: MainDrawer,
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        drawer.drawerContainer.applyDrawerHeight(height)
    }
}

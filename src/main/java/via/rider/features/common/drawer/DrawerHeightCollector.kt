/*
 * Adapts a flow of drawer heights by passing each value to the container's applyDrawerHeight.
 */
package via.rider.features.common.drawer

import kotlinx.coroutines.flow.FlowCollector

class DrawerHeightCollector(private val drawerContainer: DrawerContainer) :
    FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        drawerContainer.applyDrawerHeight(value)
    }
}

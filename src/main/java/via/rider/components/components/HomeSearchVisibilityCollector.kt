/*
 * Emits true for each drawer screen that is a HomeSearchDrawerScreen, subclasses included, and
 * false otherwise. Every upstream value yields exactly one downstream value.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.home_search_screen.HomeSearchDrawerScreen

class HomeSearchVisibilityCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<DrawerScreen> {
    override suspend fun emit(value: DrawerScreen) {
        downstream.emit(value is HomeSearchDrawerScreen)
    }
}

/*
 * Collector that forwards every drawer screen except DrawerScreen.Basic to a downstream collector.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.DrawerScreen

class DrawerScreenFilterCollector(
    private val collector: FlowCollector<DrawerScreen>
) : FlowCollector<DrawerScreen> {

    override suspend fun emit(value: DrawerScreen) {
        // Basic screens are skipped silently, so the downstream collector never sees them.
        if (value !is DrawerScreen.Basic) {
            collector.emit(value)
        }
    }
}

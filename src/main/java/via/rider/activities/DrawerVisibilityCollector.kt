/*
 * Applies each emitted Int to the activity's drawer container as its View visibility.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector

internal class DrawerVisibilityCollector(
    private val activity: MapActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        with(activity) { binding.drawerContainer.visibility = value }
    }
}

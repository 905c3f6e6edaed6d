/*
 * Maps a flow of drawer screens to booleans by wrapping each collection in
 * HomeSearchVisibilityCollector, so true is emitted only for HomeSearchDrawerScreen values.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.DrawerScreen

class CustomMapViewObserveSubServicesButtonStateInvokeSuspendInlinedMapClosure1x1(private val upstream: Flow<DrawerScreen>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            HomeSearchVisibilityCollector(downstream = collector),
        )
    }
}

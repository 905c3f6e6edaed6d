/*
 * Flow wrapper that drops DrawerScreen.Basic values from the upstream drawer-screen flow and
 * forwards the rest.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.DrawerScreen

class BookingMarkersViewModelInvokeSuspendInlinedFilterClosure1x1(private val upstream: Flow<DrawerScreen>) : Flow<DrawerScreen> {

    override suspend fun collect(collector: FlowCollector<DrawerScreen>) {
        // Filtering is done by DrawerScreenFilterCollector, and emissions keep their upstream
        // order.
        upstream.collect(DrawerScreenFilterCollector(collector))
    }
}

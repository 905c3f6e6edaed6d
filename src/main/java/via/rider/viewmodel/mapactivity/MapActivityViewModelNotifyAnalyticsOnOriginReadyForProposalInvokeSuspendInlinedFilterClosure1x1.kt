/*
 * Flow that yields only origin selections that are ready for booking and carry a location type,
 * applying OriginReadyFilterCollector on every collect.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class MapActivityViewModelNotifyAnalyticsOnOriginReadyForProposalInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<UserLocationSelection>
) : Flow<UserLocationSelection> {
    override suspend fun collect(collector: FlowCollector<UserLocationSelection>) {
        upstream.collect(OriginReadyFilterCollector(collector))
    }
}

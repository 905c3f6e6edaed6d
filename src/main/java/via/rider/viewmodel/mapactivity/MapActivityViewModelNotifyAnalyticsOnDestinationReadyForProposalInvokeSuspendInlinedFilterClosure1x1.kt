/*
 * Flow that keeps only destination selections that pass DestinationReadyFilterCollector, meaning
 * they are ready for booking and have a non-null location type.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class MapActivityViewModelNotifyAnalyticsOnDestinationReadyForProposalInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<UserLocationSelection>
) : Flow<UserLocationSelection> {
    override suspend fun collect(collector: FlowCollector<UserLocationSelection>) {
        // Each collect starts a fresh upstream collection wrapped by the filter.
        upstream.collect(DestinationReadyFilterCollector(collector))
    }
}

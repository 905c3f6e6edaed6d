package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Flow delegate that passes on only the selections accepted by [OriginReadyFilterCollector].
 */
class OriginReadyForProposalFilter(
    private val upstream: Flow<UserLocationSelection>
) : Flow<UserLocationSelection> {
    /**
     * Each collection wraps the caller's collector in a new OriginReadyFilterCollector, so no
     * acceptance state is shared between collectors of this flow.
     */
    override suspend fun collect(collector: FlowCollector<UserLocationSelection>) {
        upstream.collect(OriginReadyFilterCollector(collector))
    }
}

package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Filters `Pair<UserLocationSelection?, UserLocationSelection?>` emissions, allowing values through
 * only when neither side has a null [UserLocationSelection.locationType].
 */
class ReadyForProposalFilter(
    private val upstream: Flow<Pair<UserLocationSelection?, UserLocationSelection?>>
) : Flow<Pair<UserLocationSelection?, UserLocationSelection?>> {

    /**
     * Cold flow: every collect re-collects the upstream, and nothing is buffered or replayed
     * between collectors.
     */
    override suspend fun collect(
        collector: FlowCollector<Pair<UserLocationSelection?, UserLocationSelection?>>
    ) {
        // Rejected pairs are dropped rather than replaced, so downstream sees only pairs with both
        // location types set and may never emit.
        upstream.collect(ReadyForProposalFilterCollector(collector))
    }
}

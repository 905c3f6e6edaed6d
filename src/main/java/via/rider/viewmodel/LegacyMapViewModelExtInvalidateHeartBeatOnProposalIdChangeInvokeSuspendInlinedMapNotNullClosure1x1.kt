package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that filters out null or invalid (<= 0) proposal IDs.
 */
class LegacyMapViewModelExtInvalidateHeartBeatOnProposalIdChangeInvokeSuspendInlinedMapNotNullClosure1x1(
    private val upstream: Flow<Long?>
) : Flow<Long> {
    /**
     * Narrows the element type from Long? to Long by dropping nulls and values of zero or less
     * before they reach the collector.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(ProposalIdFilterCollector(collector))
    }
}

package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects proposal IDs and hands each one to sendHeartBeat.
 */
internal class ProposalIdCollector(
    private val model: LegacyMapViewModel
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        handleProposalId(value)
    }

    /**
     * Every accepted ID triggers a heartbeat send; repeated identical IDs are not deduplicated
     * here.
     */
    suspend fun handleProposalId(proposalId: Long) {
        model.sendHeartBeat(proposalId)
    }
}

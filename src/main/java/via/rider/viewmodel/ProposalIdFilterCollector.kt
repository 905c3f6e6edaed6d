package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters proposal IDs to only handle positive values.
 */
class ProposalIdFilterCollector(
    private val downstream: FlowCollector<Long>
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // Null and non-positive IDs, including zero, are dropped, so downstream only ever sees
        // values of 1 or more.
        if (value != null && value > 0L) {
            downstream.emit(value)
        }
    }
}

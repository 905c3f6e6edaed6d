package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

/**
 * Filters an upstream `ReadyForBookingState` flow so only polygon blocker violations propagate.
 *
 * @property flow upstream flow supplying ready-for-booking evaluations that may contain polygon blocker violations.
 */
class ReadyStateFilterFlow(
    private val flow: Flow<ReadyForBookingState>,
) : Flow<ReadyForBookingState> {
    /** Collects from upstream while delegating filtering responsibilities to [ReadyStateFilterCollector]. */
    override suspend fun collect(collector: FlowCollector<ReadyForBookingState>) {
        // Each collect call starts a fresh upstream collection; only the abort-flow violation
        // state reaches the downstream collector, and all other states are dropped.
        flow.collect(ReadyStateFilterCollector(collector))
    }
}

package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

/**
 * Wraps a `ReadyForBookingState` flow into a unit stream so callers can react to emissions without
 * inspecting the payload.
 *
 * @property flow upstream flow emitting ready-for-booking evaluations.
 */
class UnitMapFlow(
    private val flow: Flow<ReadyForBookingState>,
) : Flow<Unit> {
    /** Converts upstream emissions to `Unit` signals via [UnitMapCollector]. */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Every upstream state becomes Unit, so downstream sees how many emissions arrived but
        // cannot tell the states apart.
        flow.collect(UnitMapCollector(collector))
    }
}

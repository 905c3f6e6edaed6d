package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

/**
 * Emits `Unit` for every upstream `ReadyForBookingState`, ignoring the actual payload.
 *
 * @property collector downstream unit collector.
 */
class UnitMapCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<ReadyForBookingState> {
    /** Emits a `Unit` signal upon each upstream emission. */
    override suspend fun emit(value: ReadyForBookingState) {
        // Turn any upstream emission into a unit signal.
        collector.emit(Unit)
    }
}

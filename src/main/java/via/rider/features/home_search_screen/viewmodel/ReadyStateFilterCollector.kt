package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

/**
 * Forwards only polygon blocker violations to the delegate collector.
 *
 * @property collector downstream flow collector that receives violation events.
 */
class ReadyStateFilterCollector(
    private val collector: FlowCollector<ReadyForBookingState>,
) : FlowCollector<ReadyForBookingState> {
    /** Emits the value when it matches the abort flow condition while ignoring other states. */
    override suspend fun emit(value: ReadyForBookingState) {
        // Only forward abort-flow events.
        if (value == ReadyForBookingState.AbortFlowViolatingPolygonBlockerLogic) collector.emit(value)
    }
}

/*
 * A filter stage that passes the two POI marker selection states downstream unchanged and drops
 * every other state.
 */
package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.statemachine.State

/** Only forward selection states (Origin/DestinationPoiMarkerSelectedState). */
class PoiViewModelStateFilterCollector(
    private val downstream: FlowCollector<State<*>>,
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        // The is checks also match subclasses of either state. Any other state falls to else, and
        // nothing is emitted for it.
        when (value) {
            is OriginPoiMarkerSelectedState, is DestinationPoiMarkerSelectedState -> downstream.emit(value)
            else -> Unit
        }
    }
}

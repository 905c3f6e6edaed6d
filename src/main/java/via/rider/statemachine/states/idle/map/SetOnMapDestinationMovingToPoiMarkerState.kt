/*
 * POI-marker moving state on the destination base that mixes in SetOnMapInterface and
 * MapMovingToPoiStateInterface; its only own behaviour is the visibility override below.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * Map is moving by click POI marker
 */
open class SetOnMapDestinationMovingToPoiMarkerState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>(),
    SetOnMapInterface<Payload>,
    MapMovingToPoiStateInterface<Payload> {
    /**
     * Returns the constant ANIMATE_INVISIBLE without reading any state or payload.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}

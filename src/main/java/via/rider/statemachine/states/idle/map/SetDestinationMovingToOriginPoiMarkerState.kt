package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface

/**
 * When map is moving to the click POI marker location
 */
open class SetDestinationMovingToOriginPoiMarkerState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>(),
    MapMovingToPoiStateInterface<Payload>

package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface

/**
 * Map is moving by click POI marker
 */
open class SetOriginMovingToPoiMarkerState<Payload : IdleStatePayload> :
    SetOriginMapMovingState<Payload>(),
    MapMovingToPoiStateInterface<Payload>

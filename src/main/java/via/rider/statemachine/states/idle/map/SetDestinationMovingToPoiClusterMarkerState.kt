package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface

/**
 * Map is moving by click POI marker cluster
 */
class SetDestinationMovingToPoiClusterMarkerState<Payload : IdleStatePayload> :
    SetDestinationMovingToPoiMarkerState<Payload>(), MapMovingToPoiStateInterface<Payload>

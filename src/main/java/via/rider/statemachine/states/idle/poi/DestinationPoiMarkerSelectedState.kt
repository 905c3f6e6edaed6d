/*
 * Destination-setting idle state with no overrides of its own; the destination POI states extend
 * it.
 */
package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetDestinationState

open class DestinationPoiMarkerSelectedState : SetDestinationState<IdleStatePayload>()

/*
 * Origin-setting idle state with no overrides of its own; the origin POI states extend it.
 */
package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState

open class OriginPoiMarkerSelectedState : SetOriginState<IdleStatePayload>()

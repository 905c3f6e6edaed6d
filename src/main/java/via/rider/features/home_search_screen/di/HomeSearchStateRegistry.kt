/*
 * Lists the state-machine state classes that belong to the home search screen, in two read-only
 * sets built once per registry. idleStateClasses holds only idle states typed on IdleStatePayload,
 * namely origin and destination setting. stateClasses accepts any StateInterface: POI marker
 * selections, set-on-map states with their map-moving variants, the moving-to-current-location
 * states and one interface.
 */
package via.rider.features.home_search_screen.di

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.statemachine.StateInterface

class HomeSearchStateRegistry {
    val idleStateClasses: Set<Class<out IdleState<out IdleStatePayload>>> = setOf(
        SetOriginState::class.java,
        SetDestinationState::class.java
    )

    val stateClasses: Set<Class<out StateInterface<*>>> = setOf(
        OriginPoiPublicTransportWithTimetableSelectedState::class.java,
        OriginPoiMarkerSelectedState::class.java,
        DestinationPoiMarkerSelectedState::class.java,

        SetOnMapOriginState::class.java,
        SetOnMapOriginMapMovingState::class.java,

        SetOnMapDestinationState::class.java,
        SetOnMapDestinationMapMovingState::class.java,

        SetOnMapDestinationMovingToCurrentLocationState::class.java,
        SetOnMapOriginMovingToCurrentLocationState::class.java,

        MapMovingToManualSelectionStateInterface::class.java
    )
}

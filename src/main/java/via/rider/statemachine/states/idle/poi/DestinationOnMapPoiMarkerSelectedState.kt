package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * Chains the destination marker state with the set-on-map interface, so both supply a visibility
 * and Kotlin forces an explicit choice.
 */
class DestinationOnMapPoiMarkerSelectedState : DestinationPoiMarkerSelectedState(), SetOnMapInterface<IdleStatePayload> {

    // Uses the interface's default visibility instead of the inherited state's one
    override fun getAddressesViewVisibility(): AnimatedVisibility = super<SetOnMapInterface>.getAddressesViewVisibility()
}

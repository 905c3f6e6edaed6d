/*
 * Set-on-map destination state that also implements RefreshEmailVerificationStateInterface. It
 * makes both the set-origin and set-destination buttons unclickable and shows the map marker
 * progress animation, while everything else comes from SetOnMapDestinationState.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface

class RefreshEmailVerificationSetOnMapDestinationState<Payload : IdleStatePayload> :
    SetOnMapDestinationState<Payload>(), RefreshEmailVerificationStateInterface<Payload> {

    override fun getSetDestinationButtonClickable(): Boolean =
        false

    override fun getSetOriginButtonClickable(): Boolean =
        false

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

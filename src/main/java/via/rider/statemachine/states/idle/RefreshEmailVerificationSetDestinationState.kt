/*
 * Set-destination state that also implements RefreshEmailVerificationStateInterface; it makes the
 * set-origin button unclickable and shows the map marker progress animation, leaving the rest to
 * SetDestinationState.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface

class RefreshEmailVerificationSetDestinationState<Payload : IdleStatePayload> :
    SetDestinationState<Payload>(), RefreshEmailVerificationStateInterface<Payload> {

    override fun getSetOriginButtonClickable(): Boolean =
        false

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

/*
 * Set-origin state that also implements RefreshEmailVerificationStateInterface, making both the
 * set-origin and set-destination buttons unclickable and showing the map marker progress
 * animation.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface

class RefreshEmailVerificationSetOriginState<Payload : IdleStatePayload> :
    SetOriginState<Payload>(), RefreshEmailVerificationStateInterface<Payload> {

    override fun getSetDestinationButtonClickable(): Boolean =
        false

    override fun getSetOriginButtonClickable(): Boolean =
        false

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

/*
 * Set-on-map origin state that also implements RefreshEmailVerificationStateInterface. It makes
 * both the set-origin and set-destination buttons unclickable and shows the map marker progress
 * animation; everything else comes from SetOnMapOriginState.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface

class RefreshEmailVerificationSetOnMapOriginState<Payload : IdleStatePayload> :
    SetOnMapOriginState<Payload>(), RefreshEmailVerificationStateInterface<Payload> {

    override fun getSetDestinationButtonClickable(): Boolean =
        false

    override fun getSetOriginButtonClickable(): Boolean =
        false

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

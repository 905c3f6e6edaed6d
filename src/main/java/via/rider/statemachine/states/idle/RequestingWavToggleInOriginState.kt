/*
 * Set-origin state that differs from SetOriginState only by showing the map marker progress
 * animation.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload

class RequestingWavToggleInOriginState : SetOriginState<IdleStatePayload>() {

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

/*
 * Set-on-map origin state, generic over its payload, that differs from its parent only by showing
 * the map marker progress animation.
 */
package via.rider.statemachine.states.idle

import android.view.View
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState

class RequestingWavToggleInSetOnMapOriginState<Payload : IdleStatePayload> :
    SetOnMapOriginState<Payload>() {

    override fun getMapMarkerProgressAnimationVisibility(): Int =
        View.VISIBLE
}

/*
 * Builds a map camera move centered on the current proposal's pickup point at a fixed close zoom.
 * It reads the state machine's state on each call. It returns null unless the state is a
 * ProposalState whose payload is a ProposalStatePayload holding a pickup marker.
 */
package via.rider.activities.searchingfordriver.usecase

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import via.rider.model.MarkerType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.proposal.ProposalState

class PickupCameraUpdateProvider(private val tripStateMachine: TripStateMachine) {
    fun pickupCameraUpdate(): CameraUpdate? {
        val state = tripStateMachine.state
        if (state is ProposalState) {
            val marker = (state.payload as? ProposalStatePayload)?.getMarker(MarkerType.PICKUP_MARKER)
            marker?.let {
                return CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(marker)
                        .zoom(17.0f)
                        .build()
                )
            }
        }
        // Callers get null rather than a default position, so they must skip the camera move.
        return null
    }
}

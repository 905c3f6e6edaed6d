/*
 * Frames the map on the trip's origin and destination. It reads both marker positions from the
 * trip state machine's current state, has the camera bounds updater build a camera update covering
 * them, and posts that update on the event bus. State is read fresh on each call, and nothing is
 * kept between calls.
 */
package via.rider.features.proposal.ui

import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import via.rider.eventbus.EventPublisher
import via.rider.eventbus.event.CameraUpdatePayloadEvent
import via.rider.features.proposal.usecase.CameraBoundsUpdater
import via.rider.infra.logging.ViaLogger
import via.rider.model.MarkerType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.interfaces.MarkersStateInterface
import via.rider.statemachine.viewaction.MapCameraUpdatePayload

class ProposalsLoadingViewModel(
    private val busProvider: EventPublisher,
    private val tripStateMachine: TripStateMachine,
    private val zoomOnOriginAndDestination: CameraBoundsUpdater,
) : ViewModel() {
    companion object {
        private val logger = ViaLogger.getLogger(ProposalsLoadingViewModel::class.java)
    }

    fun animateMap() {
        // If the current state does not implement the markers interface, the call ends without
        // posting anything.
        val markers =
            (tripStateMachine.state as? MarkersStateInterface<*>)?.markers ?: return

        // Both points are needed, so if either marker is missing the camera stays where it is.
        val originLocation: LatLng = markers[MarkerType.ORIGIN_MARKER] ?: return
        val destinationLocation: LatLng = markers[MarkerType.DESTINATION_MARKER] ?: return

        val cameraUpdate =
            zoomOnOriginAndDestination.buildCameraUpdate(
                origin = originLocation,
                destination = destinationLocation,
            )

        logger.debug("ProposalsLoadingViewModel: animateMap creating AnimateMapEvent")
        busProvider.post(CameraUpdatePayloadEvent(MapCameraUpdatePayload(cameraUpdate)))
    }
}

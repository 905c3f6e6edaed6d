/*
 * Publishes the map's new padding height on the event bus and, on request, attaches a camera move
 * that frames the rider's selected origin and destination. The selection source supplies both
 * points, and the bounds updater turns them into a CameraUpdate. One MapPaddingState event carries
 * both the height and the optional move.
 */
package via.rider.features.common.use_case

import com.google.android.gms.maps.CameraUpdate
import via.rider.eventbus.EventPublisher
import via.rider.eventbus.event.MapPaddingState
import via.rider.features.proposal.usecase.CameraBoundsUpdater
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.rider.viewmodel.mapactivity.LocationSelectionSource

/**
 * - Notify map panel changed event
 * - Move map to current origin destination
 */
class MapCameraMover(
    private val eventBus: EventPublisher,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val zoomOnOriginAndDestinationUseCase: CameraBoundsUpdater
) {
    companion object {
        private val logger = ViaLogger.getLogger(MapCameraMover::class.java)
    }

    /**
     * The padding event is posted on every call, even when no camera move can be built. When
     * moveMapToOriginDestination is false, the selection source is not read at all.
     */
    fun notifyMapHeight(height: Int, moveMapToOriginDestination: Boolean = false) {
        val mapPaddingState = MapPaddingState(true, height)
        if (moveMapToOriginDestination) {
            val origin = originDestinationUserSelectionRepository.originSelection
            val destination = originDestinationUserSelectionRepository.destinationSelection
            var cameraUpdate: CameraUpdate? = null

            // Both points are required. If either one is null, cameraUpdate stays null and only a
            // warning is logged.
            if (origin != null && destination != null) {
                val originLatLng = origin.latLng.googleStyleLatLng
                val destinationLatLng = destination.latLng.googleStyleLatLng
                cameraUpdate = zoomOnOriginAndDestinationUseCase.buildCameraUpdate(originLatLng, destinationLatLng)
            }
            if (cameraUpdate == null) {
                logger.warning("fail to move map to origin destination, no coordinates supplied")
            } else {
                logger.info("Moving map to current origin destination")
                mapPaddingState.updatePayload(MapCameraUpdatePayload(cameraUpdate))
            }
        }

        this.eventBus.post(mapPaddingState)
    }
}

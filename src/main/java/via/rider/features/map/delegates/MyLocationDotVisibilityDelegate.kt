/*
 * Keeps the map's my-location dot in step with the ride status from the heartbeat manager. execute
 * launches a coroutine in the given scope that collects the heartbeat state flow. On each emission
 * it fetches the current map controller through the callback, decides whether the dot should show,
 * and applies that only if location permission is held. Since the controller is looked up on every
 * emission, a map that becomes available later is picked up on the next state.
 */
package via.rider.features.map.delegates

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import via.rider.controllers.googlemap.GoogleMapController
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.util.ViaPermission
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.util.hasAllPermissions

class MyLocationDotVisibilityDelegate(
    private val context: Context,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val googleMapControllerCallback: () -> GoogleMapController?,
) : LifecycleScopedTask {
    private val logger = ViaLogger.getLogger(MyLocationDotVisibilityDelegate::class.java)
    /**
     * This task reports STARTED as its lifecycle state for LifecycleScopedTask.
     */
    override val lifecycleState = Lifecycle.State.STARTED

    /**
     * The lint suppression relies on the hasAllPermissions check below, which runs before
     * setMyLocationDotVisible on every emission.
     */
    @SuppressLint("MissingPermission")
    override suspend fun execute(scope: CoroutineScope) {
        // execute returns right after launching; collection continues until the scope is
        // cancelled.
        scope.launch {
            heartbeatInfoRepository.stateFlow.collect { heartbeatInfo ->
                val googleMapController = googleMapControllerCallback()
                // A missing controller only skips this emission, and a later state retries.
                if (googleMapController == null) {
                    logger.warning("googleMapController is null - can't show location dot")
                    return@collect
                }
                // The location dot is hidden while the rider is on board
                val shouldMyLocationDotBeVisible = heartbeatInfo.rideDetailsStatus != RideStatus.BOARDED
                val hasLocationPermission = context.hasAllPermissions(ViaPermission.Location)
                // Without permission the map is not touched at all. The warning is logged only
                // when the dot should be visible, so a BOARDED rider without permission produces
                // no log.
                if (!hasLocationPermission) {
                    if (shouldMyLocationDotBeVisible) {
                        logger.warning("Could not show location dot, as permissions are missing")
                    }
                    return@collect
                } else {
                    googleMapController.setMyLocationDotVisible(shouldMyLocationDotBeVisible)
                }
            }
        }
    }
}

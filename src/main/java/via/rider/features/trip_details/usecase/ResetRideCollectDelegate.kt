package via.rider.features.trip_details.usecase

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.startsWithVia
import via.rider.frontend.entity.ride.RideStatus
import via.rider.util.coroutines.LifecycleScopedTask

/**
 * Resets the ride once the heartbeat shows no active ride after one that was accepted or boarded,
 * unless a later leg of the tracked trip is still pending.
 */
class ResetRideCollectDelegate(
    private val tripRouteState: StateFlow<UiResult<TripRouteUIModel>>,
    private val heartbeatInfoFlow: StateFlow<HeartbeatInfo>,
    private val resetRideCallback: () -> Unit,
) : LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    /**
     * The lifecycle scope runs this while the screen is at least STARTED; the last-seen values
     * below start from scratch each time it runs.
     */
    override suspend fun execute(lifecycleScope: CoroutineScope) {
        // Track last known ride status
        var lastRideStatus: RideStatus? = null

        // Track if we have a via leg (necessary for this logic)
        var hasViaLeg: Boolean = false

        // Track the proposal and result of the last route update
        var lastProposalUuid: String? = null
        var successState: UiResult.Success<TripRouteUIModel>? = null

        // Watch route and heartbeat updates for the moment the ride should be reset
        combine(
            tripRouteState,
            heartbeatInfoFlow,
        ) { tripRouteUiResult, heartbeatInfo -> tripRouteUiResult to heartbeatInfo }.collect { (uiState, heartbeatInfo) ->

            // Only a ride that was accepted or boarded on the previous update may be reset
            val isSafeToResetRideStatus =
                lastRideStatus in
                listOf(
                    RideStatus.ACCEPTED,
                    RideStatus.BOARDED,
                )

            // A null ride status from the heartbeat means there is no active ride at all.
            val zeroActiveRideWithVia = heartbeatInfo.rideDetailsStatus == null

            // Without a leg that starts with Via there is no pending second leg to wait for, so
            // the check always passes.
            val viewingPendingSecondLeg = if (hasViaLeg) {
                val interModalData = heartbeatInfo.interModalData
                // Same proposal as the tracked trip - do not reset
                if (lastProposalUuid == interModalData?.proposalUUID) {
                    false
                } else {
                    // Once the proposal differs from the tracked one, reset only when its
                    // intermodal ride has finished; a missing intermodal payload keeps the ride.
                    interModalData?.getRideStatus() == RideStatus.FINISHED
                }
            } else {
                true
            }

            // Reset ride if ride status was accepted before, we have zero active rides and we're not supposed to see a ride with via.
            if (isSafeToResetRideStatus && zeroActiveRideWithVia && viewingPendingSecondLeg
            ) {
                resetRideCallback() // Ride is no longer active, reset the ride.
            }

            // Get trip route
            successState = uiState as? UiResult.Success
            lastRideStatus = heartbeatInfo.rideDetailsStatus

            val tripRoute = successState?.data
            // A route that is not yet Success leaves this false, so the next update treats the
            // trip as having no Via leg.
            hasViaLeg = tripRoute?.legs?.startsWithVia() ?: false

            // So we know if the ride needs to reset
            lastProposalUuid = tripRoute?.proposalUuid
        }
    }
}

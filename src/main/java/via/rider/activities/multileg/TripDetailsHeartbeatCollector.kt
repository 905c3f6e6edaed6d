/*
 * Updates the TripDetailsViewModel from each heartbeat. It first resets the zoom and resyncs the
 * passenger count. It then branches on whether intermodal data is present. The plain path updates
 * wait or boarded state. The intermodal path loads the proposal's legs, or, on a FINISHED via
 * status, marks the trip finished and posts events.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.flow.FlowCollector
import via.rider.ViaRiderApplication
import via.rider.eventbus.event.SignalEvent
import via.rider.eventbus.event.WakeEvent
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.frontend.entity.ride.RideStatus

/**
 * Handles heartbeat info emissions for the {@link TripDetailsViewModel}.
 */
class TripDetailsHeartbeatCollector(
    private val viewModel: TripDetailsViewModel
) : FlowCollector<HeartbeatInfo> {

    override suspend fun emit(value: HeartbeatInfo) {
        val supplier = value.rideSupplier
        val details = value.rideDetails
        val hasInterModalRideDetails = value.interModalData != null
        val status = details?.rideStatus
        // The zoom is reset when isStateChanged returns true for ACCEPTED or, failing that, for
        // BOARDED.
        if (viewModel.heartBeatManager.isStateChanged(RideStatus.ACCEPTED) ||
            viewModel.heartBeatManager.isStateChanged(RideStatus.BOARDED)
        ) {
            viewModel.zoomState.value = ZoomButtonAction.ZoomUnchanged
        }
        // This check reads rideDetailsStatus, while the branching below reads
        // rideDetails.rideStatus, and a null passengers value skips the resync.
        if (value.rideDetailsStatus == RideStatus.ACCEPTED) {
            value.rideInfo?.passengers
                ?.toInt()
                ?.let { passengerCount ->
                    val expected = viewModel.concessionPlusOneResponseManager.passengerCountLiveData.value
                    // Example: an expected count of 1 and a heartbeat count of 2 gives
                    // setPassengerCount(2), and an unset expected value is always overwritten.
                    if (expected == null || passengerCount != expected) {
                        // Passenger count doesn't match what we expect
                        TripDetailsViewModel.logger.debug("Resetting passenger count to $passengerCount, as heartbeat info has changed to WFR")
                        viewModel.concessionPlusOneResponseManager.setPassengerCount(passengerCount)
                    }
                }
        }
        // Without intermodal data, every status still reaches handleBoardedHeartbeat, after any route
        // update.
        if (hasInterModalRideDetails.not()) {
            when (status) {
                RideStatus.ACCEPTED -> {
                    // ACCEPTED and BOARDED update different view model state, but both ask the
                    // route repository for an update.
                    viewModel.updateWaitForRide(details, supplier)
                    viewModel.vanRouteRepository.updateRouteIfNeeded(value)
                }
                RideStatus.BOARDED -> {
                    viewModel.updateBoarded(details)
                    viewModel.vanRouteRepository.updateRouteIfNeeded(value)
                }
                else -> {}
            }
            viewModel.handleBoardedHeartbeat(value)
        } else {
            // With intermodal data, handleBoardedHeartbeat runs only for ACCEPTED or BOARDED.
            when (status) {
                RideStatus.ACCEPTED,
                RideStatus.BOARDED -> {
                    viewModel.vanRouteRepository.updateRouteIfNeeded(value)
                    val proposalUuid = value.interModalData?.proposalUUID
                    // Without a proposal UUID no legs are loaded, though the route update and
                    // handleBoardedHeartbeat still run, and the via leg arc is shown only for
                    // ACCEPTED.
                    if (proposalUuid != null) {
                        viewModel.loadLegs(
                            proposalId = proposalUuid,
                            currentRideDetails = details,
                            rideStatus = status,
                            rideSupplier = supplier,
                            shouldShowViaLegArc = status == RideStatus.ACCEPTED,
                        )
                    }
                    viewModel.handleBoardedHeartbeat(value)
                }
                else -> {
                    // The via status is matched as an exact string, so any other value does
                    // nothing here.
                    if (value.interModalData?.viaRideStatus == "FINISHED") {
                        // Backend has marked ride as finished
                        viewModel.updateFinished()

                        ViaRiderApplication.getInstance().eventBus.post(WakeEvent())

                        // finishedState is read after updateFinished and the WakeEvent post, and
                        // SignalEvent follows only when it is true, not false or null.
                        if (viewModel.multiLegRepository.finishedState.value == true) {

                            ViaRiderApplication.getInstance().eventBus.post(SignalEvent())
                        }
                    }
                }
            }
        }
    }
}

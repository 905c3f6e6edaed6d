/*
 * Builds a HeartbeatInfo from a heartbeat response, carrying values over from the current info
 * when both concern the same ride or the same intermodal proposal. merge converts the response
 * first. On a match, it fills a fixed set of null fields from the current info. Last, it stamps
 * pickUpTime with the clock when the ride first becomes BOARDED. A response for another ride or
 * proposal replaces the info entirely, so values from the old ride do not leak into the new one.
 */
package via.rider.features.heartbeat.mapper

import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.response.HeartBeatResponse

class HeartbeatInfoMapper {
    /**
     * pickUpTime is not passed here, so it starts at the HeartbeatInfo constructor default and
     * only merge can set it.
     */
    private fun HeartBeatResponse.toInfo() =
        HeartbeatInfo(
            rideId = currentRideDetails?.rideId,
            proposalId = proposalId,
            pendingRideStatus = pendingRideStatus,
            activePersonaId = activePersonaId,
            rideDetails = currentRideDetails,
            routeIdentifier = routeIdentifier,
            interModalData = interModalData,
            tripSupport = tripSupport,
            shouldDisablePassengerCountChangeInWFR = passengerCountChangeInfo?.shouldDisablePassengerCountChangeInWFR(),
            feedbackRide = feedbackRide,
            rideSupplier = rideSupplier,
            boardingPass = boardingPass,
            prescheduledRidesCount = prescheduledRidesCount,
            passengerCountChangeInfo = passengerCountChangeInfo,
            longEtaDissMsg = longEtaDissMsg,
            noAvailableDriverMessage = noAvailableDriverMessage,
            announcement = announcement,
        )

    /**
     * A match needs a non-null UUID, so two responses that both lack intermodal data never count
     * as the same proposal.
     */
    private fun hasSameProposal(
        currentHeartbeatInfo: HeartbeatInfo,
        heartBeat: HeartBeatResponse,
    ): Boolean {
        val proposalUUID = heartBeat.interModalData?.proposalUUID
        val currProposalUUID = currentHeartbeatInfo.interModalData?.proposalUUID
        return proposalUUID != null && proposalUUID == currProposalUUID
    }

    /**
     * Likewise a null ride id on either side gives false, e.g. response ride id set but current
     * rideId null.
     */
    private fun hasSameRide(
        currentHeartbeatInfo: HeartbeatInfo,
        heartBeat: HeartBeatResponse,
    ): Boolean {
        val rideId = heartBeat.currentRideDetails?.rideId
        val currRideId = currentHeartbeatInfo.rideId
        return rideId != null && rideId == currRideId
    }

    fun merge(
        heartBeatResponse: HeartBeatResponse,
        currentHeartbeatInfo: HeartbeatInfo,
    ): HeartbeatInfo {
        // If the response matches the current ride or proposal, fill the missing fields from the current heartbeatInfo
        var merged = heartBeatResponse.toInfo()
        // Only the fields listed below fall back; rideId, rideDetails, interModalData,
        // pendingRideStatus, feedbackRide and announcement always come from the response, even
        // when it has them null.
        if (hasSameRide(currentHeartbeatInfo, heartBeatResponse) || hasSameProposal(currentHeartbeatInfo, heartBeatResponse)) {
            merged =
                merged.copy(
                    routeIdentifier = merged.routeIdentifier ?: currentHeartbeatInfo.routeIdentifier,
                    proposalId = merged.proposalId ?: currentHeartbeatInfo.proposalId,
                    activePersonaId = merged.activePersonaId ?: currentHeartbeatInfo.activePersonaId,
                    tripSupport = merged.tripSupport ?: currentHeartbeatInfo.tripSupport,
                    shouldDisablePassengerCountChangeInWFR =
                        merged.passengerCountChangeInfo?.shouldDisablePassengerCountChangeInWFR()
                            ?: currentHeartbeatInfo.shouldDisablePassengerCountChangeInWFR,
                    rideSupplier = merged.rideSupplier ?: currentHeartbeatInfo.rideSupplier,
                    boardingPass = merged.boardingPass ?: currentHeartbeatInfo.boardingPass,
                    passengerCountChangeInfo = merged.passengerCountChangeInfo ?: currentHeartbeatInfo.passengerCountChangeInfo,
                    prescheduledRidesCount = merged.prescheduledRidesCount ?: currentHeartbeatInfo.prescheduledRidesCount,
                    longEtaDissMsg = merged.longEtaDissMsg ?: currentHeartbeatInfo.longEtaDissMsg,
                    noAvailableDriverMessage = merged.noAvailableDriverMessage ?: currentHeartbeatInfo.noAvailableDriverMessage,
                    pickUpTime = merged.pickUpTime ?: currentHeartbeatInfo.pickUpTime,
                )
        }
        // True only on the transition into BOARDED: if current status is not BOARDED and the
        // response says BOARDED, pickUpTime becomes now; a later BOARDED heartbeat for the same
        // ride keeps that time via the fallback above.
        val isBoarded =
            currentHeartbeatInfo.rideDetailsStatus != RideStatus.BOARDED &&
                heartBeatResponse.currentRideDetails?.rideStatus == RideStatus.BOARDED
        return merged.copy(pickUpTime = if (isBoarded) System.currentTimeMillis() else merged.pickUpTime)
    }
}

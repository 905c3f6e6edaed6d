package via.rider.features.feedback

import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.endsWithFinishedVia
import via.rider.frontend.entity.ride.RideStatus
import via.rider.model.RideFeedbackParcel
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository

/**
 * Determines whether the rider should be asked to rate their ride.
 *
 * A ride is eligible for feedback when the heartbeat reports a ride to
 * review that is neither the last feedback ride nor one whose feedback
 * has already been sent.
 */
class RideFeedbackEligibility(
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val lastFeedbackRepository: LastFeedbackRepository,
    private val heartbeatInfoRepository: HeartBeatManager
) {

    /**
     * Built from the manager's current state, not from any heartbeat passed in; null when that
     * state has no feedback ride.
     */
    fun buildFeedbackParcel(): RideFeedbackParcel? {
        return heartbeatInfoRepository.state.run {
            feedbackRide?.let {
                RideFeedbackParcel(
                    feedbackRide,
                    driverInfo?.driverId,
                    vanInfo?.vanId,
                    endRideFeedbackMessage,
                    rideSupplier,
                    proposalId
                )
            }
        }
    }

    fun shouldRequestFeedback(heartbeatInfo: HeartbeatInfo): Boolean {
        if (heartbeatInfo.feedbackRide != null) {
            // The parcel comes from current manager state, so it may differ from heartbeatInfo or
            // be null, giving a null ride id to both checks.
            val lastUnratedRide = buildFeedbackParcel()
            // Asks for feedback only if this ride is not the last one rated and its feedback is
            // not stored as sent.
            return (lastFeedbackRepository.lastRideId != lastUnratedRide?.rideId)
                    && !rideFeedbackSQLRepository.isFeedbackSent(lastUnratedRide?.rideId)
        }
        return false
    }

    /**
     * Finished when the ride itself is FINISHED or its legs end with a finished via.
     */
    fun isRideFinished(tripRouteUIModel: TripRouteUIModel): Boolean {
        return tripRouteUIModel.rideStatus == RideStatus.FINISHED || tripRouteUIModel.legs.endsWithFinishedVia()
    }
}

package via.rider.features.wait_for_ride.usecase

import via.rider.RiderConsts
import via.rider.analytics.BookingAnalyticsManager
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.features.wait_for_ride.analytics.WaitForRideImpressionEvent
import via.rider.repository.ABTestingRepository
import via.rider.repository.AnalyticsRepository
import via.rider.repository.RideRepository

class WaitForRideImpressionUseCase(
    private val abTestingRepository: ABTestingRepository,
    private val rideRepository: RideRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val bookingAnalyticsManager: BookingAnalyticsManager
) {

    /**
     * Tracks impression of WaitForRide screen with context and AB test data.
     * @param tripRouteUIModel Route model
     */
    fun trackImpression(tripRouteUIModel: TripRouteUIModel?) {
        // True if any via, walking or public transport leg is a short connection, and null when
        // the model or its legs are null.
        val shortConnection =
            tripRouteUIModel?.legs?.any {
                it is TripRouteViaLegUIModel && it.isShortConnection ||
                        it is TripRouteWalkingLegUIModel && it.isShortConnection ||
                        it is TripRoutePublicTransportLegUIModel && it.isShortConnection
            }

        val hasImLate =
            tripRouteUIModel?.legs?.any {
                it is TripRouteWalkingLegUIModel && it.onImLateClick != null ||
                        it is TripRouteViaLegUIModel && it.onImLateClick != null
            }

        val proposalUuid = tripRouteUIModel?.proposalUuid

        // An empty optional becomes null, and that null stops tracking in the check below.
        val rideId = rideRepository.getRideId().orElse(null)

        // Tracked only once per ride
        if(rideId == null || rideId == analyticsRepository.lastRideIdInWFR)
            return

        // The id is stored before the event is sent, so later calls for this ride return early.
        analyticsRepository.lastRideIdInWFR = rideId

        val requestCounter = bookingAnalyticsManager.getActiveBookingCount()
        val collapseCancelRideDrawer =
            abTestingRepository.isABBooleanEnabled(
                "collapse_cancel_ride_drawer",
                false
            )
        // Passes RiderConsts.DEFAULT_PAGE_SIZE as the default value for the A/B integer.
        val autoCollapseTimeInSeconds =
            abTestingRepository.getABIntegerVariable(
                "drawer_auto_collapse_time_in_sec",
                RiderConsts.DEFAULT_PAGE_SIZE
            )
        WaitForRideImpressionEvent(
            autoCollapseTimeInSeconds = autoCollapseTimeInSeconds,
            collapseCancelRideDrawer = collapseCancelRideDrawer,
            proposalUuid = proposalUuid,
            hasImLateButton = hasImLate == true,
            rideId = rideId,
            bookingRequestCountForSession = requestCounter,
            isQrShown = false,
            isDriverImageAvailable = false,
            shortConnectionLabel = if (shortConnection == true) "Yes" else "No",
            shareMyRideAvailable = false
        ).track()
    }
}

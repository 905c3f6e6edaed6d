/*
 * Declares the late-rider network operations as suspend functions that return their response
 * directly; the implementation shown throws the APIError on failure.
 */
package via.rider.features.im_late.repo

import via.rider.frontend.entity.im_late.GetRideDetailsResponse
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse
import via.rider.frontend.response.GetCancellationDetailsResponse

interface ImLateRepository {
    /**
     * Only this call takes a ride supplier; the other two go by ride id alone.
     */
    suspend fun getCancellationDetails(rideSupplier: RideSupplier, rideId: Long): GetCancellationDetailsResponse
    suspend fun cancelPrescheduledRecurringSeriesRide(rideId: Long): CancelPrescheduledRecurringSeriesRideResponse
    suspend fun getRideDetails(rideId: Long): GetRideDetailsResponse
}

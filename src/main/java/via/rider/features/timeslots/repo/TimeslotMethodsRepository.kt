/*
 * Holds the state of a timeslot-method lookup as StateFlows: the booking types, the latest result
 * and a loading flag. fetchTimeslotMethods starts a lookup whose outcome is written to those
 * flows.
 */
package via.rider.features.timeslots.repo

import kotlin.Result
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse

interface TimeslotMethodsRepository {
    val bookingTypesFlow: StateFlow<List<BookingTypeEnum>>

    /**
     * Stays null until a first lookup answers, and then holds either a success or a failure.
     */
    val timeslotMethods: StateFlow<Result<PrescheduledTimeslotsMethodsResponse>?>

    val loading: StateFlow<Boolean>

    fun requestRefresh()

    fun fetchTimeslotMethods(
        cityId: Long,
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
    )

    fun setBookingTypes(listOf: List<BookingTypeEnum>)
}

/*
 * Inputs of the schedule step: origin, a destination that may be null, and the prescheduled
 * timeslot methods response.
 */
package via.rider.features.booking_flow.usecases

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse

data class ScheduleRideStepMetaData(
    val origin: ViaLatLng,
    val destination: ViaLatLng?,
    val timeslotMethods: PrescheduledTimeslotsMethodsResponse,
)

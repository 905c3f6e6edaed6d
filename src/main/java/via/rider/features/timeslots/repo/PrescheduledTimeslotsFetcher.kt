/*
 * Declares a suspending fetch of prescheduled timeslots for a city and origin, with optional
 * destination and timeslot method.
 */
package via.rider.features.timeslots.repo

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.PrescheduledTimeslotsResponse

interface PrescheduledTimeslotsFetcher {
    suspend fun fetchPrescheduledTimeslots(
        cityId: Long,
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
        timeslotMethod: String?,
    ): PrescheduledTimeslotsResponse
}

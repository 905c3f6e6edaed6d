/*
 * Request body sent to both EditRideApi calls, carrying the ride, its edited passenger spec and
 * optional sub-service names; ride_id also appears inside the nested spec.
 */
package via.rider.features.edit_ride_in_wfr.network

import com.fasterxml.jackson.annotation.JsonProperty

data class EditRideRequest(
    @JsonProperty("ride_id") @get:JsonProperty("ride_id") val rideId: Long,
    @JsonProperty("prescheduled_recurring_series_ride") @get:JsonProperty("prescheduled_recurring_series_ride") val editRideSpec: EditRideSpec,
    @JsonProperty("sub_services") @get:JsonProperty("sub_services") val rideSubservices: List<String>?
)

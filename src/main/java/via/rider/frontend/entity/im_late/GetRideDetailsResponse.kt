/*
 * Maps the ride-details reply. The uuid goes to BaseResponse, and bookings is a string-keyed map
 * holding one BookingDetails per entry.
 */
package via.rider.frontend.entity.im_late

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

class GetRideDetailsResponse @JsonCreator constructor(
    @JsonProperty("uuid") uuid: String?,
    @JsonProperty("bookings") val bookings: Map<String, BookingDetails>
) : BaseResponse(uuid)

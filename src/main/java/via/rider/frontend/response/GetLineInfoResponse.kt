/*
 * Response holding a line's stops and polyline points, read through the annotated constructor and
 * written from the annotated fields.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RouteStop
import via.rider.infra.frontend.response.BaseResponse

class GetLineInfoResponse @JsonCreator constructor(
    @JsonProperty("uuid") uuid: String?,
    @JsonProperty("stops") @field:JsonProperty("stops") val stops: List<RouteStop>?,
    @JsonProperty("polylines") @field:JsonProperty("polylines") val polylines: List<ViaLatLng>?
) : BaseResponse(uuid) {

    /**
     * True when stops is null or empty, whatever polylines holds; stops [] with ten polyline
     * points still counts as empty.
     */
    fun isEmpty() = this.stops.isNullOrEmpty()

}

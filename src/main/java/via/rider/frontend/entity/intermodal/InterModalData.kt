/*
 * Carries one intermodal proposal as Jackson reads it: its legs, leg headers and raw status
 * string, plus helpers for the final dropoff point and the typed status.
 */
package via.rider.frontend.entity.intermodal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import via.rider.frontend.entity.ride.RideStatus

data class InterModalData @JsonCreator constructor(
      @JsonProperty("proposal_uuid") val proposalUUID: String?,
      @JsonProperty("title") val title: String?,
      @JsonProperty("legs_headers") val legHeaders: InterModalLegHeaders?,
      @JsonProperty("legs") val legs: List<InterModalDataLeg>?,
      @JsonProperty("via_ride_status") val viaRideStatus: String?
) : Serializable {

    fun getLastLegDropoffLocation(): LatLng? {
        // Null if legs is null or empty, or if any link in the chain is null; otherwise the last
        // leg's dropoff is used.
        return legs?.lastOrNull()?.dropoff?.location?.latlng?.googleStyleLatLng
    }

    fun getRideStatus(): RideStatus? {
        // A null string skips valueOf, so a missing status yields null.
        if(viaRideStatus != null) return RideStatus.valueOf(viaRideStatus)

        return null
    }

}

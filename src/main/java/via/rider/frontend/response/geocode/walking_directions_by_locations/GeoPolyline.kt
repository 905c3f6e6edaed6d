/*
 * One point of a walking route, read from the JSON fields lat and lng.
 */
package via.rider.frontend.response.geocode.walking_directions_by_locations

import com.fasterxml.jackson.annotation.JsonProperty

data class GeoPolyline (
    @JsonProperty("lat")
    val lat: Double,
    @JsonProperty("lng")
    val lng: Double
)

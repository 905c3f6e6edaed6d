/*
 * Jackson-bound pair of non-null latitude and longitude Doubles.
 */
package via.rider.frontend.response.geocode

import com.fasterxml.jackson.annotation.JsonProperty

data class Location2(
        @JsonProperty("lat")
        val lat: Double,
        @JsonProperty("lng")
        val lng: Double
) {
    /**
     * Labels the output Location, not Location2.
     */
    override fun toString(): String = "Location(lat=$lat, lng=$lng)"
}

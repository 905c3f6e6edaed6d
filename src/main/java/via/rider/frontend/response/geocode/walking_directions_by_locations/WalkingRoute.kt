/*
 * One walking route read from JSON, with integer total distance and duration plus the ordered
 * points of its polyline.
 */
package via.rider.frontend.response.geocode.walking_directions_by_locations

import com.fasterxml.jackson.annotation.JsonProperty

data class WalkingRoute (
    @JsonProperty("total_distance")
    val totalDistance: Int,
    @JsonProperty("total_duration")
    val totalDuration: Int,
    @JsonProperty("geo_polyline")
    val geoPolyline: List<GeoPolyline>
)

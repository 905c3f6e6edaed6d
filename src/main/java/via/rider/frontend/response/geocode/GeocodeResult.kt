/*
 * Jackson-bound model of one geocoding result, in which each constructor parameter maps to the
 * snake_case JSON key named in its annotation; the id, place types and data source are required,
 * and the rest may be null.
 */
package via.rider.frontend.response.geocode

import com.fasterxml.jackson.annotation.JsonProperty

data class GeocodeResult(
        @JsonProperty("place_id")
        val placeId: String,
        @JsonProperty("place_type")
        val placeType: List<String>,
        @JsonProperty("data_source")
        val dataSource: String,
        @JsonProperty("display_text")
        val displayText: String?,
        @JsonProperty("short_name")
        val shortName: String?,
        @JsonProperty("location")
        val location: Location2?,
        @JsonProperty("distance")
        val distance: Int?,
        @JsonProperty("extra_data")
        val extraData: String?
) {
    /**
     * The text starts with Result, not the class name, and lists all eight fields in constructor
     * order.
     */
    override fun toString(): String =
            "Result(placeId=$placeId, placeType=$placeType, dataSource=$dataSource, displayText=$displayText, " +
                    "shortName=$shortName, location=$location, distance=$distance, extraData=$extraData)"
}

/*
 * Describes a transit line in directions data, mapping snake_case JSON keys onto nullable fields.
 * additionalProperties defaults to null, so Kotlin callers may omit it.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum

data class LineInfo(
    @JsonProperty("line_id")
    val lineId: String?,
    @JsonProperty("color")
    val color: String?,
    @JsonProperty("short_name")
    val shortName: String?,
    @JsonProperty("long_name")
    val longName: String?,
    @JsonProperty("headsign")
    val headSign: String?,
    @JsonProperty("transportation_type")
    val transportationType: String?,
    @JsonProperty("agency_name")
    val agencyName: String?,
    @JsonProperty("agency_url")
    val agencyUrl: String?,
    @JsonProperty("agency_id")
    val agencyId: String?,
    @JsonProperty("route_id")
    val routeId: String?,
    @JsonProperty("additional_properties")
    val additionalProperties: Companion.AdditionalProperties? = null,
): Serializable {
    /**
     * Because the nested class is declared inside the companion object, its name is
     * LineInfo.Companion.AdditionalProperties, as the field's type shows.
     */
    companion object {
        /**
         * Must be Serializable because Java serialization of LineInfo also writes this referenced
         * object.
         */
        data class AdditionalProperties(
            @JsonProperty("booking_types")
            val bookingType : BookingTypeEnum?
        ): Serializable
    }
}

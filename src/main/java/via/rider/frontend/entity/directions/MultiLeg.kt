/*
 * Maps a JSON object with snake_case keys onto nullable Kotlin properties, so a missing key leaves
 * its field null. Two helper methods read these fields: one filters and orders the alternative
 * lines against the pickup time using the nested comparator, and the other checks the labels for a
 * short connection.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.location.ViaLatLng

data class MultiLeg(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("labels") val labels: List<String>? = null,
    @JsonProperty("pickup_title") val pickupTitle: String? = null,
    @JsonProperty("pickup_time") val pickupTime: TimeAndZone? = null,
    @JsonProperty("dropoff_title") val dropoffTitle: String? = null,
    @JsonProperty("dropoff_time") val dropoffTime: TimeAndZone? = null,
    @JsonProperty("price_str") val priceStr: String? = null,
    @JsonProperty("line_icon_url") val lineIconUrl: String? = null,
    @JsonProperty("service_icon_url") val serviceIconUrl: String? = null,
    @JsonProperty("line_name") val lineName: String? = null,
    @JsonProperty("line_color") val lineColor: String? = null,
    @JsonProperty("destination_title") val destinationTitle: String? = null,
    @JsonProperty("pickup_description") val pickupDescription: String? = null,
    @JsonProperty("leg_description") val legDescription: String? = null,
    @JsonProperty("final_destination") val finalDestination: String? = null,
    @JsonProperty("service_name") val serviceName: String? = null,
    @JsonProperty("leg_instructions") val legInstructions: String? = null,
    @JsonProperty("leg_sec_instructions") val legSecInstructions: String? = null,
    @JsonProperty("is_current") val isCurrent: Boolean? = null,
    @JsonProperty("stops") val stops: List<LegStop>?,
    @JsonProperty("alternative_legs") val alternativeLines: List<AlternativeLine>?,
    @JsonProperty("polyline") val polyline: List<ViaLatLng>?,
    @JsonProperty("vehicle_live_data") val liveVehicleData: List<LiveVehicleData>?,
    @JsonProperty("pickup_latlng") val pickupLatLng: ViaLatLng?,
    @JsonProperty("dropoff_latlng") val dropoffLatLng: ViaLatLng?,
) {
    // Orders by planned departure time; lines without one come first
    class DepartureTimeComparator : Comparator<AlternativeLine> {
        /**
         * The result is negative, zero or positive, and a null timestamp counts as smaller than
         * any present one.
         */
        override fun compare(o1: AlternativeLine, o2: AlternativeLine): Int {
            val firstTime = o1.trip?.plannedDepartureTs
            val secondTime = o2.trip?.plannedDepartureTs
            return compareValues(firstTime, secondTime)
        }
    }

    // Without @JsonIgnore, Jackson would treat this getter-style method as an extra property when
    // serializing.
    @JsonIgnore
    fun getAlternativeLinesAfterPickupTime(): List<AlternativeLine> {
        // A missing departure or pickup timestamp counts as 0, and only strictly later departures
        // pass. With pickup 1000 and departures 900, 1000, 1200 and null, only 1200 is kept. A
        // null list yields an empty list.
        return alternativeLines?.filter {
            (it.trip?.plannedDepartureTs ?: 0) > (pickupTime?.timestamp ?: 0)
        }?.sortedWith(DepartureTimeComparator()) ?: emptyList()
    }

    @JsonIgnore
    fun isShortConnection(): Boolean{
        // The check stops at the first matching label, and null or empty labels give false.
        return labels?.any {
            LegLabel.fromLabel(it) == LegLabel.SHORT_CONNECTION
        } ?: false
    }
}

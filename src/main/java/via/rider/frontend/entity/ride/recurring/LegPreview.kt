/*
 * Holds one leg of a multi-leg ride preview as parsed from JSON. Every field is nullable and
 * defaults to null, so a missing key simply leaves that field null. The raw type string drives
 * every classification helper, each of which compares it with the type string of a MultiLegType
 * constant. The @JsonIgnore marks stop these helpers from being written back as extra JSON
 * properties.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.activities.multileg.MultiLegType
import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.directions.LegStop
import via.rider.frontend.entity.location.ViaLatLng

data class LegPreview(

    @JsonProperty(value = "type")
    val type: String? = null,

    @JsonProperty(value = "labels")
    val labels: List<String>? = null,

    @JsonProperty(value = "duration")
    val duration: Int? = null,

    @JsonProperty(value = "line_icon_url")
    val lineIconUrl: String? = null,

    @JsonProperty(value = "line_id")
    val lineId: String? = null,

    @JsonProperty(value = "line_name")
    val lineName: String? = null,

    @JsonProperty(value = "line_color")
    val lineColor: String? = null,

    @JsonProperty(value = "stops")
    val stops: List<LegStop>? = null,

    @JsonProperty(value = "alternative_legs")
    val alternativeLines: List<AlternativeLine>? = null,

    @JsonProperty(value = "polyline")
    val polyline: List<ViaLatLng>? = null,

    @JsonProperty(value = "service_name")
    val serviceName: String? = null,

    @JsonProperty(value = "service_icon_url")
    val serviceIconUrl: String? = null,

    @JsonProperty(value = "proposal_options_id")
    val proposalOptionsId: String? = null,

    ) : Serializable {

    /**
     * Only checks that type is non-null and non-empty, not that it matches any known MultiLegType.
     */
    @JsonIgnore
    fun isValid(): Boolean =
        !type.isNullOrEmpty()

    /**
     * Gives null when type is null; otherwise it returns whatever MultiLegType.fromType produces
     * for that string.
     */
    @JsonIgnore
    fun getLegType() =
        type?.let {
            MultiLegType.fromType(it)
        }

    /**
     * Kotlin equality is null-safe, so a null type makes this check and the checks below return
     * false.
     */
    @JsonIgnore
    fun isThirdPartyType() =
        MultiLegType.THIRD_PARTY.type == type

    @JsonIgnore
    fun isViaType() =
        MultiLegType.VIA.type == type

    @JsonIgnore
    fun isWalkingType() =
        MultiLegType.WALKING.type == type

    @JsonIgnore
    fun isBusType() =
        MultiLegType.BUS.type == type

    @JsonIgnore
    fun isTramType() =
        MultiLegType.TRAM.type == type

    @JsonIgnore
    fun isSubwayType() =
        MultiLegType.SUBWAY.type == type

    /**
     * Groups four train variants, so for example a type equal to COMMUTER_TRAIN's type string
     * returns true.
     */
    @JsonIgnore
    fun isTrainType() =
        listOf(
            MultiLegType.TRAIN,
            MultiLegType.LONG_DISTANCE_TRAIN,
            MultiLegType.HIGH_SPEED_TRAIN,
            MultiLegType.COMMUTER_TRAIN
        ).any { it.type == type }

    /**
     * A null labels list is treated as empty and yields false; otherwise each label is mapped
     * through LegLabel.fromLabel and compared with SHORT_CONNECTION.
     */
    @JsonIgnore
    fun isShortConnection(): Boolean =
        labels.orEmpty().any { LegLabel.fromLabel(it) == LegLabel.SHORT_CONNECTION }
}

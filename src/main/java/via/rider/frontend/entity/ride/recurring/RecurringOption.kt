/*
 * Describes one recurring option by type, title and subtitle. Jackson builds it through the
 * annotated constructor, and it is serializable. The two helper checks compare the type against
 * fixed RecurringType constants.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecurringOption @JsonCreator constructor(
    @JsonProperty("type") @get:JsonProperty("type") val type: RecurringType,
    @JsonProperty("title") @get:JsonProperty("title") val title: String?,
    @JsonProperty("subtitle") @get:JsonProperty("subtitle") val subTitle: String?
) : Serializable {
    /**
     * JsonIgnore keeps these helpers out of the JSON output, since Jackson would otherwise treat
     * is-prefixed boolean methods as properties.
     */
    @JsonIgnore
    fun isCustomDailyType() = RecurringType.CD == type

    @JsonIgnore
    fun isOneTimeType() = RecurringType.OT == type
}

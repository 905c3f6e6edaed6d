/*
 * Describes a rider usage limit read from JSON: an id, the allowed count, the count used, a
 * constraint type, and start and end dates. The dates go through DateDeserializer, so text that
 * cannot be parsed becomes null. The class also derives a count of remaining rides.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable
import java.util.Date
import kotlin.math.max

data class RiderConstraint(
    @param:JsonProperty(PARAM_ID)
    val id: String?,

    @param:JsonProperty(PARAM_LIMIT)
    val limit: Int?,

    @param:JsonProperty(PARAM_USAGE)
    val usage: Int?,

    @param:JsonProperty(PARAM_CONSTRAINT_TYPE)
    val constraintType: ConstraintType?,

    @param:JsonProperty(PARAM_START)
    @param:JsonDeserialize(using = DateDeserializer::class)
    val start: Date?,

    @param:JsonProperty(PARAM_END)
    @param:JsonDeserialize(using = DateDeserializer::class)
    val end: Date?
) : Serializable {
    companion object {
        const val PARAM_ID = "id"

        const val PARAM_LIMIT = "limit"

        const val PARAM_USAGE = "usage"

        const val PARAM_CONSTRAINT_TYPE = "constraint_type"

        const val PARAM_START = "start"

        const val PARAM_END = "end"
    }

    /**
     * Computed once at construction and kept out of JSON. A missing limit or usage counts as 0,
     * and the result never drops below 0. For example, limit 3 and usage 5 give 0.
     */
    @field:JsonIgnore
    val remainingRides: Int = max((limit ?: 0) - (usage ?: 0), 0)
}

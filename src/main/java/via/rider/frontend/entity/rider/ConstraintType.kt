/*
 * Turns a JSON value into a constraint kind by comparing its text with each constant's value
 * string, and falls back to UNKNOWN.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode

enum class ConstraintType(val value: String) {
    CAP("cap"),
    ELIGIBILITY("eligibility"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: JsonNode?): ConstraintType {
            for (constraintType in values()) {
                // A missing or JSON null node never matches, so it gives UNKNOWN. The match is
                // case-sensitive: "cap" gives CAP, but "Cap" gives UNKNOWN.
                if (value != null && value !is NullNode && constraintType.value == value.asText()) {
                    return constraintType
                }
            }
            return UNKNOWN
        }
    }
}

/*
 * fromLabel matches names ignoring case: "high_demand" gives HIGH_DEMAND, unknown text null.
 */
package via.rider.features.proposal.model

enum class LegLabel {
    SHORT_CONNECTION,
    HIGH_DEMAND,
    ;

    companion object {
        fun fromLabel(label: String): LegLabel? = values().firstOrNull { it.name.equals(label, ignoreCase = true) }
    }
}

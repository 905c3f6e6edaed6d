/*
 * Names four ways one string can be matched against another. toString gives each constant's
 * lowercase snake_case form.
 */
package via.rider.frontend.entity.pois.enums

enum class MatchMethod {
    EQUAL {
        override fun toString() = "equal"
    },
    STARTS_WITH {
        override fun toString() = "starts_with"
    },
    ENDS_WITH {
        override fun toString() = "ends_with"
    },
    CONTAINS {
        override fun toString() = "contains"
    }
}

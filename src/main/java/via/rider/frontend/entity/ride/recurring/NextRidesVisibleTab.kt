/*
 * Lists two tab values, and containsType matches a string exactly against their names, returning
 * false for null.
 */
package via.rider.frontend.entity.ride.recurring

enum class NextRidesVisibleTab {

    RIDE_LIST,
    CALENDAR;

    companion object {

        @JvmStatic
        fun containsType(type: String?): Boolean = values()
            .any { it.name == type }
    }
}

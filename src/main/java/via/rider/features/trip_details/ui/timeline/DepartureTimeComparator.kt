/*
 * Orders alternative lines by their trip's planned departure timestamp, earliest first;
 * compareValues puts a missing trip or timestamp before any set one.
 */
package via.rider.features.trip_details.ui.timeline

import via.rider.frontend.entity.directions.AlternativeLine

class DepartureTimeComparator : kotlin.Comparator<AlternativeLine> {
    override fun compare(o1: AlternativeLine, o2: AlternativeLine): Int {
        return compareValues(o1.trip?.plannedDepartureTs, o2.trip?.plannedDepartureTs)
    }
}

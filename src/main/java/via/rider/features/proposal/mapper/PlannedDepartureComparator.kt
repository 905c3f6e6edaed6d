/*
 * Orders alternative lines by planned departure time; compareValues puts missing trips or
 * timestamps first.
 */
package via.rider.features.proposal.mapper

import via.rider.frontend.entity.directions.AlternativeLine

class PlannedDepartureComparator : java.util.Comparator<AlternativeLine> {
    override fun compare(o1: AlternativeLine, o2: AlternativeLine): Int {
        return compareValues(o1.trip?.plannedDepartureTs, o2.trip?.plannedDepartureTs)
    }
}

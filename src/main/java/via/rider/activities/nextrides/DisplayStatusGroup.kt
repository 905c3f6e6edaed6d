/*
 * Holds status entries plus a visibility value; tests whether any, or exactly two, are complete.
 */
package via.rider.activities.nextrides

class DisplayStatusGroup(val statuses: ArrayList<DisplayStatusData>, val visibility: Int) {
    fun hasTwoCompleteStatuses() = statuses.all { it.hasTypeAndTitle() } && statuses.size == 2

    fun hasCompleteStatus() = statuses.any { it.hasTypeAndTitle() }
}

/*
 * Models a recurring ride's end choice as two variants that share the selected index. One adds an
 * endless flag and the other an expanded flag.
 */
package via.rider.features.booking_flow.usecases

sealed interface RecurringRideEndSelection {
    val selectedRecurringRideIndex: Int

    data class EndlessRecurringRideEndSelection(
        val isEndless: Boolean,
        override val selectedRecurringRideIndex: Int,
    ) : RecurringRideEndSelection

    data class StrictRecurringRideEndSelection(
        val isExpanded: Boolean,
        override val selectedRecurringRideIndex: Int,
    ) : RecurringRideEndSelection
}

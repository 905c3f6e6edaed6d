/*
 * Describes the rider's recurring-ride choice in one of three shapes, each carrying an
 * availability; only the disabled-selection object fixes that availability to hidden.
 */
package via.rider.features.booking_flow.ui.schedule.entities

import via.rider.features.booking_flow.usecases.RecurringDay

sealed interface RecurringRideSelection {
    val availability: RecurringRideAvailability

    /**
     * Only Hidden counts as unavailable, so a Disabled availability still reports true here.
     */
    val isAvailable: Boolean
        get() = availability != RecurringRideAvailability.RecurringRideHidden

    data object RecurringRideSelectionDisabled : RecurringRideSelection {
        override val availability: RecurringRideAvailability = RecurringRideAvailability.RecurringRideHidden
    }

    /**
     * Free choice of days; selected days come first and the default goes last, so selected [A]
     * with default B gives [A, B], while default A leaves [A].
     */
    data class CustomRecurringDaySelection(
        override val availability: RecurringRideAvailability,
        val availableRecurringDays: List<RecurringDay>,
        private val defaultSelectedRecurringDay: RecurringDay?,
        val selectedRecurringDays: List<RecurringDay>
    ) : RecurringRideSelection {
        // Selected days plus the default day (when present), without duplicates.
        val selectedRecurringDaysWithDefault: List<RecurringDay> =
            (selectedRecurringDays + listOfNotNull(defaultSelectedRecurringDay)).distinct()
    }

    /**
     * Keeps the chosen interval only as an index, not the option itself.
     */
    data class PreDefinedRecurringIntervalSelection(
        override val availability: RecurringRideAvailability,
        val selectedRecurringOptionIndex: Int
    ) : RecurringRideSelection
}

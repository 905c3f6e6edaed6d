/*
 * Holds the recurring-days part of the timeslots state: whether recurring days can be chosen and
 * the subtitle to show.
 */
package via.rider.features.timeslots.model

abstract class RecurringDaysState(
    val recurringDaysAvailable: Boolean,
    val recurringDaysSubtitle: String
): TimeslotsState() {

    /**
     * Concrete subclass, because the abstract base cannot be instantiated.
     */
    class RecurringDaysStateImpl(
        recurringDaysAvailable: Boolean,
        recurringDaysSubtitle: String
    ): RecurringDaysState(recurringDaysAvailable, recurringDaysSubtitle)
}

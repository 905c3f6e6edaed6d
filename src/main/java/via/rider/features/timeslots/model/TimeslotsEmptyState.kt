/*
 * A single shared instance that stands for a timeslots state carrying no data.
 */
package via.rider.features.timeslots.model

object TimeslotsEmptyState: TimeslotsState()

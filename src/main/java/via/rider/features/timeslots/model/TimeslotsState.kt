/*
 * Root of the timeslots state types. Because it is sealed, all of its subclasses must share this
 * module and package.
 */
package via.rider.features.timeslots.model

sealed class TimeslotsState

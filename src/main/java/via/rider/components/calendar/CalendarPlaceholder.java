/*
 * Empty final class with no members, fields or behaviour.
 */
package via.rider.components.calendar;

public final class CalendarPlaceholder {
}

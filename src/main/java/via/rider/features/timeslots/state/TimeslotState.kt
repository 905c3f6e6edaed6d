/*
 * Models the timeslot picker's three UI states: Idle, Available with the offered dates and
 * formatting data, or Dismissed.
 */
package via.rider.features.timeslots.state

import java.util.Date
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType

sealed class TimeslotState {
    class Idle : TimeslotState()
    class Available(
        val dateList: List<Date>,
        val timeslotDurationSecond: Long,
        val timeslotFormatType: TimeslotFormatType,
        val timeslotOffsetMillis: Long
    ) : TimeslotState()
    object Dismissed : TimeslotState()
}

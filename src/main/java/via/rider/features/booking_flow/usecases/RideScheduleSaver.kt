/*
 * Turns the selections held in a BookingScheduleRide into a RideSchedule and stores it in
 * RideScheduleRepository. saveRideSchedule picks one of three shapes: an empty one-time schedule
 * when the chosen departure time has already passed, a one-time schedule for the chosen time
 * window, or a recurring schedule whose type and weekdays come from the view-model delegate. All
 * the private resolvers index the plan's lists with the same selection indices, so those indices
 * must be in range or the lookup throws.
 */
package via.rider.features.booking_flow.usecases

import java.util.Date
import java.util.concurrent.TimeUnit
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.logging.ViaLogger
import via.rider.repository.RideScheduleRepository

class RideScheduleSaver(
    private val repository: RideScheduleRepository,
    private val viewModelDelegate: BookingScheduleRideSelectViewModelDelegate
) {
    companion object {
        private val logger = ViaLogger.getLogger(RideScheduleSaver::class.java)
    }

    /**
     * Null for an endless recurrence; otherwise the Date of the end day that
     * selectedRecurringRideIndex picks from availableRecurringEndDays.
     */
    private fun resolveRecurringEndDate(bookingSchedule: BookingScheduleRide): Date? =
        bookingSchedule.rideScheduleSelection.takeUnless {
            it.recurringEndDayDrawerSelection.isEndlessRecurring()
        }?.run {
            (availableRecurringEndDays[recurringEndDayDrawerSelection.selectedRecurringRideIndex]).day.time
        }

    private fun resolveSelectedPlan(bookingSchedule: BookingScheduleRide): TimeslotMethodPlan {
        return bookingSchedule.rideSchedulePlan.timeslotMethodPlans[bookingSchedule.rideScheduleSelection.selectedTimeslotMethodIndex]
    }

    private fun resolveSelectedTime(bookingSchedule: BookingScheduleRide): TimeslotTime {
        return resolveSelectedPlan(bookingSchedule).availableTimes[bookingSchedule.rideScheduleSelection.selectedTimeslotTimeIndex]
    }

    /** The end of the time's window (its slot's end for a RANGE slot, the time itself for START_TIME). */
    private fun TimeslotTime.endTime() = Date(dateTime.time + TimeUnit.SECONDS.toMillis(timeWindowInSeconds))

    /**
     * Exact match on the lowercase name "departure"; any other method name counts as not a
     * departure.
     */
    private fun isDeparture(bookingSchedule: BookingScheduleRide) =
        resolveSelectedPlan(bookingSchedule).timeslotMethodName == "departure"

    /**
     * True when a departure slot starts at or before the current time, e.g. a 10:00 slot checked
     * at 10:05.
     */
    private fun isDepartureNow(bookingSchedule: BookingScheduleRide) =
        isDeparture(bookingSchedule) && resolveSelectedTime(bookingSchedule).dateTime <= Date()

    /**
     * Only the endless subtype with its flag set counts; every other RecurringRideEndSelection is
     * treated as having an end date.
     */
    private fun RecurringRideEndSelection.isEndlessRecurring(): Boolean =
        this is RecurringRideEndSelection.EndlessRecurringRideEndSelection && isEndless

    /**
     * Null when the delegate returns no recurrence options, which makes saveRideSchedule log a
     * warning and save nothing.
     */
    private fun buildRideSchedule(bookingSchedule: BookingScheduleRide): RideSchedule? {
        return viewModelDelegate.getRecurrenceOptions(bookingSchedule)
            ?.let { (recurringType, webRecurrenceWeekDays) ->
                RideSchedule(
                    resolveSelectedTime(bookingSchedule).dateTime,
                    resolveSelectedTime(bookingSchedule).endTime(),
                    resolveRecurringEndDate(bookingSchedule),
                    resolveSelectedTime(bookingSchedule).run { label(this) },
                    recurringType,
                    resolveSelectedPlan(bookingSchedule).timeslotFormatType,
                    webRecurrenceWeekDays
                )
            }
    }

    fun saveRideSchedule(bookingSchedule: BookingScheduleRide?) {
        bookingSchedule?.run {
            when {
                // Checked first, so even a recurring selection whose departure time has passed is
                // saved as one-time with null times and label.
                isDepartureNow(this) ->
                    RideSchedule(
                        null, null, null, null,
                        RecurringType.OT,
                        resolveSelectedPlan(this).timeslotFormatType,
                        null
                    )

                // One-time ride: the window's start and end, with no recurring end date and no
                // weekdays.
                !rideScheduleSelection.isRecurringRideActive ->
                    RideSchedule(
                        resolveSelectedTime(this).dateTime,
                        resolveSelectedTime(this).endTime(),
                        null,
                        resolveSelectedTime(this).run { label(this) },
                        RecurringType.OT,
                        resolveSelectedPlan(this).timeslotFormatType,
                        null,
                    )

                else ->
                    buildRideSchedule(this)
            }
        }.let { rideSchedule ->
            if (rideSchedule == null)
                // Also reached when buildRideSchedule returned null, not only for a null input.
                logger.warning("BookingScheduleRide is null")
            else {
                logger.info("save ride schedule to repository: ${rideSchedule}")
                repository.save(rideSchedule)
            }
        }
    }
}

/*
 * Turns an optional ride schedule into the model for the proposal's schedule button: its icon, its
 * main and secondary text, whether it is selected and whether scheduling can be opened.
 * buildScheduleOption is the only public entry. It picks one of three cases and composes the
 * private helpers: formatDay renders the day or recurrence, formatTimeSlot renders the time by
 * slot format, and getRecurrenceIcon picks the icon. Toggles are read both from the injected
 * repository and from FeatureTogglesEntryPoint, and timeslot availability comes from the
 * prescheduling repository.
 */
package via.rider.features.proposal.mapper

import android.content.res.Resources
import android.text.format.DateUtils
import androidx.annotation.DrawableRes
import java.util.Date
import java.util.Locale
import ridewithvia.mts.maricopamet.R
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.model.ProposalScheduleModel
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.DateUtils2

class ProposalScheduleFormatter(
    private val resources: Resources,
    private val featureToggles: LocalFeatureToggleRepository,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository,
) {
    /**
     * Used by formatTime for every rendered time; the formatter below is used by formatDay only
     * for one-time rides not falling on today.
     */
    private val dateFormat = DateUtils2.getTimeFormatter()
    private val timeFormat = DateUtils2.getDateFormatter()
    /**
     * Captured once at construction and used only when capitalizing a first letter.
     */
    private val locale = Locale.getDefault()

    /**
     * Uppercases just the first character, so "daily" becomes "Daily"; an empty string is returned
     * as is.
     */
    private fun capitalize(s: String): String {
        return if (s.isNotEmpty()) {
            val first = s[0]
            val firstUpper = if (first.isLowerCase()) first.uppercase(locale) else first.toString()
            firstUpper + s.substring(1)
        } else {
            s
        }
    }

    private fun formatTime(startTime: Date): String = dateFormat.format(startTime)

    private fun formatTimeRange(startTime: Date, endTime: Date): String =
        "${formatTime(startTime)} - ${formatTime(endTime)}"

    /**
     * Daily with no listed days shows the daily label, while daily with days and custom days both
     * show a count, so three listed days passes "3". One-time or missing types show the today
     * label or a formatted date.
     */
    private fun formatDay(rideSchedule: RideSchedule, timeToFormat: Date): String {
        return when (rideSchedule.recurringSeriesType) {
            RecurringType.D -> if (rideSchedule.recurringDays.isNullOrEmpty()) {
                capitalize(resources.getString(R.string.scheduler_ride_repetition_daily))
            } else {
                resources.getString(
                    R.string.scheduler_ride_repetition_number_of_days,
                    rideSchedule.recurringDays?.size.toString(),
                )
            }
            RecurringType.W -> capitalize(resources.getString(R.string.scheduler_ride_repetition_weekly))
            RecurringType.CD -> resources.getString(
                R.string.scheduler_ride_repetition_number_of_days,
                rideSchedule.recurringDays?.size.toString(),
            )
            null, RecurringType.OT -> if (DateUtils.isToday(timeToFormat.time)) {
                resources.getString(R.string.scheduler_today)
            } else {
                timeFormat.format(timeToFormat)
            }
        }
    }

    private fun formatTimeSlot(rideSchedule: RideSchedule, startTime: Date): String {
        val endTime = rideSchedule.endTime
        return when (rideSchedule.timeSlotFormatType) {
            TimeslotFormatType.START_TIME, null -> formatTime(startTime)

            // RANGE needs an end time; without one it shows only the start time, as START_TIME and
            // a missing type do.
            TimeslotFormatType.RANGE -> if (endTime != null) {
                formatTimeRange(startTime, endTime)
            } else {
                formatTime(startTime)
            }

            TimeslotFormatType.MEDIAN -> {
                val timeSlotsOffset = rideSchedule.timeSlotsOffset
                if (timeSlotsOffset != null) {
                    // The offset is added as milliseconds, so a 10:00 start with an offset of
                    // 900000 shows 10:15.
                    val medianTime = Date(startTime.time + timeSlotsOffset.toLong())
                    formatTime(medianTime)
                } else {
                    formatTime(startTime)
                }
            }
        }
    }

    @DrawableRes
    private fun getRecurrenceIcon(recurringSeriesType: RecurringType?): Int {
        return when (recurringSeriesType) {
            RecurringType.D, RecurringType.W, RecurringType.CD -> R.drawable.ic_plex_refresh
            RecurringType.OT, null -> R.drawable.ic_date
        }
    }

    /**
     * Formats the schedule summary for the schedule option.
     * Returns the formatted summary text or null if scheduling is not enabled.
     */
    private fun formatScheduleSummary(rideSchedule: RideSchedule, startTime: Date): String? =
        FeatureTogglesEntryPoint.getEntryPoint().getLocalRepository().allowPreschedulingRides()
            .takeIf { it }?.let {
                val formattedDay = formatDay(rideSchedule, startTime)
                val formattedTime = formatTimeSlot(rideSchedule, startTime)
                "$formattedDay, $formattedTime"
            }

    /**
     * Checks if ride prescheduling is permitted based on current configuration.
     *
     * Prescheduling is allowed only when:
     * - Ride prescheduling feature is enabled AND
     * - On-demand booking is not blocked OR a "today, now and schedule" time slot exists
     *
     * @return `true` if prescheduling is permitted, `false` otherwise
     */
    private fun canPreschedule(): Boolean =
        featureToggles.allowPreschedulingRides() && (
            !featureToggles.shouldBlockOnDemandBooking() ||
                preschedulingTimeslotsRepository.containsTodayNowAndScheduleBookingType()
            )

    fun buildScheduleOption(rideSchedule: RideSchedule?): ProposalScheduleModel {
        val startTime = rideSchedule?.startTime
        // True exactly when startTime is non-null, so it is always true in both scheduled branches
        // below.
        val isRideScheduled = rideSchedule?.startTime != null

        // A missing schedule and a schedule without a start time are both treated as an immediate
        // ride.
        return if (rideSchedule == null || startTime == null) {
            // No schedule set, show "Now" or "Schedule" button
            val defaultText =
                if (!preschedulingTimeslotsRepository.containsTodayNowBookingType() &&
                    !preschedulingTimeslotsRepository.containsImmediateBookingType()
                ) {
                    // The schedule label is used only when neither today-now nor immediate booking
                    // types exist; otherwise the now label is shown.
                    R.string.proposal_schedule_btn
                } else {
                    R.string.scheduler_now
                }
            // Not selected. Whether scheduling can be opened comes from canPreschedule, which
            // needs the prescheduling toggle plus either unblocked on-demand booking or a
            // today-now-and-schedule slot.
            ProposalScheduleModel(
                iconDrawableResource = R.drawable.ic_date,
                text = resources.getString(defaultText),
                isSchedulingEnabled = canPreschedule(),
                isScheduledForNow = true,
                isSelected = false,
            )
        } else if (FeatureTogglesEntryPoint.getEntryPoint().getLocalRepository().allowPreschedulingRides()) {
            val formattedDate = formatDay(rideSchedule, startTime)
            // The template holds only the date placeholder, so the text equals formattedDate.
            val text = "{date}".replace("{date}", formattedDate)
            // Reads the same entry-point toggle that chose this branch, so the summary is the
            // day-and-time string unless the toggle changes between reads.
            val summary = formatScheduleSummary(rideSchedule, startTime)
            val icon = getRecurrenceIcon(rideSchedule.recurringSeriesType)

            ProposalScheduleModel(
                iconDrawableResource = icon,
                text = text,
                isSchedulingEnabled = true,
                isScheduledForNow = false,
                isSelected = true,
                proposalButtonSecondaryText = summary,
            )
        } else {
            val formattedDate = formatDay(rideSchedule, startTime)
            val formattedTime = formatTimeSlot(rideSchedule, startTime)
            // Here the main text carries both parts: a weekly ride at 08:00 reads as the weekly
            // label followed by ", 08:00".
            val text =
                "{date}, {time}"
                    .replace("{date}", formattedDate)
                    .replace("{time}", formattedTime)
            // This branch runs when the toggle is off, so the same check leaves the summary null
            // unless the toggle changes between reads.
            val summary = formatScheduleSummary(rideSchedule, startTime)
            val icon = getRecurrenceIcon(rideSchedule.recurringSeriesType)

            ProposalScheduleModel(
                iconDrawableResource = icon,
                text = text,
                isSchedulingEnabled = true,
                isScheduledForNow = false,
                isSelected = isRideScheduled,
                proposalButtonSecondaryText = summary,
            )
        }
    }
}

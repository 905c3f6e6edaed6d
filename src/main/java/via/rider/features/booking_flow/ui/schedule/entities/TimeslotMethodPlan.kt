package via.rider.features.booking_flow.ui.schedule.entities

import via.rider.features.booking_flow.usecases.RecurringEndDay
import via.rider.features.booking_flow.usecases.TimeslotDay
import via.rider.features.booking_flow.usecases.TimeslotTime
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType

/**
 * Конфигурация выбора времени для метода таймслотов.
 */
data class TimeslotMethodPlan(
    val timeslotMethodName: String?,
    val isShowNowTimestampAllowed: Boolean,
    val timeslotFormatType: TimeslotFormatType?,
    val isPredeterminedSingleTimeslot: Boolean,
    val isAllowEmptyEndDateTimestamp: Boolean,
    val timeslotTitle: String,
    val timeslotTimePickerSubtitle: String?,
    val availableDays: List<TimeslotDay>,
    val availableTimes: List<TimeslotTime>,
    val recurringSelectionType: RecurringSelectionType,
    val allRecurringEndDays: List<RecurringEndDay>,
    val shouldShowRecurringDisclaimer: Boolean,
    val daysAheadToPreventRecurringRides: Int?,
) {
    // Выводит только имя метода, без остальных полей.
    override fun toString() = "TimeslotMethodPlan (timeslotMethodName=$timeslotMethodName)"
}

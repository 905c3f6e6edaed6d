/*
 * Builds and edits the ride-scheduling state for the booking flow. It loads prescheduled
 * timeslots, turns each timeslot method into a plan of selectable days, times and recurring-ride
 * options, and picks a default selection. It publishes the result through a single StateFlow of
 * Result. The picker callbacks each rewrite only the selection part of a loaded schedule through
 * updateRideSchedule. onStart saves a snapshot, and onBack restores it. cancel and reset stop any
 * load in progress and clear the state, while confirm and reset drop the snapshot.
 */
package via.rider.features.booking_flow.usecases

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.pelvevan.design_system.PlexTheme
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.analytics.logs.trip.prescheduling.PrescheduleEntryAnalyticsLog
import via.rider.analytics.logs.trip.prescheduling.PrescheduleLoadedAnalyticsLog
import via.rider.analytics.logs.trip.prescheduling.PrescheduleModifiedAnalyticsLog
import via.rider.analytics.logs.trip.prescheduling.PreschedulingSelectionLog
import via.rider.analytics.logs.trip.prescheduling.SetPrescheduledRideAnalyticsLog
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.extensions.toDayOf
import via.rider.features.booking_flow.extensions.toDayOfWeek
import via.rider.features.booking_flow.extensions.endOfDay
import via.rider.features.booking_flow.extensions.clearSecondsAndMillis
import via.rider.features.booking_flow.mapper.WeekDaysMapper
import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideAvailability
import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideSelection
import via.rider.features.booking_flow.ui.schedule.entities.RecurringSelectionType
import via.rider.features.booking_flow.ui.schedule.entities.RideSchedulePlan
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PrescheduleRepository
import via.rider.util.DateUtils2

/**
 * Holds the only mutable state: the published schedule, the snapshot saved on start, and the
 * loader that runs the initial load. Every other method derives values from these or rewrites
 * them.
 */
class BookingScheduleRideSelectViewModelDelegateImpl(
    internal val context: Context,
    internal val prescheduleRepository: PrescheduleRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val isTalkBackEnabledUseCase: IsTalkBackEnabledUseCase,
    private val recurringDaysMapper: WeekDaysMapper,
    private val getWorkDaysUseCase: GetWorkDaysUseCase,
) : BookingScheduleRideSelectViewModelDelegate {

    /**
     * Snapshot taken by onStart and restored by onBack. It is null when nothing was loaded at
     * start, and after confirm, reset or a restore.
     */
    private var savedInitialSchedule: BookingScheduleRide? = null
    /**
     * Runs the initial load so that cancel, reset and onBack can stop it before it publishes.
     */
    private var initialStateLoader = CancellableInitialStateLoader()
    /**
     * Null means nothing is loaded or a load is in progress. A success holds the full schedule,
     * and a failure holds the loading error.
     */
    private val rideScheduleState = MutableStateFlow<Result<BookingScheduleRide>?>(null)

    override val bookingScheduleRideFlow: StateFlow<Result<BookingScheduleRide>?> = rideScheduleState.asStateFlow()

    /**
     * Emits the selected time of the current schedule, or null while the state is empty or failed.
     * mapLatest drops a pending value when a newer state arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val selectedTime: Flow<TimeslotTime?> = rideScheduleState
        .map { it?.getOrNull() }
        .mapLatest { it?.selectedTime }

    /**
     * Date format used when a day falls in the current year. The pattern comes from a localized
     * string filled with a weekday pattern and a month-day pattern, and the first locale of the
     * app configuration is used.
     */
    internal val shortDayFormat = ViaRiderApplication.getInstance().let { application ->
        SimpleDateFormat(
            application
                .getLokaliseResources()
                .getString(
                    R.string.scheduler_day_picker_short_format,
                    "EEE",
                    DateUtils2.getMonthDayPattern(),
                ),
            application.resources.configuration.locales[0],
        )
    }
    /**
     * Date format used for days in other years and for recurring end days. It takes the same
     * arguments as the short format plus a year pattern.
     */
    internal val longDayFormat = ViaRiderApplication.getInstance().let { application ->
        SimpleDateFormat(
            application
                .getLokaliseResources()
                .getString(
                    R.string.scheduler_day_picker_long_format,
                    "EEE",
                    DateUtils2.getMonthDayPattern(),
                    "yyyy",
                ),
            application.resources.configuration.locales[0],
        )
    }

    /**
     * Orchestrates the ride scheduling initial state loading.
     */
    override suspend fun loadScheduleRideDetailsInitialState(
        stepMetaData: ScheduleRideStepMetaData,
        onCompleted: suspend () -> Unit,
    ) {
        // Clears the state first, so observers see the loading state rather than the previous
        // schedule while the new one loads.
        initialStateLoader.load {
            rideScheduleState.value = null
            runCatching {
                logger.info("loading initial state: $stepMetaData")
                loadRideSchedule(stepMetaData)
            }.onSuccess { initialSchedule ->
                coroutineContext.ensureActive()
                rideScheduleState.value = Result.success(initialSchedule)

                // Must run after the state is set, because the log reads the selected plan from
                // the published flow.
                logScheduleLoaded()

                // Runs only after a successful load; a failed load publishes the error and does
                // not call it.
                onCompleted.invoke()
            }.onFailure {
                rideScheduleState.value = Result.failure(it)
            }
        }
    }

    /**
     * Loads the timeslots and maps them to a [BookingScheduleRide] used by the Booking Flow UI.
     */
    private suspend fun loadRideSchedule(stepMetaData: ScheduleRideStepMetaData): BookingScheduleRide {
        // Each step needs the previous one: responses become plans, the plans form the schedule
        // plan, and the default selection is built from that plan.
        val timeslots = loadTimeslots(stepMetaData)
        val timeslotTypes = getTimeslotTypePlans(timeslots, stepMetaData.timeslotMethods)
        val schedulePlan = RideSchedulePlan(timeslotMethodPlans = timeslotTypes)
        return BookingScheduleRide(
            rideSchedulePlan = schedulePlan,
            rideScheduleSelection = buildRideSchedule(schedulePlan),
            isTalkBackMode = isTalkBackEnabledUseCase.isTalkBackEnabled(),
            timePickerTextStyle = getTimePickerTextStyle(),
        )
    }

    /**
     * Runs the request work inside coroutineScope, so the call returns only after all child work
     * finishes, and a failing child cancels the rest.
     */
    private suspend fun loadTimeslots(stepMetaData: ScheduleRideStepMetaData): List<PrescheduledTimeslotsResponse> =
        coroutineScope(BookingScheduleRideSelectViewModelDelegateImplLoadTimeslotsClosure2(stepMetaData, this))

    private suspend fun getTimeslotTypePlans(
        responses: List<PrescheduledTimeslotsResponse>,
        timeslotMethods: PrescheduledTimeslotsMethodsResponse,
    ): List<TimeslotMethodPlan> {
        // Orders the plans with departure first, then the remaining responses in their original
        // order. For example, [arrival, departure, other] becomes [departure, arrival, other].
        // With no departure response, the leading null is removed by filterNotNull.
        val departureResponse = responses.firstOrNull { it.timeSlotMethod == "departure" }
        return (listOf(departureResponse) + (responses - departureResponse)).filterNotNull().map { response ->
            val (daysGroups, timesGroups, availableRecurringEndDays) = buildTimeslotGroups(
                response,
                timeslotMethods,
            )
            // One plan per response. isShowNowTimestampAllowed is the same condition that decides
            // whether the current time is prepended to the timeslot dates.
            TimeslotMethodPlan(
                timeslotMethodName = response.timeSlotMethod,
                isShowNowTimestampAllowed = shouldShowRecurring(response, timeslotMethods),
                timeslotFormatType = response.timeslotFormatType,
                isPredeterminedSingleTimeslot = response.isPredeterminedSingleTimeslot,
                isAllowEmptyEndDateTimestamp = response.isAllowEmptyEndDateTimestamp,
                timeslotTitle = response.prescheduledSelectorCallToAction,
                timeslotTimePickerSubtitle = getTimeslotSubtitle(response),
                availableDays = daysGroups,
                availableTimes = timesGroups,
                recurringSelectionType = recurringSelectionType(response),
                allRecurringEndDays = availableRecurringEndDays,
                shouldShowRecurringDisclaimer = getWorkDaysUseCase.isFeatureEnabled(),
                daysAheadToPreventRecurringRides = response.daysAheadToPreventRecurringRides,
            )
        }
    }

    /**
     * Only the arrival and departure methods get a subtitle; any other method name gives null.
     */
    private fun getTimeslotSubtitle(response: PrescheduledTimeslotsResponse) = when (response.timeSlotMethod) {
        "arrival" -> context.getString(
            R.string.scheduler_arrive_by_subtitle,
        )

        "departure" -> context.getString(
            R.string.scheduler_depart_at_subtitle,
        )

        else -> null
    }

    /**
     * A CD series type anywhere in the list takes priority and enables custom weekday selection.
     * Any other non-empty list gives predefined intervals. A null or empty list allows one-time
     * rides only.
     */
    private suspend fun recurringSelectionType(response: PrescheduledTimeslotsResponse): RecurringSelectionType {
        val recurringTypes = response.seriesTypes ?: emptyList()
        return if (recurringTypes.any { it.type == RecurringType.CD }) {
            val recurringDaysGroups = getRecurringAvailableDaysGroups(response)
            RecurringSelectionType.CustomRecurringDaySelectionType(recurringDaysGroups)
        } else if (recurringTypes.isNotEmpty()) {
            RecurringSelectionType.PreDefinedRecurringInterval(recurringTypes)
        } else {
            RecurringSelectionType.OnTimeOnlyRides
        }
    }

    private suspend fun getRecurringAvailableDaysGroups(
        response: PrescheduledTimeslotsResponse,
    ): MutableList<List<RecurringDay>> {
        val recurringDaysGroups = mutableListOf<List<RecurringDay>>()
        // Produces one list of week days per work-day group. Each group decides through its
        // validator which days can be selected.
        getWorkDaysUseCase.loadWorkDaysGroups(response).forEach { recurringDays ->
            recurringDaysGroups.add(
                recurringDaysMapper.buildWeekDays(
                    isDaySelectableValidator = BookingScheduleRideSelectViewModelDelegateImplGetRecurringAvailableDaysGroupsClosure2x1x1(recurringDays),
                ),
            )
        }
        return recurringDaysGroups
    }

    private suspend fun buildTimeslotGroups(
        response: PrescheduledTimeslotsResponse,
        timeslotMethods: PrescheduledTimeslotsMethodsResponse,
    ): Triple<List<TimeslotDay>, List<TimeslotTime>, List<RecurringEndDay>> {
        // Both formatters are built once per response. The time formatter captures the current
        // time here, so its "now" label reflects load time, not display time.
        val dayPickerFormatter = dayPickerFormatter(response)
        val timePickerFormatter = timeFormatter(response)
        // group by day
        val timeSlotsDays = getTimeslotDates(response, timeslotMethods)
            .groupBy { Calendar.getInstance().toDayOf(it) }
            .mapKeys { (dateCal, _) ->
                TimeslotDay(dateCal, dayPickerFormatter)
            }
        // create timeslot times
        val timeSlotTimes = timeSlotsDays.flatMap { (day, timeslots) ->
            timeslots.map { timeslot ->
                TimeslotTime(
                    day = day,
                    dateTime = timeslot,
                    timeWindowInSeconds = response.timeslotWindow(),
                    label = timePickerFormatter,
                )
            }.also { day.timeslotTimes = it }
        }
        // Each TimeslotTime keeps its day, so distinct recovers the days in the order they first
        // appear. Days with no times cannot appear here.
        val days = timeSlotTimes.map { it.day }.distinct()
        // The third list has one end day per available day, at the same index.
        // invalidateRecurringEndDays relies on this when it drops end days by day index.
        return Triple(
            first = days,
            second = timeSlotTimes,
            third = days.map { day ->
                val endDay = day.day.endOfDay()
                // Each end day is the end of its available day, labelled with the long format, so
                // the year is always shown.
                RecurringEndDay(endDay, longDayFormat.format(endDay.time))
            },
        )
    }

    private fun getTimeslotDates(
        response: PrescheduledTimeslotsResponse,
        timeslotMethods: PrescheduledTimeslotsMethodsResponse,
    ): List<Date> {
        // Opening timestamps arrive in seconds; for example, 1700000000 becomes 1700000000000 ms.
        val timeslotDates = response.timeslotOpeningTs.map { Date(TimeUnit.SECONDS.toMillis(it)) }
        // Prepends the current moment as an extra selectable time when on-demand booking applies
        // to this plan. It is skipped when the first opening timestamp already compares equal to
        // now with seconds and milliseconds cleared.
        val todayDate = Calendar.getInstance()
            .takeIf { shouldShowRecurring(response, timeslotMethods) }
            ?.takeIf { todayCalendar ->
                timeslotDates.getOrNull(0)?.let { firstDate ->
                    val firstDateCal = Calendar.getInstance().apply { time = firstDate }
                    todayCalendar.clearSecondsAndMillis() != firstDateCal
                } ?: true
            }?.time
        // listOfNotNull drops the current moment when either condition above fails, leaving only
        // the response timestamps.
        return listOfNotNull(todayDate) + timeslotDates
    }

    private fun shouldShowRecurring(
        response: PrescheduledTimeslotsResponse,
        timeslotMethods: PrescheduledTimeslotsMethodsResponse,
    ): Boolean {
        val bookingTypes = timeslotMethods.bookingTypes ?: emptyList()
        val isOnDemandBookingAvailable = BookingTypeEnum.TODAY_NOW in bookingTypes ||
            BookingTypeEnum.IMMEDIATE in bookingTypes
        val hostedAsDepartAt = response.timeSlotMethod != "arrival"
        val isOnDemandBooking = !localFeatureToggleRepository.shouldBlockOnDemandBooking()
        // Requires an on-demand booking type, a plan that is not an arrival plan, and on-demand
        // booking not blocked.
        return isOnDemandBookingAvailable && hostedAsDepartAt && isOnDemandBooking
    }

    private fun dayPickerFormatter(
        response: PrescheduledTimeslotsResponse,
    ): (selectedDay: TimeslotDay) -> String {
        // Computes today's day once. Each formatted day is compared with it only by calendar year.
        val today = Calendar.getInstance().toDayOf(Date())
        return { day: TimeslotDay ->
            val format = if (day.day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                shortDayFormat
            } else {
                longDayFormat
            }
            format.format(day.day.time)
        }
    }

    /**
     * The window used for the "now" check is always the full slot duration, with 1800 seconds when
     * absent, whatever the format type.
     */
    private fun timeFormatter(
        response: PrescheduledTimeslotsResponse,
    ): (selectedTime: TimeslotTime) -> String {
        val now = Date()
        val timeslotWindowMs = TimeUnit.SECONDS.toMillis(response.timeslotDurationSec ?: 1800L)
        return { time: TimeslotTime ->
            val timeFormat = DateFormat.getTimeFormat(context)
            when {
                // The slot is labelled "now" while the current time is within the half-open
                // window. For example, a slot at 10:00 with 1800 seconds covers 10:00 up to, but
                // not including, 10:30.
                now.time in time.dateTime.time until time.dateTime.time + timeslotWindowMs -> {
                    context.getString(R.string.scheduler_time_picker_now_format)
                }

                // A range label shows start and end. For example, 10:00 with a 1800-second
                // duration gives "10:00 - 10:30" in the device's time format.
                response.timeslotFormatType == TimeslotFormatType.RANGE -> {
                    "${timeFormat.format(time.dateTime)} - ${timeFormat.format(Date(time.dateTime.time + timeslotWindowMs))}"
                }

                else -> timeFormat.format(time.dateTime)
            }
        }
    }

    /**
     * The window in seconds stored on each time. RANGE uses the full duration, START_TIME has
     * none, and MEDIAN uses half, so the 1800-second default becomes 900.
     */
    fun PrescheduledTimeslotsResponse.timeslotWindow(): Long = when (timeslotFormatType) {
        TimeslotFormatType.RANGE -> timeslotDurationSec ?: 1800L
        TimeslotFormatType.START_TIME -> 0L
        TimeslotFormatType.MEDIAN -> (timeslotDurationSec ?: 1800L) / 2
    }

    /**
     * Returns a composable lambda, so the 24-hour setting is read when the picker composes rather
     * than at load time. The 24-hour style uses h2, the 12-hour style h3.
     */
    private fun getTimePickerTextStyle(): @Composable () -> TextStyle = {
        if (DateFormat.is24HourFormat(context)) {
            PlexTheme.typography.h2
        } else {
            PlexTheme.typography.h3
        }
    }

    // Picks the first plan with times that shows recurring rides, else the first plan with times.
    private fun List<TimeslotMethodPlan>.defaultTimeslotIndex(): Int {
        // Plans without times are skipped first. If no plan has times, the first plan is used, and
        // an empty list gives index 0, because indexOf(null) returns -1 and is then raised to 0.
        val plansWithTimes = filter { it.availableTimes.isNotEmpty() }
        val defaultPlan = plansWithTimes.firstOrNull { it.isShowNowTimestampAllowed }
            ?: plansWithTimes.firstOrNull()
            ?: firstOrNull()
        return indexOf(defaultPlan).coerceAtLeast(0)
    }

    /**
     * The default selection starts at the first day and first time of the chosen plan, with
     * recurring off and the last end day selected.
     */
    private fun buildRideSchedule(
        schedulePlan: RideSchedulePlan,
        selectedTimeslotTypeIndex: Int = schedulePlan.timeslotMethodPlans.defaultTimeslotIndex(),
    ): RideScheduleSelection {
        val timeslotTypePlan = schedulePlan.timeslotMethodPlans[selectedTimeslotTypeIndex]
        val availability = getTimeslotAvailability(timeslotTypePlan, selectedTimeslotTimeIndex = 0)
        return RideScheduleSelection(
            selectedTimeslotMethodIndex = selectedTimeslotTypeIndex,
            selectedTimeslotDayIndex = 0,
            selectedTimeslotTimeIndex = 0,
            isRecurringRideSelectedByUser = false,
            recurringRideSelection = timeslotTypePlan
                .buildDayScheduleType(
                    recurringAvailability = availability,
                    selectedTimeslotDayIndex = 0,
                ),
            availableRecurringEndDays = timeslotTypePlan.allRecurringEndDays,
            recurringEndDayDrawerSelection = timeslotTypePlan.toRecurringEndDaySelection(),
        )
    }

    /**
     * A time in the future makes recurring rides active when it is far enough ahead, and disabled
     * with a message naming the day count otherwise. A time that is not after now hides recurring
     * rides.
     */
    internal fun getTimeslotAvailability(
        timeslotPlan: TimeslotMethodPlan,
        selectedTimeslotTimeIndex: Int,
    ): RecurringRideAvailability = if (timeslotPlan.isSelectedTimeInFuture(selectedTimeslotTimeIndex)) {
        if (timeslotPlan.isSelectedTimeWithinRecurringWindow(selectedTimeslotTimeIndex)) {
            RecurringRideAvailability.RecurringRideActive
        } else {
            RecurringRideAvailability.RecurringRideDisabled(
                message = context.getString(
                    R.string.scheduler_subtitle_recurring_ride_blocked,
                    timeslotPlan.daysAheadToPreventRecurringRides,
                ),
            )
        }
    } else {
        RecurringRideAvailability.RecurringRideHidden
    }

    private fun TimeslotMethodPlan.isSelectedTimeWithinRecurringWindow(selectedTimeIndex: Int): Boolean {
        // The cut-off is the current day moved forward by the plan's days-ahead value, with 0 when
        // that value is absent. The selected time must be at or after it.
        val activeRideLine = Calendar.getInstance()
            .apply {
                toDayOf(Date())
                add(Calendar.DATE, daysAheadToPreventRecurringRides ?: 0)
            }.time
        return activeRideLine <= availableTimes[selectedTimeIndex].dateTime
    }

    private fun TimeslotMethodPlan.isSelectedTimeInFuture(selectedTimeIndex: Int) =
        availableTimes[selectedTimeIndex].dateTime > Date()

    /**
     * The last end day is selected by default. Plans that allow an empty end date start as
     * endless; the others start strict and collapsed.
     */
    internal fun TimeslotMethodPlan.toRecurringEndDaySelection(): RecurringRideEndSelection {
        val lastEndDayIndex = allRecurringEndDays.lastIndex
        return if (isAllowEmptyEndDateTimestamp) {
            RecurringRideEndSelection.EndlessRecurringRideEndSelection(isEndless = true, selectedRecurringRideIndex = lastEndDayIndex)
        } else {
            RecurringRideEndSelection.StrictRecurringRideEndSelection(isExpanded = false, selectedRecurringRideIndex = lastEndDayIndex)
        }
    }

    private fun TimeslotMethodPlan.buildDayScheduleType(
        recurringAvailability: RecurringRideAvailability,
        selectedTimeslotDayIndex: Int,
    ): RecurringRideSelection = when (val selectionType = recurringSelectionType) {
        is RecurringSelectionType.CustomRecurringDaySelectionType -> {
            // The days list may be empty, so the lookup can give null. The matching helpers then
            // decide the day groups and the default day.
            val selectedDay = availableDays
                .getOrNull(selectedTimeslotDayIndex)
            val availableRecurringDays = selectionType.findMatchingDayGroups(selectedDay)
            val defaultDay = availableRecurringDays?.findMatchingRecurringDay(selectedDay)
            RecurringRideSelection.CustomRecurringDaySelection(
                availability = recurringAvailability,
                availableRecurringDays = availableRecurringDays ?: emptyList(),
                defaultSelectedRecurringDay = defaultDay,
                selectedRecurringDays = emptyList(),
            )
        }

        is RecurringSelectionType.PreDefinedRecurringInterval -> {
            RecurringRideSelection.PreDefinedRecurringIntervalSelection(
                availability = recurringAvailability,
                selectedRecurringOptionIndex = 0,
            )
        }

        // One-time-only plans offer no recurring selection, whatever the availability.
        RecurringSelectionType.OnTimeOnlyRides -> {
            RecurringRideSelection.RecurringRideSelectionDisabled
        }
    }

    /**
     * Recomputes availability and the matching weekday group for the day of the selected time.
     * Days the user picked are kept only when the new group equals the previous one; otherwise
     * they are cleared. Selections that are not custom-day selections pass through unchanged.
     */
    internal fun RideScheduleSelection.invalidateDefaultRecurringDay(timeslotPlan: TimeslotMethodPlan): RideScheduleSelection {
        logger.info("invalidate default recurring day")
        val availability = getTimeslotAvailability(timeslotPlan, selectedTimeslotTimeIndex)
        val selectedDay = timeslotPlan.availableTimes[selectedTimeslotTimeIndex].day
        val updatedRecurringRideSelection = (recurringRideSelection as? RecurringRideSelection.CustomRecurringDaySelection)?.let { selection ->
            val availableRecurringDays = (timeslotPlan.recurringSelectionType as? RecurringSelectionType.CustomRecurringDaySelectionType)
                ?.findMatchingDayGroups(selectedDay)
            val defaultDay = availableRecurringDays?.findMatchingRecurringDay(selectedDay)
            selection.copy(
                availability = availability,
                availableRecurringDays = availableRecurringDays ?: emptyList(),
                defaultSelectedRecurringDay = defaultDay,
                selectedRecurringDays = selection.selectedRecurringDays
                    .takeIf { selection.availableRecurringDays == availableRecurringDays } ?: emptyList(),
            )
        } ?: recurringRideSelection
        return copy(recurringRideSelection = updatedRecurringRideSelection)
    }

    /**
     * Drops end days that fall before the selected day, and keeps the previously chosen end day if
     * it is still listed. For example, with end days d0 to d4, selected day index 2 and d4 chosen
     * before, the list becomes d2 to d4 and the index becomes 2. A missing match gives index 0.
     */
    internal fun RideScheduleSelection.invalidateRecurringEndDays(timeslotPlan: TimeslotMethodPlan): RideScheduleSelection {
        logger.info("invalidate recurring End days")
        val endDays = timeslotPlan.allRecurringEndDays.drop(selectedTimeslotDayIndex)
        // With no previous end days there is nothing to match, so the first remaining end day is
        // selected.
        val endDayIndex = if (availableRecurringEndDays.isEmpty()) {
            0
        } else {
            val selectedEndDay = availableRecurringEndDays.getOrNull(recurringEndDayDrawerSelection.selectedRecurringRideIndex)
            endDays.indexOfFirst { it.day == selectedEndDay?.day }.coerceAtLeast(0)
        }
        return copy(
            availableRecurringEndDays = endDays,
            recurringEndDayDrawerSelection = recurringEndDayDrawerSelection.withSelectedEndDay(endDayIndex),
        )
    }

    /**
     * Keeps the user's recurring choices and replaces only the availability; a disabled selection
     * has none to update.
     */
    internal fun RecurringRideSelection.withAvailability(availability: RecurringRideAvailability): RecurringRideSelection = when (this) {
        is RecurringRideSelection.CustomRecurringDaySelection -> copy(availability = availability)
        is RecurringRideSelection.PreDefinedRecurringIntervalSelection -> copy(availability = availability)
        RecurringRideSelection.RecurringRideSelectionDisabled -> this
    }

    /**
     * Both end-selection kinds keep their own flags and change only the index. The index is not
     * range-checked here.
     */
    internal fun RecurringRideEndSelection.withSelectedEndDay(index: Int): RecurringRideEndSelection {
        val endSelection = when (this) {
            is RecurringRideEndSelection.EndlessRecurringRideEndSelection -> copy(selectedRecurringRideIndex = index)
            is RecurringRideEndSelection.StrictRecurringRideEndSelection -> copy(selectedRecurringRideIndex = index)
        }
        logger.info("set recurring end day selection: $index")
        return endSelection
    }

    /**
     * Stops a running load and empties the state, but keeps the snapshot, so onBack can still
     * restore it.
     */
    override fun cancel() {
        logger.info("clear booking step ride schedule")
        initialStateLoader.cancel()
        rideScheduleState.value = null
    }

    /**
     * Keeps the chosen schedule: a later back no longer restores the one saved on start.
     */
    override fun confirm() {
        logger.info("confirm ride schedule selection")
        savedInitialSchedule = null
        logBookRide()
    }

    /**
     * Drops the schedule and the one saved on start, so the next flow loads afresh.
     */
    override fun reset() {
        logger.info("reset ride schedule")
        initialStateLoader.cancel()
        savedInitialSchedule = null
        rideScheduleState.value = null
    }

    /**
     * Flips the user's recurring choice, then logs it from the updated state.
     */
    override fun onRideScheduleRecurringToggled() {
        logger.info("toggle recurring ride")
        updateRideSchedule {
            copy(
                isRecurringRideSelectedByUser = !isRecurringRideSelectedByUser,
            )
        }

        logRecurringRideSelected()
    }

    /**
     * Must run after a load has published; a null or failed state stores null, so a later onBack
     * clears the state.
     */
    override fun onStart() {
        savedInitialSchedule = rideScheduleState.value?.getOrNull()
        logger.info("save current ride schedule details to cache: $savedInitialSchedule")
    }

    /**
     * A restore is used once: the snapshot is cleared, so a second back empties the state.
     */
    override fun onBack() {
        logger.info("reset to initial selection ride schedule state")
        initialStateLoader.cancel()
        savedInitialSchedule?.let { possibleGoodState ->
            logger.debug("resetting ride schedule details to saved initial selection: $possibleGoodState")
            rideScheduleState.value = Result.success(possibleGoodState)
            savedInitialSchedule = null
        } ?: run {
            logger.debug("no saved initial selection found, resetting ride schedule details to null")
            rideScheduleState.value = null
        }
    }

    /**
     * Only plans that allow an endless end can toggle it; a strict end selection is left as is.
     */
    override fun onRideScheduleEndRepeatToggled() {
        logger.info("repeat day toggled")
        updateRideSchedule {
            when (val endSelection = recurringEndDayDrawerSelection) {
                is RecurringRideEndSelection.EndlessRecurringRideEndSelection -> copy(
                    recurringEndDayDrawerSelection = endSelection.copy(isEndless = !endSelection.isEndless),
                )

                is RecurringRideEndSelection.StrictRecurringRideEndSelection -> this
            }
        }
    }

    /**
     * Changes only the time and its recurring availability; the day index and end days are left as
     * they are.
     */
    override suspend fun onTimeScrolled(timeIndex: Int) {
        logger.info("set time picker selection: $timeIndex")

        updateRideSchedule { timeslotPlan ->
            copy(
                selectedTimeslotTimeIndex = timeIndex,
                recurringRideSelection = recurringRideSelection.withAvailability(
                    getTimeslotAvailability(timeslotPlan, timeIndex),
                ),
            )
        }
    }

    /**
     * Moves the time to the first slot of the new day, or to 0 when the day has none. It then
     * refreshes the recurring days and end days for that day. The book-ride log fires only when
     * scrolling has settled.
     */
    override suspend fun onDayScrolled(dayIndex: Int, isScrollInProgress: Boolean) {
        logger.info("selected date changed: $dayIndex")
        updateRideSchedule { timeslotPlan ->
            val selectedDay = timeslotPlan.availableDays.getOrNull(dayIndex)
            val timeIndex = timeslotPlan.availableTimes.indexOfFirst { it.day == selectedDay }.coerceAtLeast(0)
            if (!isScrollInProgress) {
                logBookRide()
            }
            copy(
                selectedTimeslotDayIndex = dayIndex,
                selectedTimeslotTimeIndex = timeIndex,
            ).invalidateDefaultRecurringDay(timeslotPlan)
                .invalidateRecurringEndDays(timeslotPlan)
        }
    }

    /**
     * Nothing happens unless a schedule has loaded successfully. The plan list is read once,
     * before the update.
     */
    override suspend fun selectTimeslot(timeslotIndex: Int) {
        logger.info("selected time changed: $timeslotIndex")
        val currentState = bookingScheduleRideFlow.value ?: return
        val scheduleRide = currentState.getOrNull() ?: return
        val schedulePlan = scheduleRide.rideSchedulePlan
        updateRideSchedule {
            // Starts the new plan at its first day and time, since the previous indexes may not
            // fit the new plan's times.
            val timeslotPlan = schedulePlan.timeslotMethodPlans[timeslotIndex]
            val availability = getTimeslotAvailability(timeslotPlan, selectedTimeslotTimeIndex = 0)
            copy(
                selectedTimeslotMethodIndex = timeslotIndex,
                selectedTimeslotDayIndex = 0,
                selectedTimeslotTimeIndex = 0,
                recurringRideSelection = recurringRideSelection.withAvailability(availability),
                recurringEndDayDrawerSelection = timeslotPlan.toRecurringEndDaySelection(),
            ).invalidateRecurringEndDays(timeslotPlan)
        }
        // Logged after the update, so the log names the newly selected plan.
        logTimeslotSelected()
    }

    override fun selectEndDay(endDayIndex: Int) {
        logger.info("set end day selection: $endDayIndex")
        updateRideSchedule {
            copy(
                recurringEndDayDrawerSelection = recurringEndDayDrawerSelection.withSelectedEndDay(endDayIndex),
            )
        }
    }

    override fun selectRecurringOption(selectedRecurringOptionIndex: Int) {
        logger.info("recurring interval changed: $selectedRecurringOptionIndex")
        updateRideSchedule {
            // Option indexes apply only to predefined intervals; other selections stay unchanged.
            val selection = recurringRideSelection as? RecurringRideSelection.PreDefinedRecurringIntervalSelection
            if (selection == null) {
                this
            } else {
                copy(recurringRideSelection = selection.copy(selectedRecurringOptionIndex = selectedRecurringOptionIndex))
            }
        }
    }

    override fun selectDay(day: RecurringDay) {
        logger.info("toggle recurring day: ${day.accessibilityLabel}")
        updateRideSchedule {
            val selection = recurringRideSelection as? RecurringRideSelection.CustomRecurringDaySelection
            if (selection == null) {
                this
            } else {
                // Toggles the day: a day already chosen is removed, and any other day is added.
                val selectedDays = if (day in selection.selectedRecurringDays) {
                    selection.selectedRecurringDays - day
                } else {
                    selection.selectedRecurringDays + day
                }
                copy(recurringRideSelection = selection.copy(selectedRecurringDays = selectedDays))
            }
        }
    }

    /**
     * Picks the time whose timestamp is closest to the requested date. For example, with slots at
     * 10:00 and 10:30, a request for 10:20 selects 10:30.
     */
    override suspend fun onDateSelected(selection: Date) {
        logger.info("set time picker selection via accessibility: $selection")

        val currentState = rideScheduleState.value ?: return
        val scheduleRide = currentState.getOrNull() ?: return
        val selectedTimeslotPlan = scheduleRide.selectedPlan ?: return

        // select time
        selectedTimeslotPlan.availableTimes.minByOrNull { time ->
            abs(time.dateTime.time - selection.time)
        }?.let { time ->
            val timeIndex = selectedTimeslotPlan.availableTimes.indexOf(time)
            // select day
            val dayIndex = selectedTimeslotPlan.availableDays.indexOf(time.day)
            // The day must be set first: onDayScrolled resets the time to the day's first slot,
            // and onTimeScrolled then sets the exact slot.
            onDayScrolled(dayIndex, isScrollInProgress = false)
            onTimeScrolled(timeIndex)
        }
    }

    /**
     * Selects the end day whose end-of-day moment is closest to the requested date. An empty list
     * selects nothing.
     */
    override fun selectEndDate(selection: Date) {
        logger.info("set end day selection via accessibility: $selection")
        val currentState = rideScheduleState.value ?: return
        val scheduleRide = currentState.getOrNull() ?: return
        val currentSchedule = scheduleRide.rideScheduleSelection

        currentSchedule.availableRecurringEndDays.minByOrNull { endDay ->
            abs(endDay.day.time.time - selection.time)
        }?.let { endDay ->
            val endDayIndex = currentSchedule.availableRecurringEndDays.indexOf(endDay)
            selectEndDay(endDayIndex)
        }
    }

    /**
     * Applies the change to the current selection and the selected plan. A success is republished
     * with the new selection. A null state stays null, and a failed state becomes null, because
     * the lambda returns null for it.
     */
    private fun updateRideSchedule(
        update: RideScheduleSelection.(timeslotPlan: TimeslotMethodPlan) -> RideScheduleSelection,
    ) {
        rideScheduleState.update { currentState ->
            currentState?.getOrNull()?.let { schedule ->
                val updatedRide = schedule.copy(
                    rideScheduleSelection = update(
                        schedule.rideScheduleSelection,
                        schedule.selectedPlan,
                    ),
                )
                // The log is written only when the update actually changed the schedule.
                if (schedule != updatedRide) {
                    logger.info("updating ride schedule \n   from: $schedule \n   to:   $updatedRide")
                }
                Result.success(updatedRide)
            }
        }
    }

    /**
     * Converts the chosen days, including the default day, to weekdays for the recurrence request.
     */
    private val RecurringRideSelection.CustomRecurringDaySelection.recurringDaysOfWeek: List<DayOfWeek>
        get() = selectedRecurringDaysWithDefault.map {
            it.day.toDayOfWeek()
        }

    /**
     * Custom days give type D with the chosen weekdays. A predefined interval gives its own type
     * with the weekday of the selected time. A disabled selection, or a plan without predefined
     * intervals, gives null.
     */
    override fun getRecurrenceOptions(
        bookingScheduleRide: BookingScheduleRide,
    ): Pair<RecurringType, List<DayOfWeek>>? = when (val selection = bookingScheduleRide.rideScheduleSelection.recurringRideSelection) {
        is RecurringRideSelection.CustomRecurringDaySelection -> RecurringType.D to selection.recurringDaysOfWeek

        is RecurringRideSelection.PreDefinedRecurringIntervalSelection -> {
            val timeslotPlan = bookingScheduleRide.selectedPlan
            val recurringOption = (timeslotPlan.recurringSelectionType as? RecurringSelectionType.PreDefinedRecurringInterval)
                ?.availableRecurringIntervals
                ?.get(selection.selectedRecurringOptionIndex)
            recurringOption?.let {
                val day = bookingScheduleRide.selectedTime.day.day.toDayOfWeek()
                it.type to listOf(day)
            }
        }

        RecurringRideSelection.RecurringRideSelectionDisabled -> null
    }

    /**
     * Reports the final selection when the delegate is released; it does nothing unless a schedule
     * loaded successfully.
     */
    override fun dispose() {
        logRecurringRideDetails()
    }

    /**
     * The time window is logged in minutes; for example, a 1800-second window is logged as 30.
     */
    private fun logRecurringRideDetails() {
        val currentState = bookingScheduleRideFlow.value ?: return
        val data: BookingScheduleRide = currentState.getOrNull() ?: return
        SetPrescheduledRideAnalyticsLog(
            data.selectedTime.dateTime,
            TimeUnit.SECONDS.toMinutes(data.selectedTime.timeWindowInSeconds),
            data.selectedPlan.timeslotMethodName,
            getRecurrenceOptions(bookingScheduleRide = data)?.first,
            data.selectedPlan.isPredeterminedSingleTimeslot,
        ).track()
    }

    /**
     * Each log helper reads the published state and returns silently when it is empty or failed.
     */
    private fun logRecurringRideSelected() {
        val currentState = bookingScheduleRideFlow.value ?: return
        val state: BookingScheduleRide = currentState.getOrNull() ?: return
        val timeslotPlan = state.selectedPlan ?: return
        PrescheduleModifiedAnalyticsLog(
            timeslotPlan.timeslotMethodName,
            "book_ride",
            timeslotPlan.isShowNowTimestampAllowed,
        ).track()
    }

    private fun logTimeslotSelected() {
        val currentState = bookingScheduleRideFlow.value ?: return
        val state: BookingScheduleRide = currentState.getOrNull() ?: return
        val timeslotPlan = state.selectedPlan ?: return
        PreschedulingSelectionLog(
            timeslotPlan.timeslotMethodName,
        ).track()
    }

    private fun logScheduleLoaded() {
        val currentState = bookingScheduleRideFlow.value ?: return
        val state: BookingScheduleRide = currentState.getOrNull() ?: return
        val timeslotPlan = state.selectedPlan ?: return
        PrescheduleLoadedAnalyticsLog(
            timeslotPlan.timeslotMethodName,
        ).track()
    }

    internal fun logBookRide() {
        val currentState = bookingScheduleRideFlow.value ?: return
        val state: BookingScheduleRide = currentState.getOrNull() ?: return
        val timeslotPlan = state.selectedPlan ?: return
        PrescheduleEntryAnalyticsLog(
            timeslotPlan.timeslotMethodName,
            "book_ride",
            timeslotPlan.isPredeterminedSingleTimeslot,
        ).track()
    }

    /**
     * The logger is keyed to the delegate interface rather than to this implementation.
     */
    companion object {
        internal val logger = ViaLogger.getLogger(BookingScheduleRideSelectViewModelDelegate::class.java)
    }
}

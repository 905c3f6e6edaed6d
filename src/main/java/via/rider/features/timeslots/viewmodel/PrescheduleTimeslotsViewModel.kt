/*
 * Keeps the timeslot picker's state and the pending ride schedule for the preschedule flow. Every
 * picker state goes into one MutableLiveData; it is exposed without consecutive duplicates, and it
 * also drives the schedule button, which shows only for an empty state. The ride schedule is read
 * lazily from RideScheduleRepository and kept until confirmSchedule saves it and clears the cache.
 * The selected timeslot method prefers the proposal flow helper and falls back to the legacy
 * repository, and onScheduleChanged uses it to find the response that sets the recurring-ride
 * window.
 */
package via.rider.features.timeslots.viewmodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.joda.time.Instant

import ridewithvia.mts.maricopamet.R

import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.common.use_case.GetCityIdFromLocationUseCase
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.timeslots.model.RecurringDaysState
import via.rider.features.timeslots.model.TimeslotsEmptyState
import via.rider.features.timeslots.model.TimeslotsState
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.statemachine.TripStateMachine
import via.rider.viewmodel.mapactivity.LocationSelectionSource

/** ViewModel for the preschedule timeslots picker. */
class PrescheduleTimeslotsViewModel(
    private val resources: Resources,
    private val timeslotsRepository: PrescheduledTimeslotsFetcher,
    private val timeslotsMethodsRepository: TimeslotMethodsRepository,
    private val legacyTimeslotsRepository: PreschedulingTimeslotsRepository,
    private val rideScheduleRepository: RideScheduleRepository,
    private val getCityIdFromLocation: GetCityIdFromLocationUseCase,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
) : ViewModel() {
    private val tripStateMachine: TripStateMachine = TripStateMachine.instance
    private val _pickerState = MutableLiveData<TimeslotsState>()
    /**
     * Observers get a new state only when it is not equal to the last one.
     */
    val pickerState: LiveData<TimeslotsState> = _pickerState.distinctUntilChanged()

    /**
     * This maps the raw LiveData, so it emits again even when two posted states are equal.
     */
    val scheduleButtonVisible: LiveData<Boolean> =
        _pickerState.map { it is TimeslotsEmptyState }

    private val _isTabSelectedFlow = MutableStateFlow(false)
    private val isTabSelectedFlow: StateFlow<Boolean> = _isTabSelectedFlow

    // Lazily loaded from the repository and cached until the schedule is confirmed.
    var rideSchedule: RideSchedule? = null
        get() {
            // The first non-null value stays cached, but while the repository returns null, every
            // read asks the repository again.
            if (field == null) {
                field = rideScheduleRepository.rideSchedule
            }
            return field
        }

    /**
     * The getter can return a value that only the legacy store holds, even though the setter never
     * writes there.
     */
    var selectedTimeslotMethod: String?
        get() = proposalFlowHelperRepository.selectedTimeslotMethod
            ?: legacyTimeslotsRepository.selectedTimeslotMethod
        set(value) {
            // Writes go only to the proposal flow helper, never to the legacy store.
            proposalFlowHelperRepository.selectedTimeslotMethod = value
        }

    /**
     * Each early return leaves the current picker state as it is, and the returned Job lets
     * callers wait for or cancel the update.
     */
    fun onScheduleChanged(): Job = viewModelScope.launch {
        val response: PrescheduledTimeslotsResponse =
            legacyTimeslotsRepository.responseMap[selectedTimeslotMethod] ?: return@launch
        val daysAheadToPreventRecurringRides = response.daysAheadToPreventRecurringRides ?: return@launch
        if (daysAheadToPreventRecurringRides <= 0) return@launch

        val localTimeslot = rideSchedule?.startTime ?: return@launch
        // The 24L turns the product into a Long so it cannot overflow Int; for example, 3 days
        // gives 259,200,000 ms.
        val daysAheadToPreventRecurringRidesInMillis = daysAheadToPreventRecurringRides * 24L * 60 * 60 * 1000
        // This is true only when the ride starts strictly after now plus the window. With a 3-day
        // window, a ride 5 days out gives true and an empty subtitle, while a ride 2 days out
        // gives false and the blocked message.
        val recurringDaysDate = localTimeslot.after(Date(Instant.now().millis + daysAheadToPreventRecurringRidesInMillis))
        val recurringBlockedMessage = buildRecurringBlockedSubtitle(
            recurringDaysDate,
            daysAheadToPreventRecurringRides,
        )
        _pickerState.postValue(RecurringDaysState.RecurringDaysStateImpl(recurringDaysDate, recurringBlockedMessage))
    }

    /**
     * Builds and returns the message shown when recurring rides are blocked
     * for the given number of days ahead. An empty string is returned otherwise.
     */
    private fun buildRecurringBlockedSubtitle(
        isRecurringDaysAvailable: Boolean,
        daysAheadToPreventRecurringRides: Int,
    ): String {
        // The day count is formatted into the string resource as its only argument.
        val recurringBlockedMessage =
            if (isRecurringDaysAvailable) ""
            else {
                val scheduleTimeMessage =
                    resources.getString(R.string.scheduler_subtitle_recurring_ride_blocked)
                scheduleTimeMessage.format(daysAheadToPreventRecurringRides)
            }
        return recurringBlockedMessage
    }

    fun confirmSchedule() {
        proposalFlowHelperRepository.selectedTimeslotMethod = selectedTimeslotMethod
        legacyTimeslotsRepository.selectedTimeslotMethod = selectedTimeslotMethod
        // The getter runs first, so after the cache is cleared this saves the repository's own
        // schedule again.
        rideSchedule?.let { rideScheduleRepository.save(it) }
        proposalFlowHelperRepository.scheduleSet = true
        // Clearing the cache makes the next read load from the repository.
        rideSchedule = null
    }

    fun postPickerState(timeslotsPickerState: TimeslotsState) {
        // postValue can be called from any thread, but if several values are posted before the
        // main thread runs, observers see only the last one.
        _pickerState.postValue(timeslotsPickerState)
    }
}

/*
 * Loads prescheduled timeslots for the rider's chosen origin and destination and publishes them to
 * observers as a TimeslotState flow. fetchTimeslotsForSelectedMethod resolves a city from the
 * destination and reads the selected method from the legacy repository. It then fetches the slots,
 * caches the response there, and maps it to an Available state. Failures inside that coroutine
 * reach TimeslotsExceptionHandler, which calls handleError to set Idle and either reset the
 * proposal flow or publish the APIError. setRideSchedule must run before confirmReselection for
 * any schedule to be saved.
 */
package via.rider.features.timeslots.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.trip.prescheduling.PreschedulingSelectionLog
import via.rider.analytics.logs.trip.prescheduling.PrescheduleModifiedAnalyticsLog
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher
import via.rider.features.timeslots.state.TimeslotState
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.interfaces.PayloadProvider
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class ReselectTimeslotViewModel(
    app: Application,
    private val timeslotsRepository: PrescheduledTimeslotsFetcher,
    private val getCityRepository: CityLocationRepository,
    private val legacyTimeslotsRepository: PreschedulingTimeslotsRepository,
    private val rideScheduleRepository: RideScheduleRepository,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val originDestinationUserSelectionRepository: LocationSelectionSource
) : AndroidViewModel(app) {

    /**
     * Keeps the book-ride log to at most one send between successful fetches; each successful
     * fetch clears it again.
     */
    private var analyticsTracked: Boolean = false

    /**
     * Kept only until confirmReselection saves it; while null, nothing is saved.
     */
    private var rideSchedule: RideSchedule? = null
    private val tripStateMachine: TripStateMachine = TripStateMachine.instance

    private val timeslotsStateFlow = MutableStateFlow<TimeslotState>(TimeslotState.Dismissed)
    internal val timeslotsState: StateFlow<TimeslotState> = timeslotsStateFlow

    internal val errorFlow = MutableStateFlow<APIError?>(null)
    val error: StateFlow<APIError?> = errorFlow

    /**
     * Fetches available timeslots for the selected scheduling method.
     *
     * Errors are routed to this ViewModel's [handleError] through a [TimeslotsExceptionHandler].
     */
    fun fetchTimeslotsForSelectedMethod() {
        // Both ends are required: if either selection or its latLng is missing, the state becomes
        // Idle and no request is launched.
        val origin = originDestinationUserSelectionRepository.originSelection?.latLng
        val destination = originDestinationUserSelectionRepository.destinationSelection?.latLng

        if (origin == null || destination == null) {
            timeslotsStateFlow.value = TimeslotState.Idle()
            return
        }
        // Runs on IO; an exception thrown in this block goes to TimeslotsExceptionHandler and then
        // handleError, so the state ends in Idle.
        viewModelScope.launch(Dispatchers.IO + TimeslotsExceptionHandler(this@ReselectTimeslotViewModel)) {
            // Hides the previous slots while the request runs, so observers don't keep showing old
            // Available data during a refetch.
            timeslotsStateFlow.value = TimeslotState.Dismissed

            // The city is taken from the destination, not the origin.
            val cityResponse = getCityRepository.fetchCityFor(destination)
            val cityId = cityResponse.cityInfo.cityId

            val selectedTimeslotMethod = legacyTimeslotsRepository.getSelectedTimeslotMethod()

            val timeslotsResponse = timeslotsRepository.fetchPrescheduledTimeslots(
                cityId!!,
                origin,
                destination,
                selectedTimeslotMethod
            )

            // Caches the raw response under its method key in the legacy repository, replacing any
            // earlier response for that method.
            legacyTimeslotsRepository.responseMap[selectedTimeslotMethod] = timeslotsResponse

            timeslotsStateFlow.value = TimeslotState.Available(
                dateList = timeslotsResponse.toTimeslotDates(),
                timeslotDurationSecond = timeslotsResponse.timeslotDurationSec.toLong(),
                timeslotFormatType = timeslotsResponse.getTimeslotFormatType(),
                timeslotOffsetMillis = timeslotsResponse.getHalfDurationMs()
            )
            PreschedulingSelectionLog(selectedTimeslotMethod).track()
            analyticsTracked = false
        }
    }

    fun getTimeslotsState(): StateFlow<TimeslotState> = timeslotsState

    /**
     * May be called on the IO thread from the handler. Auth errors reset the proposal flow and go
     * to the trip state machine, and API errors are published through error. Any other throwable
     * is not published. Idle is set in every case.
     */
    internal fun handleError(throwable: Throwable) {
        when (throwable) {
            is AuthError -> {
                proposalFlowHelperRepository.reset()
                tripStateMachine.dispatch(
                    AuthErrorEvent::class.java, throwable
                )
            }

            is APIError -> {
                errorFlow.value = throwable
            }
        }
        timeslotsStateFlow.value = TimeslotState.Idle()
    }

    fun trackBookRideAnalytics() {
        if (!analyticsTracked) {
            analyticsTracked = true
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                PrescheduleModifiedAnalyticsLog(
                    legacyTimeslotsRepository.getSelectedTimeslotMethod(),
                    "book_ride",
                    PreschedulingTimeslotsRepository.getInstance().containsTodayNowBookingType()
                ))
        }
    }

    /**
     * Saves the schedule last passed to setRideSchedule, if any, and marks the schedule as set.
     * The core payload is copied only when the current state's payload implements PayloadProvider.
     */
    fun confirmReselection() {
        rideSchedule?.let { rideScheduleRepository.save(it) }
        proposalFlowHelperRepository.scheduleSet = true
        (TripStateMachine.instance.state.payload as? PayloadProvider)?.corePayload?.let { payload ->
            proposalFlowHelperRepository.payload = payload
        }
    }

    fun setRideSchedule(rideSchedule: RideSchedule?) {
        this.rideSchedule = rideSchedule
    }

    private fun PrescheduledTimeslotsResponse.toTimeslotDates(): List<Date> {
        // Converts opening timestamps from seconds to milliseconds, so 60 becomes Date(60000); a
        // null list yields an empty one.
        val timeslots = (timeslotOpeningTs
            ?.map { tsInSeconds -> Date(tsInSeconds * 1000) }
            ?.toMutableList()
            ?: mutableListOf())

        // Appends a Date(1) entry when the today-now booking type is present or when the response
        // had no slots, so the list is never empty.
        if (legacyTimeslotsRepository.containsTodayNowBookingType() || timeslots.isEmpty()) {
            timeslots.add(Date(1))
        }

        return timeslots
    }

    /**
     * The offset is half the slot length only for MEDIAN format, else 0. Integer division happens
     * before scaling: 900 s gives 450000 ms, and 901 s also gives 450000 ms.
     */
    private fun PrescheduledTimeslotsResponse.getHalfDurationMs() =
        if (getTimeslotFormatType() == TimeslotFormatType.MEDIAN)
            timeslotDurationSec.toLong() / 2 * 1000 else 0L
}

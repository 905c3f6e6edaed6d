/*
 * Supports a rider who is running late: it offers departure time slots that open within a
 * four-hour window, fetches the cancellation fee for a ride, and cancels a booked prescheduled
 * ride before handing off to a new request. getTimeSlots fills two lists in step: picker options
 * for the UI, and matching RideSchedule objects kept in timeSlotSchedules. setSelectedTimeSlot
 * picks one of those schedules by option id, and orderNewRide saves it before continuing.
 * orderNewRide loads the booked ride's details through getRideDetails, cancels the recurring
 * series ride, and then passes the details and a validation payload to a collector of the first
 * heartbeat state. Results reach the UI through StateFlows of UiResult values and a loading flag.
 */
package via.rider.features.im_late.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.joda.time.Duration
import org.joda.time.Instant
import java.util.Date
import via.rider.analytics.logs.cancellation.CancelRideAnalyticsLog
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.cancellation.ImLateOptionsImpression
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.city.CityManager
import via.rider.features.common.use_case.BrowseEventResetter
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.im_late.models.BookedProposalDetails
import via.rider.features.im_late.models.ImLateDataModel
import via.rider.features.im_late.repo.ImLateRepository
import via.rider.features.passengers_and_luggage.network.GetPassengersAndLuggageOptionsRequest
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.managers.PlusOneManager
import via.rider.repository.NotesRepository
import via.rider.repository.PlusOneTypeRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.TravelReasonRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.util.DateUtils2

/**
 * The ViewModel's repositories and managers are passed in through the constructor. Most are
 * internal, so the collector closures that orderNewRide builds with this instance can reach them.
 */
class ImLateViewModel(
    internal val imLateRepository: ImLateRepository,
    internal val prescheduledTimeslotsRepository: PrescheduledTimeslotsFetcher,
    internal val cityManager: CityManager,
    internal val heartbeatInfoRepository: HeartBeatManager,
    internal val legacyTimeslotsRepository: PreschedulingTimeslotsRepository,
    internal val scheduleRepository: RideScheduleRepository,
    internal val concessionPlusOneResponseManager: PlusOneManager,
    internal val travelReasonRepository: TravelReasonRepository,
    private val plusOneTypeRepository: PlusOneTypeRepository,
    internal val onRideCancelledUseCase: BrowseEventResetter,
    internal val notesRepository: NotesRepository,
    private val passengersAndLuggageApi: PassengersAndLuggageApi,

    ) : ViewModel() {

    internal val logger = ViaLogger.getLogger(ImLateViewModel::class.java)
    /**
     * Starts as Loading and stays Loading when getCancelRideFee is given a null supplier or a null
     * ride id.
     */
    internal val cancelRideFeeState =
        MutableStateFlow<UiResult<GetCancellationDetailsResponse>>(UiResult.Loading())
    /**
     * Stays null until setSelectedTimeSlot matches an id. orderNewRide persists it only when it is
     * non-null.
     */
    internal var selectedSchedule: RideSchedule? = null
    /**
     * Holds the schedules added by the latest getTimeSlots call, one per picker option, in the
     * same order. The list is cleared at the start of each call.
     */
    internal var timeSlotSchedules: MutableList<RideSchedule> = emptyList<RideSchedule>().toMutableList()
    internal val timeSlotsState = MutableStateFlow<UiResult<List<PlexTextWheelPickerUIModel>>>(UiResult.Loading())
    internal val loadingState = MutableStateFlow(false)
    /**
     * The state starts as FailedState. The setters below assign other ImLateState values.
     */
    private val uiState: MutableStateFlow<ImLateState> =
        MutableStateFlow(ImLateState.FailedState)
    val uiStateFlow: StateFlow<ImLateState> = uiState
    val cancelRideFeeStateFlow: StateFlow<UiResult<GetCancellationDetailsResponse>>
        get() = cancelRideFeeState
    val timeSlotsStateFlow: StateFlow<UiResult<List<PlexTextWheelPickerUIModel>>> get() = timeSlotsState
    val loadingStateFlow: StateFlow<Boolean> get() = loadingState

    fun getSelectedSchedule(): RideSchedule? = selectedSchedule

    companion object {
        private val lateWindow: Duration = Duration.standardHours(4) // time slots opening later than this from now are not offered

        fun getLateWindow(): Duration = this.lateWindow

    }

    /**
     * Reads the option id as a list position. A non-numeric id throws from toInt(). An id outside
     * the list's range leaves the previous selection unchanged.
     */
    fun setSelectedTimeSlot(timeSlot: PlexTextWheelPickerUIModel) {

        val pos = timeSlot.id.toInt()
        if (pos >= 0 && pos < timeSlotSchedules.size) {
            selectedSchedule = timeSlotSchedules[pos]

        }
    }

    fun setStateToIdle() {
        uiState.value = ImLateState.LoadingState
    }

    fun setStateToInitial() {
        uiState.value = ImLateState.FailedState
    }

    fun setStateToError() {
        uiState.value = ImLateState.ReadyState
    }

    /**
     * Logs an options impression with the ride id and the current heartbeat ride status before any
     * network work starts.
     */
    fun orderNewRide(model: ImLateDataModel) {
        CancelRideAnalyticsLog(ImLateOptionsImpression, model.rideId.toString(), heartbeatInfoRepository.rideStatus)
            .track()
        viewModelScope.launch(Dispatchers.IO) {

            try {
                // The loading flag is cleared only on the null-details path and on APIError. On
                // the success path it is left to the collector.
                loadingState.value = true
                val rideDetailsInfo = getRideDetails(model.rideId)
                // If no booking is found for this ride id, the ride is not cancelled. The method
                // stops there, with loading cleared.
                if (rideDetailsInfo == null) {
                    loadingState.value = false
                    return@launch
                } else {
                    // The cancellation runs before anything is saved for the new ride. An APIError
                    // here skips the schedule, timeslot method and travel-reason saves, and the
                    // hand-off.
                    imLateRepository.cancelPrescheduledRecurringSeriesRide(model.rideId)
                }
                val tsm = TripStateMachine.instance
                val payload = RequestingValidatePrescheduledRideStatePayload()
                payload.corePayload =
                    CorePayload()

                // Only a slot the user picked is saved. With no selection, the schedule repository
                // keeps whatever it held before.
                selectedSchedule?.let { selectedSchedule ->
                    scheduleRepository.save(selectedSchedule)
                }

                legacyTimeslotsRepository.setSelectedTimeslotMethod("departure")
                rideDetailsInfo.travelReasons?.let {
                    travelReasonRepository.save(it)// save travel reason

                }


                // take(1) makes the collector run on just the first value that the wrapped
                // heartbeat flow emits. The coroutine then finishes.
                ImLateViewModelOrderNewRideInvokeSuspendInlinedFilterClosure1x1(heartbeatInfoRepository.stateFlow).take(1).collect(
                    ImLateViewModelOrderNewRideClosure1x4(
                        this@ImLateViewModel, rideDetailsInfo, tsm, payload
                    )
                )
            } catch (e: APIError) {
                loadingState.value = false
            }


        }


    }


    fun getCancelRideFee(rideSupplier: RideSupplier?, rideId: Long?) {
        // Runs on the IO dispatcher. Each call first resets the state to Loading, so the UI sees a
        // fresh load every time.
        viewModelScope.launch(Dispatchers.IO) {
            cancelRideFeeState.value = UiResult.Loading()
            try {
                if (rideSupplier != null && rideId != null) {
                    val res = imLateRepository.getCancellationDetails(rideSupplier, rideId)
                    cancelRideFeeState.value = UiResult.Success(res)
                }
            } catch (e: Exception) {
                // Any exception, not only APIError, is turned into an Error result here.
                cancelRideFeeState.value = UiResult.Error(e)
            }
        }
    }

    fun getTimeSlots(origin: EnteredLocation, destination: EnteredLocation) {
        timeSlotsState.value = UiResult.Loading()
        // The list is cleared synchronously, before the coroutine starts. This keeps the old
        // schedules from lining up with new option ids.
        timeSlotSchedules.clear()

        viewModelScope.launch {
            try {
                val res = prescheduledTimeslotsRepository.fetchPrescheduledTimeslots(
                    cityManager.getCityId(), origin.latLng, destination.latLng, "departure"
                )

                val timeSlotOptions = mutableListOf<PlexTextWheelPickerUIModel>()
                // The cutoff is in epoch seconds. For example, if now is 1,000,000 s and the
                // window is 14,400 s, the cutoff is 1,014,400. An opening at 1,010,000 is kept,
                // while one at 1,020,000 is dropped. There is no lower bound, so earlier
                // timestamps also pass.
                val dateCutoff = Instant.now().plus(getLateWindow()).millis / 1000
                res.timeslotOpeningTs.withIndex().forEach {

                    // keep only the timeslots opening within the late window
                    if (it.value < dateCutoff) {

                        val openingTs = Date(it.value * 1000L)
                        // The closing time is the opening time plus the slot duration, converted
                        // to milliseconds. With an opening of 1,010,000 s and a duration of 900 s,
                        // it is 1,010,900,000 ms.
                        val closingTs = Date((it.value + res.timeslotDurationSec.toLong()) * 1000L)

                        val title = DateUtils2.getTimeFormat().format(openingTs)

                        timeSlotSchedules.add(RideSchedule(openingTs, closingTs).apply {
                            recurringSeriesType = RecurringType.OT
                        })
                        timeSlotOptions.add(
                            PlexTextWheelPickerUIModel(
                                id = it.index.toString(),
                                optionText = title
                            )
                        )
                    }

                }

                // A response with no slot inside the window is reported as an Error, so the UI
                // never gets an empty success list.
                timeSlotsState.value = if (timeSlotOptions.isEmpty())
                    UiResult.Error(IllegalStateException("No suitable timeslots found in response"))
                else
                    UiResult.Success(timeSlotOptions)

            } catch (e: Exception) {
                timeSlotsState.value = UiResult.Error(e)
            }
        }
    }

    /**
     * Prefers the plus-one types stored for the current city. If there are none, it asks the API
     * with a null request. The result lists passenger types first, then item types, and treats a
     * missing list as empty.
     */
    internal suspend fun getAvailablePlusOneTypes(): List<PlusOneType> {
        val city = plusOneTypeRepository.getPlusOneTypes(cityManager.getCityId())
       val (pto, ptoi) = if (city != null)
           Pair(city.plusOneTypePassengers,city.plusOneTypeItems)
        else
            passengersAndLuggageApi.getPassengersAndLuggageOptions(GetPassengersAndLuggageOptionsRequest(null)).run {
                Pair(plusOneTypePassengers, plusOneTypeItems)
            }

        return mutableListOf<PlusOneType>().apply {
            addAll(pto.orEmpty())
            addAll(ptoi.orEmpty())
        }
    }

    internal suspend fun getRideDetails(rideId: Long): BookedProposalDetails? {
        // Both lookups run at the same time on IO. The booking is taken from the bookings map,
        // keyed by the ride id as a string, and a missing key gives null.
        val rideDetailsDeferred = viewModelScope.async(Dispatchers.IO) {
            imLateRepository.getRideDetails(rideId).bookings[rideId.toString()]
        }

        val plusOneTypesDeferred = viewModelScope.async(Dispatchers.IO) {

        getAvailablePlusOneTypes()
        }

        // The available types are awaited first, because the booking mapping below matches against
        // them.
        val allPlusOneTypes = plusOneTypesDeferred.await()

        return rideDetailsDeferred.await()?.let { rideDetails ->
            val plusOneTypes: ArrayList<PlusOneType>? =
                rideDetails.plusOneTypes?.mapNotNullTo(ArrayList()) { requestedOptions ->
                    allPlusOneTypes.find { availableType ->
                        availableType.id == requestedOptions.id
                    }?.apply {
                        currentPassengersCount =
                            requestedOptions.currentPassengersCount
                                ?: this.minPassengersCount
                    }
                }

            // Keeps only the first travel reason and the content of the first note of each kind,
            // "pu_notes" and "do_notes". When the booking lists no plus-one types, plusOneTypes is
            // null.
            BookedProposalDetails(
                rideDetails.travelReasons?.firstOrNull(),
                rideDetails.rideNotes?.find { it.type == "pu_notes" }?.content,
                rideDetails.rideNotes?.find { it.type == "do_notes" }?.content,
                rideDetails.passengersCount,
                plusOneTypes
            )
        }

    }
}

/*
 * Holds the mutable state of the proposal flow: which steps were set, whether the proposal was
 * accepted, the screen name and payload, and state flows for loading, dialog and back clicks.
 * Screens read and write these fields directly. reset clears the step flags, loading, dialog,
 * timeslot method and payload, together with the ride schedule, the plus-one types and the three
 * delegates. The screen name, summary text and both back-click flows are left as they are. After
 * clearing, reset writes the current time to a private flow, which resetEvents turns into a notice
 * for each reset. The companion factory gets the instance through the Hilt entry point, using the
 * application context.
 */
package via.rider.features.extra_passengers.di.repository

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import via.rider.features.booking_flow.usecases.BookingFlowActions
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate
import via.rider.infra.logging.ViaLogger
import via.rider.managers.PlusOneManager
import via.rider.model.ScreenAnalytics
import via.rider.repository.RideScheduleRepository
import via.rider.statemachine.payload.CorePayload

class ProposalFlowHelperRepository (
    private val rideScheduleRepository: RideScheduleRepository,
    private val concessionPlusOneResponseManager: PlusOneManager,
    private val rideDetailsSelectDelegate: BookingFlowActions,
    private val passengerSelectDelegate: PassengerAndLuggageSelectionDelegate,
    private val scheduleRideDelegate: BookingScheduleRideSelectViewModelDelegate,
) {

    var screenName: String = ""

    var summaryText: String = ""

    var payload: CorePayload = CorePayload()

    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val dialogFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val backClickedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val extraPassengersBackClickedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val resetTimestamp: MutableStateFlow<Long> = MutableStateFlow(0L)

    /**
     * A StateFlow emits only on a changed value, so a new millisecond timestamp marks each reset.
     * Two resets in the same millisecond yield one emission. A new collector first gets the
     * current value, including the initial 0.
     */
    val resetEvents: Flow<Unit> = resetTimestamp
        .map { Unit }

    var passengersSet: Boolean = false

    var rideDetailsSet: Boolean = false

    var luggageSet: Boolean = false

    var scheduleSet: Boolean = false

    var proposalAccepted: Boolean = false

    var selectedTimeslotMethod: String? = null

    /**
     * True while the proposal flow's screen is the search screen.
     */
    fun isSearchFlow(): Boolean = screenName == ScreenAnalytics.SearchScreen.analyticsName

    fun reset() {
        rideScheduleRepository.clear()
        concessionPlusOneResponseManager.resetToCachedTypes()
        passengersSet = false
        loading.value = false
        dialogFlow.value = false
        scheduleSet = false
        rideDetailsSet = false
        proposalAccepted = false
        luggageSet = false
        selectedTimeslotMethod = null
        payload = CorePayload()

        rideDetailsSelectDelegate.clearNotes()
        passengerSelectDelegate.clearState()
        scheduleRideDelegate.cancel()

        LOGGER.info("proposal flow reset")
        // Set last, so collectors reacting to the event see state that is already cleared.
        resetTimestamp.value = System.currentTimeMillis()
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(ProposalFlowHelperRepository::class.java)

        @JvmStatic
        fun createRepository(context: Context) : ProposalFlowHelperRepository {

            // Any context passed in is resolved against the application, not an activity.
            val appContext = context.applicationContext

            return ProposalFlowHelperModule.createRepository(appContext)
        }
    }


}

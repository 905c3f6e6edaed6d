/*
 * Drives the prescheduled-ride booking flow on top of a state machine. Entering a state in
 * onStateChanged fires the matching network call, and each repository callback dispatches a
 * response event back into the machine, so control alternates between state changes and requests.
 * The flow runs from StartPrescheduleFlowState through optional get-city and timeslot-method
 * lookups and timeslot requests to validation of the chosen slot, whose response is rebuilt as a
 * ProposalResponse for the proposal handler. After booking, onBookingSuccess either opens
 * MyNextJourneysActivity, shows a pending-approval dialog or shows a Compose confirmation dialog.
 * UI state is shared through StateFlows for API errors, loading and completion, plus getters that
 * derive visibility and button text from the current state.
 */
package via.rider.viewmodel

import java.util.Currency
import java.util.Locale
import android.app.Application
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.nextrides.MyNextJourneysActivity
import via.rider.analytics.logs.trip.SchedulerImpressionAnalyticsLog
import via.rider.components.tracking.BookingFlowTracker
import via.rider.dialog.PrescheduleConfirmationDialog
import via.rider.dialog.PrescheduleConfirmationDialogFragment
import via.rider.eventbus.event.TickEvent
import via.rider.features.accept_proposals.viewmodel.PrescheduleBookingSuccessModel
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.preschedule_confirmation.ui.DateTimeFormatters
import via.rider.features.preschedule_confirmation.ui.PrescheduleConfirmationComposeDialog
import via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter
import via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter
import via.rider.features.proposal.di.ProposalFlowsEntryPoint
import via.rider.features.proposal.mapper.ProposalMapper
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.features.proposal.ui.ProposalDrawerScreen
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.features.service_area.usecase.ServiceAreaExclusionChecker
import via.rider.frontend.entity.google.Geometry
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.PrescheduledConfirmationType
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.TimeDisplayType
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.frontend.response.ProposalResponse
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.rider.frontend.response.mapper.PrescheduleTimeWindowFormatter.getTimeWindowSpannableFromPrescheduleResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.KeyboardUtils
import via.rider.managers.ConfigManager
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
import via.rider.repository.PrescheduleRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.analytics.events.proposal.AnalyticsRideLocation
import via.rider.statemachine.analytics.events.proposal.AnalyticsRideRequestDetails
import via.rider.statemachine.analytics.events.proposal.SetPuDoRequestedPrescheduledRideProposalAnalyticsLog
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.GetCityResponseEvent
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerNextStepEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleProposalZoomTimerFinishedEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsMethodsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ValidatePrescheduledRideResponseProcessedEvent
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProcessingValidatePrescheduleRideResponseStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload
import via.rider.statemachine.payload.TimeslotsStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.statemachine.states.proposal.preschedule.error.PrescheduleTimeslotsErrorState
import via.rider.statemachine.viewaction.IntentViewActionPayload
import via.rider.util.AddressHistoryHelper
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.smvvm.NamedPayload
import via.smvvm.StateEventMapper
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.analytics.AnalyticsContext
import via.statemachine.interfaces.SpecificStateChangeListener
import via.statemachine.utils.ObjectUtils

/**
 * Also acts as the RideProposalHandler for validated proposals and as a StateEventMapper. Its
 * mapper overrides return null, so this class supplies no positive or negative event for any
 * state.
 */
class PrescheduleViewModel(
    application: Application,
    internal val proposalFlowsHandler: ProposalFlowsHandler,
    private val prescheduleRepository: PrescheduleRepository,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    internal val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase,
    internal val formatPrescheduleDateUseCase: DateLabelFormatter,
    internal val formatPrescheduleTimeUseCase: DateRangeFormatter,
) : ViaRiderStateMachineViewModel<PrescheduleState<*>>(application), RideProposalHandler,
    StateEventMapper {

    /**
     * Holds the last error from the get-city, timeslots-methods and timeslots requests, and null
     * while none has been reported. A later error replaces an earlier one. Validation errors do
     * not go here; they are posted to proposalFlowsHandler.
     */
    private val apiErrorState: MutableStateFlow<APIError?> = MutableStateFlow(null)
    /**
     * Local loading flag, set by showLoading and hideLoading. It is separate from refreshFlow,
     * which comes from proposalFlowsHandler.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * Becomes true only on the non-navigating branch of onBookingSuccess. Nothing in this class
     * resets it to false.
     */
    private val completedState = MutableStateFlow(false)
    private var proposalModel: ProposalsBySectionMap? = null

    /**
     * Reset before each hand-off to the next-journeys screen and when a booking ends without a
     * ride schedule.
     */
    val proposalFlowHelperRepository: ProposalFlowHelperRepository =
        ProposalFlowHelperModule.createRepository(application)
    private val proposalMapper: ProposalMapper =
        ProposalFlowsEntryPoint.getEntryPoint(application).proposalMapper

    /**
     * Shares the handler's error state as is, so errors that handleValidationError posts to
     * proposalFlowsHandler can appear here.
     */
    val errorFlow: StateFlow<InterceptedError<out Throwable>?> = proposalFlowsHandler.errorState

    private val refreshFlow = proposalFlowsHandler.loadingState

    /**
     * Read by the zoom-timer callback to see which drawer screen is showing, and used by the
     * secondary confirmation button to hide the drawer.
     */
    internal val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(application)

    private val rideScheduleRepository: RideScheduleRepository = RideScheduleRepository.getInstance()

    /**
     * Tells sendSetPuDoAnalytics whether the destination lies in the service area.
     */
    private val serviceAreaCheck: ServiceAreaExclusionChecker =
        ServiceAreaExclusionChecker(
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
        )

    /**
     * Looks up the polygon that contains a point. sendSetPuDoAnalytics reports its id, or "-1"
     * when no polygon is found.
     */
    private val servicePolygonFinder =
        PolygonForLocationFinder(
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
        )

    private val analyticsContext: AnalyticsContext = AnalyticsContext.getInstance()


    /**
     * Only stores the given map, which may be null. Nothing else in this class reads it.
     */
    fun setProposalModel(model: ProposalsBySectionMap?) {
        proposalModel = model
    }

    /**
     * Feeds the selected proposal container, which may be null, back into the state machine as a
     * ValidatePrescheduledRideResponseProcessedEvent.
     */
    override fun onProposalsReady(selectedProposal: RideProposalContainer?) {
        dispatchEventWithPayload(
            ValidatePrescheduledRideResponseProcessedEvent::class.java,
            selectedProposal,
        )
    }

    /**
     * Returning null means this view model maps no positive event for any state.
     */
    override fun getPositiveEventType(fromState: State<*>): Class<out Event<*>>? {
        return null
    }

    override fun getNegativeEventType(fromState: State<*>?): Class<out Event<*>>? {
        return null
    }


    override fun getPositiveEventPayload(fromState: State<*>, fromEvent: Class<out Event<*>>): Any? {
        return null
    }

    /**
     * Lists the states that get no data binding; only the timeslots error state is excluded.
     */
    override fun getStatesWithoutDatabinding(): List<Class<*>> {
        return listOf(
            PrescheduleTimeslotsErrorState::class.java,
        )
    }

    /**
     * This view model handles exactly one activity request code.
     */
    override fun getRequestCodes(): List<Int> {
        return listOf(20)
    }

    /**
     * Lets the base class process the result but always reports it as not consumed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        super.onActivityResult(requestCode, resultCode, data)
        return false
    }

    /**
     * Exposes the handler's loading state under a separate name; it is not tied to showLoading or
     * hideLoading.
     */
    val refreshFlowValue
        get() = refreshFlow

    val loadingFlow: StateFlow<Boolean>
        get() = loadingState

    val completedFlow: StateFlow<Boolean>
        get() = completedState

    override fun onStateChanged(
        newState: State<*>,
        previousState: State<*>?,
        stateChangeType: SpecificStateChangeListener.StateChangeType,
    ) {
        // The base class handles the change before the flow-specific work below.
        super.onStateChanged(newState, previousState, stateChangeType)

        // The zoom timer is armed only when a state is entered or updated, never on exit, because
        // the exiting state's flag would be stale.
        if (SpecificStateChangeListener.StateChangeType.STATE_EXITED != stateChangeType) {
            val statePayload = newState.statePayload
            // The flag lives on the payload. The check against PrescheduleProposalsListState
            // matches that exact class only, so subclasses do not start the timer.
            if (statePayload is PrescheduleStatePayload && statePayload.isStartZoomChangeTimer) {
                // Wait 2000 milliseconds before reporting that the proposal zoom timer finished
                if (ObjectUtils.isExactInstanceOfAny(
                        newState,
                        PrescheduleProposalsListState::class.java,
                    )
                ) {
                    ActivityUtil.scheduleOnMainThread({
                        // The callback runs 2000 ms later, so the drawer may have changed since
                        // then. The event is dispatched only if the proposal drawer is still on
                        // screen.
                        if (drawerRouter.drawerScreenFlow.value is ProposalDrawerScreen) {
                            stateMachine.dispatch(
                                Event.Builder(PrescheduleProposalZoomTimerFinishedEvent::class.java),
                            )
                        } else {
                            // the proposal drawer is no longer shown, so disable the flag
                            val prescheduleStatePayload =
                                (currentState as PrescheduleState<*>?)?.payload as PrescheduleStatePayload?
                            prescheduleStatePayload?.isStartZoomChangeTimer = false
                        }
                    }, 2000)
                }
            }
        }

        // Unlike the zoom-timer block, this if/else chain runs for every change type, including
        // STATE_EXITED. Only the first matching branch runs.
        if (newState is StartPrescheduleFlowState) {
            // isInstance returns false for a null previousState, so a first entry with no previous
            // state also clears the schedule. A move from another PrescheduleState keeps it.
            if (!PrescheduleState::class.java.isInstance(previousState)) {
                // the flow is opened from outside, so clear stale schedule data
                getRepositoriesContainer()
                    .rideScheduleRepository
                    .clear()
            }
            // Advances the flow right away. The start state only clears data and does no work of
            // its own.
            dispatchEventWithoutPayload(
                FlowTrackerNextStepEvent::class.java,
            )
        } else if (newState is RequestingTimeslotsMethodsState) {

            // The payload's request phase decides which call this state makes. Any other phase
            // makes no call, and the machine waits for a later event.
            when ((newState.getStatePayload() as RequestingTimeslotsMethodsStatePayload).requestPhase) {

                // Runs only if the origin selection has a location. With no origin, no request is
                // sent and no event is dispatched, so the state stays as it is.
                RequestingTimeslotsMethodsStatePayload.RequestPhase.SEND_GET_CITY -> {
                    // send get city request to get the timeslot methods
                    originDestinationUserSelectionRepository.originSelection?.latLng?.let { latLng ->
                        requestGetCity(
                            latLng,
                            { data -> dispatchEventWithPayload(GetCityResponseEvent::class.java, data) },
                            { error -> apiErrorState.value = error },
                        )
                    }
                }

                // Requires both an origin and a destination location, because
                // requestTimeslotsMethods dereferences both with !!.
                RequestingTimeslotsMethodsStatePayload.RequestPhase.SEND_TIMESLOTS_METHODS -> {
                    requestTimeslotsMethods()
                }

                else -> {
                    // do nothing
                }
            }
        } else if (newState is RequestingTimeslotsState) {

            // Same two-step pattern as the methods state: first resolve the city, then send the
            // real request.
            when ((newState.getStatePayload() as RequestingTimeslotsStatePayload).requestPhase) {

                // A successful get-city response returns to the machine as a GetCityResponseEvent,
                // which can move this state on to its SEND_TIMESLOTS phase.
                RequestingTimeslotsStatePayload.RequestPhase.SEND_GET_CITY -> {
                    // send get city request to get the timeslot methods
                    originDestinationUserSelectionRepository.originSelection?.latLng?.let { latLng ->
                        requestGetCity(
                            latLng,
                            { data -> dispatchEventWithPayload(GetCityResponseEvent::class.java, data) },
                            { error -> apiErrorState.value = error },
                        )
                    }
                }

                // Sends one timeslots request per supported method, or a single default request
                // when there are no methods.
                RequestingTimeslotsStatePayload.RequestPhase.SEND_TIMESLOTS -> {
                    handleRequestingTimeslots(newState)
                }

                else -> {
                    // do nothing
                }
            }
        } else if (newState is PrescheduleTimeslotsState && previousState !is PrescheduleTimeslotsState) {
            // Acts only on entry into the timeslots state, not on repeated updates inside it, so
            // responses are copied into the shared repository once per entry.
            val stateToStore = (newState.getStatePayload() as TimeslotsStatePayload).timeslotsResponses
            // A null or empty response map leaves the repository unchanged. Otherwise putAll
            // overwrites any existing entry with the same key.
            if (stateToStore != null && stateToStore.isNotEmpty()) {
                getRepositoriesContainer().preschedulingTimeslotsRepository.responseMap
                    .putAll(stateToStore)
            }
        } else if (isCurrentState(RequestingValidatePrescheduledRideState::class.java)) {
            // This branch tests the machine's current state rather than newState, then casts
            // newState. It therefore assumes the two are the same state at this point.
            sendValidatePrescheduledRideRequest(newState as RequestingValidatePrescheduledRideState)
        } else if (isCurrentState(ProcessingValidatePrescheduleRideResponseState::class.java)) {
            // Reads the stored validation response from the current state's payload. If the
            // current state is not the processing state, null is passed, which
            // onValidatePrescheduledRideResponse reports as a generic APIError.
            onValidatePrescheduledRideResponse(resolveStateValueOf(
                ProcessingValidatePrescheduleRideResponseState::class.java,
                {
                    (
                            it.payload as
                                    ProcessingValidatePrescheduleRideResponseStatePayload
                            ).validatePrescheduledRideResponse
                },
                null,
            ))
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(ClassNotFoundException::class)
    override fun getType(): Class<PrescheduleState<*>> {
        // A class literal cannot carry a star-projected type argument, so the raw class is cast,
        // which needs the unchecked-cast suppression.
        return PrescheduleState::class.java as Class<PrescheduleState<*>>
    }

    /**
     * Builds and tracks the "set pickup/dropoff requested" analytics log. Every missing input
     * falls back to a fixed value, so the log is sent even with no selections.
     */
    private fun sendSetPuDoAnalytics(responseUuid: String?, passengers: Int?) {
        // Stays null unless the current state is a ProposalState. The favorite labels and batching
        // flag below then fall back to their null handling.
        val payload = (currentState as? ProposalState<*>)
            ?.payload
            ?.let { payload -> payload as ProposalStatePayload }
        val originSuggestion = originDestinationUserSelectionRepository.originSelection
        val destinationSuggestion = originDestinationUserSelectionRepository.destinationSelection
        val originLatLng = originSuggestion?.latLng
        val originSearchSource = originSuggestion?.source ?: SearchSource.NotAvailable
        val originLocationSource = originSuggestion?.locationType ?: LocationSource2.NotAvailable
        val destinationLatLng = destinationSuggestion?.latLng
        val destinationSearchSource = destinationSuggestion?.source ?: SearchSource.NotAvailable
        val destinationLocationSource = destinationSuggestion?.locationType ?: LocationSource2.NotAvailable
        // With no destination address, APPROXIMATE is reported as the Google location type.
        val destinationGoogleLocationType =
            destinationSuggestion?.address?.locationType ?: Geometry.GoogleLocationType.APPROXIMATE

        // These are non-null only when the location type is the Favorites subtype, so the favorite
        // type below is -1 for any other source.
        val isFavoriteOrigin = originSuggestion?.locationType as? LocationSource2.Favorites
        val isFavoriteDestination = destinationSuggestion?.locationType as? LocationSource2.Favorites

        val originFavoriteType = isFavoriteOrigin?.type ?: -1
        val destinationFavoriteType =
            isFavoriteDestination?.type ?: -1

        // The check receives null when there is no destination location.
        val isInServiceArea =
            serviceAreaCheck.invoke(destinationLatLng?.googleStyleLatLng)

        // Kotlin's toString on a null Double returns "null", so a missing location is logged as
        // the text "null", not as an empty value.
        val rideLocation = AnalyticsRideLocation(
            destinationSuggestion?.address?.proposalAddress,
            destinationLatLng?.lat.toString(),
            destinationLatLng?.lng.toString(),
            servicePolygonFinder(destinationLatLng?.polygonStyleLatLng, true)
                ?.id?.toString() ?: "-1",
            FavoriteTypeLabels.labelForSuggestion(payload?.corePayload?.selectedDestinationSuggestion),
            originSuggestion?.address?.proposalAddress,
            originLatLng?.lat.toString(),
            originLatLng?.lng.toString(),
            servicePolygonFinder(originLatLng?.polygonStyleLatLng, true)
                ?.id?.toString() ?: "-1",
            FavoriteTypeLabels.labelForSuggestion(payload?.corePayload?.selectedOriginSuggestion),
        )

        // Batching is reported as enabled exactly when the proposal payload carries a deeplink.
        val batchingEnabled = payload?.proposalDeeplink != null
        // Non-kiosk mode is logged as the literal text "null", not as a missing value.
        val kioskMode =
            if (ConfigManager.KioskModeConfig.isKioskModeEnabled())
                "kiosk"
            else
                "null"

        // Boolean fields are sent as the strings "True" and "False". The fourth field is always
        // "standard".
        val requestDetails =
            AnalyticsRideRequestDetails(
                if (isInServiceArea) "True" else "False",
                if (batchingEnabled) "True" else "False",
                kioskMode,
                "standard",
                destinationGoogleLocationType.name,
            )

        SetPuDoRequestedPrescheduledRideProposalAnalyticsLog(
            responseUuid,
            passengers,
            rideLocation,
            requestDetails,
            originSearchSource,
            destinationSearchSource,
            originLocationSource,
            destinationLocationSource,
            originFavoriteType,
            destinationFavoriteType,
            analyticsContext.getParametersForAnalyticsLog(SetPuDoRequestedPrescheduledRideProposalAnalyticsLog::class.java),
        ).track()
    }

    /**
     * Success returns to the machine as a PrescheduleTimeslotsResponseEvent. Failure only sets
     * apiErrorState and dispatches no event.
     */
    private fun requestTimeslots(originLatLng: ViaLatLng, destinationLatLng: ViaLatLng?, timeslotMethod: String?) {

        // Records the requested pickup and dropoff in the analytics context before the request
        // goes out, so logs produced by the request can see it.
        RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()
        prescheduleRepository.requestTimeslots(
            originLatLng,
            destinationLatLng,
            timeslotMethod,
            { data -> dispatchEventWithPayload(PrescheduleTimeslotsResponseEvent::class.java, data) },
            { error -> apiErrorState.value = error },
        )
    }

    /**
     * Precondition: both origin and destination selections must have a location. The !! operators
     * throw a NullPointerException otherwise.
     */
    private fun requestTimeslotsMethods() {
        val originLatLng = originDestinationUserSelectionRepository.originSelection?.latLng
        val destinationLatLng = originDestinationUserSelectionRepository.destinationSelection?.latLng
        prescheduleRepository.requestTimeslotsMethods(
            originLatLng!!,
            destinationLatLng!!,
            { data -> dispatchEventWithPayload(PrescheduleTimeslotsMethodsResponseEvent::class.java, data) },
            { error -> apiErrorState.value = error },
        )
    }

    /**
     * Fans out one timeslots request per supported method, then logs a scheduler impression once,
     * whether or not any request was sent.
     */
    private fun handleRequestingTimeslots(requestingTimeslotsState: RequestingTimeslotsState) {

        val requestingTimeslotsStatePayload = requestingTimeslotsState.payload

        // send timeslots request with each timeslot method
        val supportedTimeslotMethods =
            requestingTimeslotsStatePayload.supportedTimeslotsMethods
        // isNullOrEmpty covers both a missing list and an empty one, so either way one request is
        // sent with a null method.
        if (supportedTimeslotMethods.isNullOrEmpty()) {
            // send default time slot request if there are no timeslot methods to pass.
            getRepositoriesContainer().preschedulingTimeslotsRepository.setSupportedTimeslotMethods(
                PrescheduleViewModelSendTimeslotsRequestsClosure(),
            )
            val originLocation = originDestinationUserSelectionRepository.originSelection
            val destinationLocation = originDestinationUserSelectionRepository.destinationSelection
            // If either selection is missing, no request is sent, but the impression below is
            // still logged.
            if (originLocation != null && destinationLocation != null) {
                requestTimeslots(originLocation.latLng, destinationLocation.latLng, null)
            }
        } else {
            // The selections are read again on each pass. For example, two methods with both
            // selections set send two requests, and each response is dispatched as its own event.
            for (supportedTimeslotMethod in supportedTimeslotMethods) {
                val originLocation = originDestinationUserSelectionRepository.originSelection
                val destinationLocation = originDestinationUserSelectionRepository.destinationSelection
                if (originLocation != null && destinationLocation != null) {
                    requestTimeslots(
                        originLocation.latLng,
                        destinationLocation.latLng,
                        supportedTimeslotMethod,
                    )
                }
            }
        }
        // A rebook payload is logged under the return-trip screen name; every other request counts
        // as a new ride.
        val screenName = if (requestingTimeslotsStatePayload.isRebook()) {
            "book_return"
        } else {
            "book_ride"
        }
        SchedulerImpressionAnalyticsLog(
            screenName,
            null,
            SchedulerOpenAnalyticsSource.PRE_BOOKING,
        ).track()
    }

    /**
     * Turns the validation response into a ProposalResponse for the shared proposal handling. A
     * null response is reported as a generic APIError instead.
     */
    private fun onValidatePrescheduledRideResponse(response: ValidatePrescheduledRideResponse?) {
        LOGGER.debug("onValidatePrescheduledRideResponse.onResponse()")
        when (response) {
            null ->
                handleValidationError(APIError())

            else -> {
                val proposalContainers = mutableListOf<RideProposalContainer>()

                // convert proposals
                response.proposals?.forEach {
                    // Each list entry must be non-null; the !! throws for a null entry. A null
                    // proposals list simply leaves the container list empty.
                    proposalContainers.add(proposalMapper.toProposalContainer(it!!))
                }

                // The single proposal is changed in place before wrapping: it is marked as a
                // scheduled proposal, its ETA shows the pickup time, and its duration text is
                // replaced by the pricing message.
                val proposal = response.proposal
                if (proposal != null) {
                    proposal.proposalType = "scheduled_rides_v1"
                    val rideInfo = proposal.rideInfo
                    rideInfo.timeDisplayType = TimeDisplayType.PICKUP_ETA
                    rideInfo.duration = response.pricingMessage
                }

                // The currency code comes from Locale.US, which is "USD", whatever the response or
                // device locale. Several fields are filled with fixed 0 or null.
                val proposalsResponse = ProposalResponse(
                    response.uuid,
                    proposal,
                    proposalContainers,
                    null,
                    response.pricingMessage,
                    Currency.getInstance(Locale.US).currencyCode,
                    0,
                    null,
                    null,
                    response.unavailableProviders,
                    response.requestId,
                )
                // These header and disclaimer texts are not constructor parameters, so they are
                // copied onto the built response afterwards.
                proposalsResponse.headerText = response.headerText
                proposalsResponse.costDisclaimer = response.costDisclaimer
                proposalsResponse.frequencyHeader = response.frequencyHeader
                // The lambda posts a generic APIError through handleValidationError when
                // handleProposalResponse invokes it.
                handleProposalResponse(proposalsResponse) {
                    handleValidationError(APIError())
                }
            }
        }
    }

    /**
     * A null error is ignored. A non-null error is posted to proposalFlowsHandler and also tracked
     * as a pickup/dropoff analytics log with no response id or passenger count.
     */
    internal fun handleValidationError(error: Throwable?) {
        error?.let { throwable ->
            proposalFlowsHandler.postError(throwable)
            sendSetPuDoAnalytics(null, null)
        }
    }


    /**
     * Runs when the machine enters the validation-request state.
     */
    private fun sendValidatePrescheduledRideRequest(
        requestingValidatePrescheduledRideState: RequestingValidatePrescheduledRideState,
    ) {
        // The analytics event is pushed and the address selections recorded before credentials are
        // fetched, so both happen even if the request never starts.
        RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()
        AddressHistoryHelper.recordSelections(
            originDestinationUserSelectionRepository,
            getRepositoriesContainer(),
        )
        // The request runs in viewModelScope, so it is cancelled when this view model is cleared.
        withCredentials { whoAmI ->
            viewModelScope.launch(
                block = PrescheduleViewModelSendValidatePrescheduledRideRequestClosure1x1(
                    this,
                    whoAmI,
                    requestingValidatePrescheduledRideState,
                ),
            )
        }
    }

    /**
     * The response is dispatched into the state machine before the analytics log is sent.
     */
    internal fun processValidateResponse(response: ValidatePrescheduledRideResponse) {
        dispatchEventWithPayload(
            ValidatePreschedulesRideResponseEvent::class.java,
            response,
        )

        // Passengers come from the first proposal only. With a null or empty list, the passenger
        // count is logged as null.
        val proposal = response.proposals?.takeIf { it.isNotEmpty() }?.firstOrNull()
        val proposalUUID = response.uuid
        sendSetPuDoAnalytics(proposalUUID, proposal?.rideInfo?.passengers)
    }

    /**
     * The ride schedule is cleared on every booking error. An AuthError goes into the state
     * machine; any other error only posts a TickEvent on the bus.
     */
    fun onBookingError(apiError: Throwable) {
        RepositoriesContainer.getInstance().rideScheduleRepository.clear()
        if (apiError is AuthError) {
            dispatchEventWithPayload(AuthErrorEvent::class.java, apiError)
        } else {
            getBusProvider().post(TickEvent())
        }
    }

    /**
     * Builds and shows the Compose confirmation dialog for a completed booking, using values from
     * the booking response and the accepted proposal.
     */
    private fun showConfirmationDrawer(
        bookingSuccessModel: PrescheduleBookingSuccessModel,
        response: PrescheduledRecurringRideResponse,
        activity: FragmentActivity,
    ) {

        // The proposal type and UUID both come from the accepted selection, not from the booking
        // response.
        val acceptProposalModel = bookingSuccessModel.acceptProposalModel
        val proposalType = acceptProposalModel.selectedProposal.proposal.proposalType
        val proposalUUID = acceptProposalModel.selectedProposal.proposal.proposalUUID

        // Convert timestamps from seconds to milliseconds
        val pickupStartTimestampMillis = response.pickupStartTimestamp?.toLong()?.times(1000)

        // The dialog manager is obtained per activity, so the dialog is attached to the activity
        // passed in.
        val dialogManager =
            DialogManagerEntryPoint.obtainDialogManager(activity)

        val title = response.title
        // Only these two proposal types enable the trip-details option in the dialog.
        val isIntermodal = proposalType == "multi_providers" ||
            proposalType == "multi_leg_public_transportation"
        // Same seconds-to-milliseconds conversion as the pickup start: a value of 5 becomes 5000.
        // A null timestamp stays null.
        val pickupEndMillis = response.pickupEndTimestamp?.toLong()?.times(1000)
        // A missing series, detail, origin or address at any level gives an empty pickup location
        // string.
        val originAddress =
            response
                .prescheduledRecurringSeries
                ?.prescheduledRecurringSeriesDetails
                ?.origin
                ?.geocodedAddress
                ?: ""
        // TextUtils.isEmpty treats null and "" alike, so the return-trip button is offered only
        // when the response has button text.
        val canBookReturn = !TextUtils.isEmpty(response.bookReturnButtonText)
        // The window text is passed to the dialog as plain text; the spannable's styling is
        // dropped by toString.
        val timeWindowSpannable = getTimeWindowSpannableFromPrescheduleResponse(response)
        val timeWindowText = timeWindowSpannable.toString()
        val bookReturnButtonText = response.bookReturnButtonText
        // Passed through from the booking success model unchanged.
        val showRecurringIntermodalDisclaimer = bookingSuccessModel.showRecurringIntermodalDisclaimer

        // The "today" flag is computed once from the pickup start. It is not recomputed from the
        // millis argument the dialog passes, and it is false when the start is null.
        val formatters = DateTimeFormatters(
            { resources, millis ->
                formatPrescheduleDateUseCase.formatLabel(
                    resources,
                    millis,
                    pickupStartTimestampMillis != null &&
                        DateUtils.isToday(pickupStartTimestampMillis),
                )
            },
            { start, end ->
                formatPrescheduleTimeUseCase.formatRange(start, end)
            },
        )

        // The primary button uses a closure built from the response and this view model. The
        // secondary button leaves the flow for the next-journeys screen, and the pickup reset only
        // shows the loading indicator.
        val dialog = PrescheduleConfirmationComposeDialog(
            context = activity,
            title = title,
            proposalType = proposalType,
            proposalUUID = proposalUUID,
            canShowTripDetails = isIntermodal,
            message = timeWindowText,
            pickupStartMillis = pickupStartTimestampMillis,
            pickupEndMillis = pickupEndMillis,
            pickupLocation = originAddress,
            isBookReturn = canBookReturn,
            bookReturnButtonText = bookReturnButtonText,
            showRecurringIntermodalDisclaimer = showRecurringIntermodalDisclaimer,
            dateTimeFormatters = formatters,
            onPrimaryButtonClick = PrescheduleViewModelShowConfirmationDrawerClosure4(response, this),
            onSecondaryButtonClick = {
                proposalFlowHelperRepository.reset()
                (stateMachine as TripStateMachine).dispatchLegacyReset()
                drawerRouter.hideDrawer()

                val intent = Intent(
                    getApplication(),
                    MyNextJourneysActivity::class.java,
                )
                intent.putExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false)
                intent.putExtra(
                    "via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA",
                    "book_ride",
                )
                getRepositoriesContainer()
                    .rideScheduleRepository
                    ?.rideSchedule
                    ?.startTime
                    ?.let {
                        // The date extra is added only when a ride schedule with a start time
                        // exists; otherwise the activity opens without a preset date.
                        intent.putExtra(
                            "via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA",
                            it.time,
                        )
                    }
                postDialogAction(
                    NamedPayload(
                        "start_activity",
                        IntentViewActionPayload(intent, 12),
                    ),
                )
            },
            onResetPickup = { showLoading() },
        )
        // Displayed through the dialog manager rather than posted as a view action.
        dialogManager.showComposeDialogFull(activity, dialog)
    }

    companion object {
        /**
         * Shared by all instances for debug output of validation handling.
         */
        private val LOGGER = ViaLogger.getLogger(PrescheduleViewModel::class.java)
    }

    /**
     * Wraps the response in a confirmation dialog fragment and posts it as a view action. The
     * callback decides what to do from the option the user picked.
     */
    private fun showPendingApprovalDialog(response: PrescheduledRecurringRideResponse) {
        // Any choice first shows the loading indicator, then either starts the return-trip booking
        // or finishes the flow.
        val dialog = PrescheduleConfirmationDialogFragment.newInstance(response) { confirmationType ->
            showLoading()

            // A return-trip choice dispatches the response into the machine and does not reset the
            // helper repository.
            if (PrescheduleConfirmationDialog.ConfirmationType.BOOK_RETURN == confirmationType) {
                dispatchEventWithPayload(
                    ClickBookReturnEvent::class.java,
                    response,
                )
            } else {
                // Navigation happens only for a reserved ride without pending approval. In every
                // non-return case the helper repository is reset afterwards.
                if (PrescheduledConfirmationType.RESERVED == response.confirmationType &&
                    !response.hasPendingApproval()
                ) {
                    val intent = Intent(
                        getApplication(),
                        MyNextJourneysActivity::class.java,
                    )
                    // These are the same extras and request code that the other next-journeys
                    // hand-offs in this class use.
                    intent.putExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false)
                    intent.putExtra(
                        "via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA",
                        "book_ride",
                    )
                    response.pickupStartTimestamp
                    // The date extra is skipped when there is no ride schedule or start time.
                    getRepositoriesContainer()
                        .rideScheduleRepository
                        ?.rideSchedule
                        ?.startTime
                        ?.let {
                            intent.putExtra(
                                "via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA",
                                it.time,
                            )
                        }
                    // The activity is started through a posted view action, not started directly
                    // here.
                    postDialogAction(
                        NamedPayload(
                            "start_activity",
                            IntentViewActionPayload(intent, 12),
                        ),
                    )
                }
                // Runs whether or not the activity was started, so the proposal helper state is
                // cleared on every non-return choice.
                proposalFlowHelperRepository.reset()
            }
        }

        // The dialog fragment travels under the API-error action name.
        postDialogAction(
            NamedPayload(
                "show_api_error_action",
                dialog,
            ),
        )
    }

    /**
     * Read-only view of apiErrorState for observers.
     */
    val apiErrorFlow: StateFlow<APIError?>
        get() = apiErrorState

    /**
     * Returns the same flow object as errorFlow.
     */
    val errorFlowValue: StateFlow<InterceptedError<out Throwable>?>
        get() = errorFlow

    fun hideLoading() {
        loadingState.value = false
    }

    fun showLoading() {
        loadingState.value = true
    }

    /**
     * Computed again on each read: VISIBLE while in timeslots, requesting timeslots or requesting
     * validation, and GONE in any other state.
     */
    val setTimeVisibility: Int
        get() = resolveCollectionStateValue(
            listOf(
                PrescheduleTimeslotsState::class.java,
                RequestingTimeslotsState::class.java,
                RequestingValidatePrescheduledRideState::class.java,
            ),
            { _: PrescheduleState<*> -> View.VISIBLE },
            View.GONE,
        ) as Int

    /**
     * VISIBLE in the timeslots state. In RequestingTimeslotsState it is VISIBLE only for the two
     * skeleton loader modes and GONE otherwise, and GONE in any other state. Kotlin evaluates the
     * inner fallback before the outer lookup runs.
     */
    val timeslotsVisibility: Int
        get() = resolveStateValueOf(
            PrescheduleTimeslotsState::class.java,
            { View.VISIBLE },
            resolveCollectionStateValue(
                listOf(
                    RequestingTimeslotsState::class.java,
                ),
                { castState: PrescheduleState<*> ->
                    if (
                        BookingFlowStepsLoaderMode.SCHEDULE_SKELETON !=
                        (castState.statePayload as PrescheduleStatePayload).bookingFlowStepsLoaderMode
                        && BookingFlowStepsLoaderMode.LOADER_SKELETON !=
                        (castState.statePayload as PrescheduleStatePayload).bookingFlowStepsLoaderMode
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                },
                View.GONE,
            ),
        ) as Int

    /**
     * The button shows the confirm text only while validation is being requested, and the set-time
     * text in every other state. Both strings are read from the localised resources on each
     * access.
     */
    val setTimeButtonText: String
        get() = resolveCollectionStateValue(
            listOf(
                RequestingValidatePrescheduledRideState::class.java,
            ),
            { _: PrescheduleState<*> ->
                ViaRiderApplication
                    .getInstance()
                    .lokaliseResources
                    .getString(R.string.confirm_proposal)
            },
            ViaRiderApplication
                .getInstance()
                .lokaliseResources
                .getString(R.string.scheduler_set_time_btn_text),
        ) as String

    /**
     * The view may be null; it is passed to hideKeyboard as is, with its context taken
     * null-safely.
     */
    fun onNextStepClick(view: View?) {
        KeyboardUtils.hideKeyboard(view?.context, view)
        dispatchEventWithoutPayload(FlowTrackerNextStepEvent::class.java)
    }

    /**
     * Handles the booking success action
     * Determines whether to open the next journeys screen or show confirmation drawers
     */
    fun onBookingSuccess(
        model: PrescheduleBookingSuccessModel,
        proposal: RideProposal?,
        activity: FragmentActivity,
    ) {
        // Example: with a current state, an empty response title and an existing ride schedule,
        // the flow goes to the next-journeys screen. A non-empty title sends it to the else branch
        // instead.
        val response = model.response

        // Both conditions must hold: the state is gone or there is no title, and a ride schedule
        // exists.
        val shouldNavigateToTripFlow = (currentState == null || TextUtils.isEmpty(response.title)) &&
            rideScheduleRepository.hasRideSchedule()
        // This branch leaves the flow. It resets the helper, opens MyNextJourneysActivity through
        // a view action and then shows loading.
        if (shouldNavigateToTripFlow) {
            proposalFlowHelperRepository.reset()
            val intent = Intent(
                getApplication(),
                MyNextJourneysActivity::class.java,
            )
            intent.putExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false)
            intent.putExtra(
                "via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA",
                "book_ride",
            )
            // The date extra is set only when the repository has a schedule with a start time.
            getRepositoriesContainer().rideScheduleRepository?.rideSchedule?.startTime?.let { startTime ->
                intent.putExtra(
                    "via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA",
                    startTime.time,
                )
            }
            postDialogAction(
                NamedPayload(
                    "start_activity",
                    IntentViewActionPayload(intent, 12),
                ),
            )
            showLoading()
        } else {
            // Marks completion before any dialog is chosen, so observers see it even on the
            // no-schedule branch.
            completedState.value = true

            // Branches are tried in order. A third_party proposal gets the confirmation dialog
            // even without a ride schedule, and pending approval is checked only when a schedule
            // exists.
            when {
                proposal?.proposalType == "third_party" -> {
                    showConfirmationDrawer(model, response, activity)
                }
                // Without a ride schedule no dialog is shown; the helper is reset and loading is
                // shown.
                !rideScheduleRepository.hasRideSchedule() -> {
                    proposalFlowHelperRepository.reset()
                    showLoading()
                }
                response.hasPendingApproval() -> {
                    showPendingApprovalDialog(response)
                }
                else -> {
                    showConfirmationDrawer(model, response, activity)
                }
            }
        }
    }

    /**
     * While the booking flow tracker has steps, the click advances it like the next-step button;
     * with zero steps it fires the set-timeslots click event instead.
     */
    fun onSetTimeSlotsClick(view: View?) {
        if (BookingFlowTracker.getSharedInstance().getStepCount() > 0) {
            dispatchEventWithoutPayload(FlowTrackerNextStepEvent::class.java)
        } else {
            dispatchEventWithoutPayload(SetTimeSlotsButtonClickEvent::class.java)
        }
    }
}

/*
 * Runs the proposal screens of the booking flow: it reacts to state-machine transitions into the
 * prescheduled proposals list, turns the validate response into sectioned proposal cards, tracks
 * the selected proposal and runs an expiry countdown for it. A card tap goes through
 * setSelectedProposal into the selected id and UI-model flows, and the selected container, map
 * elements and zoom state are derived from those flows. Booking runs from
 * onBookRideButtonClickFromCompose, through an optional agreement drawer, to permitBooking, which
 * publishes a payment request. startPaymentFlow then confirms payment and emits an
 * AcceptProposalModel. Multi-leg proposals emit MultiLegData instead. Many getters read
 * currentState, so their results depend on the active proposal state.
 */
package via.rider.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import java.util.Arrays
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import timber.log.Timber
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.multileg.MultiLegData
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.logs.trip.ProposalReceivedAnalyticsLog
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.accept_proposals.models.AcceptProposalModel
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.map.MapElementsModels
import via.rider.features.payment_methods.ConfirmPaymentEntryPoint
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.usecase.ConfirmPaymentUseCase
import via.rider.features.price_breakdown.PriceBreakDownAlertUIModel
import via.rider.features.proposal.analytics.AnalyticsProposalData
import via.rider.features.proposal.analytics.ClickShowRouteButtonAnalyticsLog
import via.rider.features.proposal.analytics.ProposalClickEvent
import via.rider.features.proposal.analytics.ProposalImpressionMapper
import via.rider.features.proposal.analytics.ExternalProviderTermsAndConditionsEvent
import via.rider.features.proposal.analytics.ZoomClickAnalyticsEvent
import via.rider.features.proposal.di.ProposalFlowsEntryPoint
import via.rider.features.proposal.mapper.ProposalButtonTextMapper
import via.rider.features.proposal.mapper.ProposalScheduleFormatter
import via.rider.features.proposal.mapper.SectionedProposalMapper
import via.rider.features.proposal.model.ExpiredProposalModel
import via.rider.features.proposal.model.BaseProposalType
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalItem
import via.rider.features.proposal.model.ProposalScheduleModel
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.features.proposal.model.SectionType
import via.rider.features.proposal.model.UnavailableProviderItem
import via.rider.features.proposal.usecase.ProposalMultiLegFinisher
import via.rider.features.proposal.zoom.ZoomStrategy
import via.rider.features.proposal_terms_and_conditions.usecase.AcceptanceResult
import via.rider.features.timer.TimerObject
import via.rider.features.zoom_button.model.ProposalZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.ride.ExpenseCodeDetails
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.managers.ConfigManager
import via.rider.managers.PlusOneManager
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.model.LocationSource2
import via.rider.model.PaymentVerificationRequest
import via.rider.model.payments.PaymentRequest
import via.rider.repository.ExpenseCodesRepository
import via.rider.repository.entities.ExpenseCodeEntity
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.analytics.events.proposal.BookRideClickOrigin
import via.rider.statemachine.analytics.states.proposal.CancelProposalAnalytics
import via.rider.statemachine.eventhandlers.ProposalEventHandler
import via.rider.statemachine.events.proposal.OnTimeSlotsProposalExpiredEvent
import via.rider.statemachine.events.proposal.RebookExpiredPreschdeuledProposalEvent
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.proposal.OptionalSpinnerStateInterface
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleDetailsState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener
import via.statemachine.utils.ObjectUtils

/**
 * The analytics collaborators come in through the constructor, and the other collaborators are
 * read from entry points and singletons during property initialization. Kotlin initializes
 * properties in declaration order, so a property may read only the properties declared above it,
 * unless it defers the read with lazy.
 */
class ProposalViewModel(
    application: Application,
    private val analyticsTracker: ConsentFilteredAnalyticsTracker,
    private val analyticsLogFactory: AnalyticsLogFactory,
    private val proposalStateToAnalyticsDataMapper: ProposalImpressionMapper
) : ViaRiderStateMachineViewModel<ProposalState<*>>(application), MapViewModelApi {

    companion object {
        internal val logger: ViaLogger = ViaLogger.getLogger(ProposalViewModel::class.java)

        /**
         * Builds the amount for a booking payment from the proposal's ride cost, converted with
         * toInt, and from the container's currency. Both boolean flags are passed as false.
         * permitBooking wraps the result in the PaymentVerificationRequest it publishes.
         */
        fun createPaymentRequest(rideProposalContainer: RideProposalContainer): PaymentRequest {
            val rideCost = rideProposalContainer.proposal.rideInfo.rideCost
            return PaymentRequest(rideCost.toInt(), rideProposalContainer.currency, false, false)
        }
    }

    /**
     * Formats the schedule shown with the proposals, and getProposalSchedule passes it the current
     * ride schedule. The cast assumes the Application is a ViaRiderApplication and throws a
     * ClassCastException if it isn't.
     */
    private val proposalScheduleFormatter = ProposalScheduleFormatter(
        (application as ViaRiderApplication).lokaliseResources,
        getRepositoriesContainer().featureToggleRepository,
        getRepositoriesContainer().preschedulingTimeslotsRepository
    )

    /**
     * Text for the confirm button. setSelectedProposal recomputes it on every call, and with a
     * null card it is computed from a null container.
     */
    private val _proposalButtonText = MutableStateFlow<String?>(null)
    val proposalButtonText: StateFlow<String?>
        get() = _proposalButtonText

    //used by compose - priceBreakdownAlert in proposal state
    val priceBreakdownAlert = mutableStateOf<PriceBreakDownAlertUIModel?>(null)

    // Proposal Timer
    private val _proposalTimerVisible = mutableStateOf(false)
    val proposalTimerVisible: androidx.compose.runtime.State<Boolean>
        get() = _proposalTimerVisible
    /**
     * Countdown for the proposal expiry, bound to viewModelScope. createSectionedProposalsMaps
     * starts it with a number of seconds, stopTimer cancels it, and the init block collects its
     * state.
     */
    private val timerObject = TimerObject(viewModelScope)
    val timerState = timerObject.state

    /**
     * Pending payment verification. permitBooking sets it, and startPaymentFlow resets it to null
     * before it confirms the payment.
     */
    private val _paymentVerificationRequest = MutableStateFlow<PaymentVerificationRequest?>(null)
    val paymentRequestFlow: StateFlow<PaymentVerificationRequest?>
        get() = _paymentVerificationRequest

    // true while every proposal of the last response still has an expiry time
    private val allProposalsHaveExpiry = mutableStateOf(true)
    /**
     * Section types whose proposals carried an expiry in the last response. updateSavedProposals
     * replaces it only when some proposals lacked one. onTimerFinished and
     * isSelectedProposalInCurrentProposalsList look only at these sections.
     */
    private val _savedProposals = mutableStateOf<List<SectionType>>(emptyList())
    val savedProposals: androidx.compose.runtime.State<List<SectionType>>
        get() = _savedProposals
    /**
     * Whether the selected proposal can show its route. setSelectedProposal sets it, and it is
     * false when no container resolves for the selection.
     */
    private val canShowRouteState = mutableStateOf(false)
    /**
     * Set to true on every selection. When the timer finishes, it stays true only if the selected
     * proposal is outside the expiring sections. onSelectedProposalClickedAgain books only while
     * it is true.
     */
    private val _shouldShowRequestingTxt = mutableStateOf(false)
    val shouldShowRequestingTxt: androidx.compose.runtime.State<Boolean>
        get() = _shouldShowRequestingTxt
    // Set by the trip details screens while they show their section header, and reset when they
    // leave.
    private val _showSectionHeader = mutableStateOf(false)
    val showSectionHeader: MutableState<Boolean>
        get() = _showSectionHeader

    fun setShowSectionHeader(show: Boolean) {
        _showSectionHeader.value = show
    }

    private val _shouldShowOptInPublicTransport = mutableStateOf(false)
    val shouldShowOptInPublicTransport: MutableState<Boolean>
        get() = _shouldShowOptInPublicTransport

    val mapActivityController = AppEntryPoint.getInstance().getMapActivityController()

    /**
     * Analytics data of the last tapped proposal. It is stored only when reportAnalytics gets
     * non-null data from the mapper, and readers outside the class can't set it.
     */
    var analyticsLog: AnalyticsProposalData? = null
        private set
    var applyExpenseCodeLiveData: MutableLiveData<PrescheduleViewModel>? = null
    /**
     * Paged expense codes. Each loadExpenseCodes call replaces it, and the first getExpenseCodes
     * call creates it with a null filter.
     */
    private var applyExpenseCodesLiveData: LiveData<PagedList<ExpenseCodeEntity>>? = null
    /**
     * The two progress-visibility getters compare this value with 0. A value of 0 or less lets
     * them hide a progress view whose proposal has no remaining expiry.
     */
    private var remainingTime: Long = 0L
    var bookingMarkers: MutableLiveData<BookingMarkersViewModel>? = null

    /**
     * Decides whether a proposal needs an agreement accepted before booking, and is called in
     * onBookRideButtonClickFromCompose.
     */
    internal val shouldAcceptUseCase =
        ProposalFlowsEntryPoint.getEntryPoint(application).shouldAcceptUseCase
    /**
     * Converts a RideProposal from the validate response into the container that
     * getSelectedProposalContainer returns.
     */
    internal val proposalMapper = ProposalFlowsEntryPoint.getEntryPoint(application).proposalMapper
    private val rideScheduleRepository = RepositoriesContainer.getInstance().rideScheduleRepository
    private val plusOneManager = PlusOneManager.getInstance()

    val passengersCount: LiveData<Int> = plusOneManager.passengerCountLiveData
    val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(application)

    /**
     * checkTimerFinished publishes a value here when a prescheduled selection expires while the
     * proposals progress is visible. clearAnalyticsProposal resets it to null.
     */
    private val _expiredProposalFlow = MutableStateFlow<ExpiredProposalModel?>(null)
    val expiredProposalFlow: StateFlow<ExpiredProposalModel?>
        get() = _expiredProposalFlow

    private val proposalsFlowHandler: ProposalFlowsHandler =
        ProposalFlowsEntryPoint.getEntryPoint(application).proposalFlowsHandler

    /**
     * Errors come from the shared proposal flows handler. genericErrors is derived from them
     * through the closure and then cast, so its element type rests on what that closure emits.
     */
    val errorEvents: StateFlow<InterceptedError<out Throwable>?> = proposalsFlowHandler.errorState
    val genericErrors: Flow<InterceptedError.GenericErrorWrapper> =
        ProposalViewModelSpecialInlinedFilterIsInstanceClosure(errorEvents) as Flow<InterceptedError.GenericErrorWrapper>

    internal val confirmPaymentUseCase: ConfirmPaymentUseCase =
        ConfirmPaymentEntryPoint.fromContext(application).confirmPaymentUseCase

    /**
     * True while startPaymentFlow confirms the payment and emits the booking. It is reset to false
     * both on success and on a caught failure.
     */
    internal val _isLoadingVisible = MutableStateFlow(false)
    val isLoadingVisible: StateFlow<Boolean>
        get() = _isLoadingVisible

    /**
     * Built without replay or buffer. emit therefore suspends until the current subscribers take
     * the model, and a model emitted while nobody collects is dropped.
     */
    internal val _bookRideEvents = MutableSharedFlow<AcceptProposalModel>()
    val acceptProposalModels: Flow<AcceptProposalModel>
        get() = _bookRideEvents

    private val applicationComponent = AppEntryPoint.getInstance()
    private val searchingForDriverUseCase = applicationComponent.searchingForDriverUseCase

    /**
     * Same rendezvous behaviour as the booking events: MultiLegData emitted while nothing collects
     * multiLegFlowReadOnly is lost.
     */
    internal val multiLegEvents = MutableSharedFlow<MultiLegData>()
    val multiLegFlowReadOnly: Flow<MultiLegData> = multiLegEvents

    /**
     * Has no initializer because the init block first computes the price-breakdown flag the mapper
     * needs.
     */
    private var sectionedProposalMapper: SectionedProposalMapper

    init {
        // The price breakdown is shown only when a billing type is configured and the feature
        // toggle doesn't ask to remove it.
        val showPriceBreakdown = ConfigManager.AccountBillingConfig.isBillingTypeSet() &&
            !RepositoriesContainer.getInstance().featureToggleRepository
                .shouldRemovePriceBreakdown()
        // The origin address is read once, at construction, so this mapper doesn't see an origin
        // chosen later.
        sectionedProposalMapper = SectionedProposalMapper(
            ViaRiderApplication.getInstance().lokaliseResources,
            showPriceBreakdown,
            mapActivityController.originSelection?.address
        )
        // Collects the timer state for as long as viewModelScope lives, handing each value to a
        // TimerCollector built with this view model.
        viewModelScope.launch {
            timerState.collect(TimerCollector(this@ProposalViewModel))
        }
    }

    /**
     * Raw proposals of the latest validate response. createSectionedProposalsMaps replaces the
     * list, and it is empty when the response has no proposals list.
     */
    internal val proposalsStateFlow = MutableStateFlow<List<RideProposal>>(emptyList())
    /**
     * Id of the selected proposal. setSelectedProposal writes it before it resolves the container,
     * because getSelectedProposalContainer matches proposals against this value.
     */
    private val _selectedProposalId = MutableStateFlow<ProposalId?>(null)
    val selectedProposalIdFlow: StateFlow<ProposalId?>
        get() = _selectedProposalId
    /**
     * UI model of the selected card. selectedProposal, the map elements and the zoom button events
     * are all derived from it.
     */
    internal val selectedProposalUIModel = MutableStateFlow<ProposalCardUIModel?>(null)

    /**
     * Shared with stateIn and WhileSubscribed, so the mapping runs only while something collects
     * it, and the value stays null until it first emits.
     */
    private val selectedProposal: StateFlow<RideProposal?> =
        ProposalViewModelSpecialInlinedMapClosure(selectedProposalUIModel, this).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )

    /**
     * Chained on selectedProposal in the same way, so it is null until a proposal is selected and
     * something collects it.
     */
    val selectedProposalContainerFlow: StateFlow<RideProposalContainer?> =
        ProposalViewModelSpecialInlinedMapClosure2(selectedProposal, this).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )

    /**
     * lazy is needed because zoomStrategy is declared further down. An eager combine here would
     * read zoomStrategy before its initializer has run and would get null.
     */
    private val mapElements: Flow<MapElementsModels?> by lazy {
        combine(
            zoomStrategy,
            selectedProposalUIModel,
            ProposalViewModelMapElementsClosure2x1()
        )
    }

    /**
     * Current camera framing. setSelectedProposal and attachZoomModel set it, and the map
     * elements, zoomState and the zoom button events are derived from it.
     */
    internal val zoomStrategy = MutableStateFlow<ZoomStrategy>(ZoomStrategy.NoZoom)

    private val zoomState: Flow<ZoomButtonAction> = ProposalViewModelSpecialInlinedMapClosure3(zoomStrategy)

    private val nextZoomStateButtonUiModelFlow: Flow<ZoomState> =
        combine(
            zoomStrategy,
            selectedProposalUIModel,
            ProposalViewModelNextZoomStateButtonUiModelFlowClosure()
        )

    /**
     * Cards grouped by section. The map starts empty, with the ride schedule current at
     * construction, and is replaced by createSectionedProposalsMaps and onTimerFinished.
     */
    private val _proposalsBySection =
        MutableStateFlow(
            ProposalsBySectionMap(rideScheduleRepository.rideSchedule)
        )
    val proposalSectionsState: StateFlow<ProposalsBySectionMap>
        get() = _proposalsBySection

    override fun observeMapState(): Flow<MapElementsModels?> = mapElements

    override fun getZoomState(): Flow<ZoomButtonAction> = zoomState

    override fun observeZoomEvents(): Flow<ZoomState> = nextZoomStateButtonUiModelFlow

    /**
     * Zoom models other than ProposalZoomButtonModel are ignored. The chosen strategy is applied
     * even with no selection, but the click is tracked only when a proposal id is selected.
     */
    override fun attachZoomModel(activity: ViaRiderBaseActivity, model: ZoomButtonModel<*>) {
        val zoomModel = model as? ProposalZoomButtonModel
        if (zoomModel != null) {
            val strategy = zoomModel.getZoomType()
            zoomStrategy.value = strategy
            val proposalId = selectedProposalIdFlow.value
            if (proposalId != null) {
                ZoomClickAnalyticsEvent(proposalId, strategy).track()
            }
        }
    }

    override fun onStateChanged(
        newState: State<*>,
        previousState: State<*>?,
        stateChangeType: SpecificStateChangeListener.StateChangeType
    ) {
        super.onStateChanged(newState, previousState, stateChangeType)
        // The sectioned maps are rebuilt only on the step from processing the validate response
        // into the prescheduled list. Entering that list from any other state keeps the existing
        // maps.
        if (isCurrentState(PrescheduleProposalsListState::class.java)
            && previousState is ProcessingValidatePrescheduleRideResponseState
        ) {
            createSectionedProposalsMaps()
        }

        // On any change except an exit, a proposal payload that asks for the zoom-change timer has
        // that flag cleared, unless the new state is a PrescheduleState.
        if (SpecificStateChangeListener.StateChangeType.STATE_EXITED != stateChangeType &&
            newState.statePayload is ProposalStatePayload
        ) {
            if ((newState.statePayload as ProposalStatePayload).isStartZoomChangeTimer &&
                newState !is PrescheduleState
            ) {
                disableStartZoomTimer()
            }
        }
    }

    /**
     * Request code 16 is the only code registered here, and it matches the check in
     * onActivityResult.
     */
    override fun getRequestCodes(): List<Int> = Arrays.asList(16)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns true only for request code 16, to mark the result as handled, and returns false
        // for any other code.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val multiLegActions = arrayOf(
                    "CLOSE_PROPOSALS",
                    "ACCEPT_PROPOSALS",
                    "REQUEST_PROPOSALS_AGAIN",
                    "RESET_TO_DROPOFF"
                )
                // Each extras key that names one of the four actions is forwarded, in the key
                // set's iteration order. Other keys are ignored, and a result with no matching key
                // forwards nothing.
                data.extras?.keySet()
                    ?.filter { it in multiLegActions }
                    ?.forEach { onMultiLegFinished(it) }
            } else {
                // Any other outcome, such as a cancelled result or missing data, finishes the
                // multi-leg flow with a null action.
                onMultiLegFinished(null)
            }
            return true
        }
        return false
    }

    /**
     * Keeps only proposals with a positive timeToExpiry and picks the minimum under the comparator
     * built from the closure. It returns that proposal's expiry rounded to the nearest Int, for
     * example 29.6 becomes 30. With no positive values, or no proposals list, it returns 0, and
     * the caller then skips the timer.
     */
    private fun getTimeToExpiryFromValidateResponse(validatePrescheduledRideResponse: ValidatePrescheduledRideResponse): Int {
        val validProposals: List<RideProposal> =
            validatePrescheduledRideResponse.proposals
                ?.filter { it.timeToExpiry != null && it.timeToExpiry > 0.0 }
                ?: emptyList()
        val minTime = ProposalViewModelGetTimeToExpiryFromValidateResponseMinTimeClosure
        val minTimeToExpiryProposal = validProposals.minWithOrNull(Comparator.comparingDouble(minTime))
        return minTimeToExpiryProposal?.timeToExpiry?.roundToInt() ?: 0
    }

    /**
     * Builds the single placeholder card that onTimerFinished uses in place of expired sections.
     * Its action is "RETRY", which onCtaButtonClicked routes to retryExpiredProposal.
     */
    private fun checkNoProposals(): List<ProposalItem> {
        return listOf(
            UnavailableProviderItem(
                null,
                ViaRiderApplication.getInstance().lokaliseResources
                    .getString(R.string.no_longer_available_text),
                ViaRiderApplication.getInstance().lokaliseResources
                    .getString(R.string.request_another_ride),
                "RETRY"
            )
        )
    }

    /**
     * Marks the container as selected and not expired in the current proposal payload. It then
     * requests a prebooking payment and reports the book-ride analytics for it.
     */
    internal fun selectProposalFromContainer(proposalContainer: RideProposalContainer) {
        ProposalEventHandler.createProposalPayload(currentState, getStateMachine())
            .setSelectedProposalContainer(proposalContainer)
            .setProposalExpired(false)
        permitBooking(true, proposalContainer)
        reportBookRideAnalytics(proposalContainer)
    }

    //when selected proposal ends the count down then expiring the screen immediately
    private fun checkTimerFinished() {
        if (getStateMachine().isStateInstanceOf(PrescheduleTimeslotsState::class.java)
            || getStateMachine().isStateInstanceOf(RequestingTimeslotsState::class.java)
        ) {
            // Skips the dispatch when the payload already marks the proposal as expired, so the
            // expiry event is sent only once per selection.
            if (!currentState.payload.isProposalExpired) {
                getStateMachine().dispatch(
                    Event.Builder(OnTimeSlotsProposalExpiredEvent::class.java)
                        .setPayload(currentState.payload.selectedProposalContainer)
                )
            }
        } else if (getStateMachine().isStateInstanceOf(PrescheduleProposalsListState::class.java)) {
            val progressVisibility = ifStateReturnOrElse(
                PrescheduleProposalsListState::class.java,
                { state -> state.proposalsProgressVisibility },
                View.GONE
            )
            // The expired model is published only while the proposals progress is visible. A
            // hidden progress leaves the expiry silent in this state.
            if (progressVisibility == View.VISIBLE) {
                _expiredProposalFlow.value = ExpiredProposalModel(
                    BaseProposalType.Prescheduled,
                    currentState.payload.selectedProposalContainer
                )
            }
        }
    }

    /**
     * Books multi-leg and multi-provider proposals by handing them to the multi-leg screen instead
     * of the payment flow. The route analytics is tracked before the data is emitted from a
     * coroutine.
     */
    private fun handleShowMultileg(rideProposalContainer: RideProposalContainer, proposalType: String) {
        val proposal = rideProposalContainer.proposal
        val proposalId = proposal.proposalId
        val recurringSeriesType = proposal.rideInfo.recurringSeriesType
        val multiLegData = MultiLegData(
            proposal.proposalUUID,
            null,
            proposalType,
            proposalId,
            0,
            proposal.timeToExpiry,
            0L,
            null,
            "proposal",
            proposal.canShowRoute(),
            recurringSeriesType
        )
        ClickShowRouteButtonAnalyticsLog(rideProposalContainer).track()
        viewModelScope.launch {
            multiLegEvents.emit(multiLegData)
        }
    }

    /**
     * Returns false when nothing is selected. Otherwise it searches only the sections listed in
     * savedProposals, so a selection in any other section counts as absent.
     */
    private fun isSelectedProposalInCurrentProposalsList(): Boolean {
        val currentSelectedProposalId = _selectedProposalId.value ?: return false
        return _proposalsBySection.value
            .filterKeys { section -> savedProposals.value.contains(section.type) }
            .values
            .flatten()
            .any { currentSelectedProposalId == it.proposalId }
    }

    /**
     * A proposal counts as public transport when its supplier is PUBLIC_TRANSPORT or its type is
     * one of the two multi-leg types. It is false when nothing resolves as the selection.
     */
    private fun isPublicTransportSelectedProposal(): Boolean {
        val selectedProposalContainer = getSelectedProposalContainer()
        val proposalType = selectedProposalContainer?.proposal?.proposalType
        return selectedProposalContainer?.rideSupplier == RideSupplier.PUBLIC_TRANSPORT ||
                "multi_leg_public_transportation" == proposalType ||
                "multi_providers" == proposalType
    }

    /**
     * Only an IllegalStateException from building or tracking the log is caught and logged. Any
     * other exception propagates to the booking call.
     */
    private fun reportBookRideAnalytics(proposalContainer: RideProposalContainer) {
        try {
            analyticsTracker.trackAnalyticsLog(
                analyticsLogFactory.createRideProposalAnalytics(proposalContainer, BookRideClickOrigin.Proposals)
            )
        } catch (e: IllegalStateException) {
            Timber.w(e, "Could not report BookRide analytics log")
        }
    }

    private fun onProposalsListLoaded(
        requestId: String,
        proposalCount: Int?,
        multiProvidersProposalsCount: Int,
        proposalsBySectionMap: ProposalsBySectionMap
    ) {
        // Size of the PublicTransportation section, or 0 when the map has no such section.
        val publicTransportProposalCount = proposalsBySectionMap.entries.firstOrNull {
            it.key.type == SectionType.PublicTransportation
        }?.value?.size ?: 0

        // Joins the section titles with commas. The first section contributes its title, and later
        // ThirdParty sections contribute "external_provider". For example, titled sections Rides
        // and then a ThirdParty section give "Rides,external_provider". Leading sections with a
        // null title are skipped.
        var proposalSectionTitles = ""
        for (section in proposalsBySectionMap.keys) {
            val sectionType = if (section.type == SectionType.ThirdParty) "external_provider"
            else section.title

            if (proposalSectionTitles.isEmpty()) {
                proposalSectionTitles = section.title ?: continue
            } else {
                proposalSectionTitles = "$proposalSectionTitles,$sectionType"
            }
        }
        AnalyticsComponent.get().getAnalyticsTracker()
            .trackAnalyticsLog(
                ProposalReceivedAnalyticsLog(
                    requestId,
                    proposalCount,
                    publicTransportProposalCount,
                    multiProvidersProposalsCount,
                    proposalSectionTitles
                )
            )
    }

    // A second tap on the selected public transport proposal books it
    private fun onSelectedProposalClickedAgain() {
        // Books only while the requesting text is shown and the selection counts as public
        // transport. Any other second tap does nothing.
        if (shouldShowRequestingTxt.value && isPublicTransportSelectedProposal()) {
            onBookRideButtonClickFromCompose()
        }
    }

    /**
     * Builds click analytics from the current sections, with no labels. When the mapper returns
     * null, nothing is stored or tracked.
     */
    private fun reportAnalytics(
        proposalId: ProposalId,
        alternativeDeparturesTitle: String?,
        requestId: String?
    ) {
        val proposalAnalyticsData = proposalStateToAnalyticsDataMapper.buildAnalyticsData(
            proposalId,
            alternativeDeparturesTitle,
            _proposalsBySection.value,
            currentState,
            emptySet(),
            requestId,
            rideScheduleRepository.rideSchedule
        ) ?: return
        analyticsLog = proposalAnalyticsData

        ProposalClickEvent(
            proposalUuid = proposalId.proposalUuid,
            proposalId = proposalId.proposalId?.toString(),
            proposalPosition = proposalAnalyticsData.proposalPosition,
            proposalSection = proposalAnalyticsData.proposalSection,
            proposalPositionInSection = proposalAnalyticsData.proposalPositionInSection,
            requestUuid = proposalAnalyticsData.requestId
        ).track()
    }

    /**
     * Tracks the cancel analytics and updates the requesting text. When some proposals lacked an
     * expiry, only the saved sections are swapped for the "no longer available" card and the
     * method returns early. Otherwise checkTimerFinished handles the state-specific expiry.
     */
    internal fun onTimerFinished() {
        CancelProposalAnalytics().track()
        _shouldShowRequestingTxt.value = !isSelectedProposalInCurrentProposalsList()
        if (!allProposalsHaveExpiry.value) {
            // Replace the proposals of the affected sections with a "no longer available" item
            val noProposalsItems = checkNoProposals()
            _proposalsBySection.value = ProposalsBySectionMap(
                rideScheduleRepository.rideSchedule,
                _proposalsBySection.value.mapValues { (section, items) ->
                    if (savedProposals.value.contains(section.type)) noProposalsItems else items
                }
            )
            return
        }
        checkTimerFinished()
    }

    /**
     * Sends the rebook event without stopping the timer and without checking the state, unlike
     * retryExpiredProposal.
     */
    private fun rebookExpiredPreschedulingProposal() {
        dispatchEvent(RebookExpiredPreschdeuledProposalEvent::class.java)
    }

    /**
     * Counts the proposals of type "multi_providers", and returns 0 for a null response or a
     * missing list.
     */
    private fun countMultiProvidersProposals(validatePrescheduledRideResponse: ValidatePrescheduledRideResponse?): Int {
        return validatePrescheduledRideResponse?.proposals
            ?.count { "multi_providers" == it.proposalType }
            ?: 0
    }

    /**
     * Checks whether every proposal has an expiry. For example, if 3 proposals arrive and 2 carry
     * an expiry, the flag becomes false and the section types of those 2 become the saved
     * sections. When all have an expiry, savedProposals keeps its previous value.
     */
    private fun updateSavedProposals(validatePrescheduledRideResponse: ValidatePrescheduledRideResponse?) {
        val proposals = validatePrescheduledRideResponse?.proposals?.filter { it.timeToExpiry != null }
        // With a null response both sizes are null, so the comparison is true and the flag reads
        // as all proposals having an expiry.
        allProposalsHaveExpiry.value = proposals?.size == validatePrescheduledRideResponse?.proposals?.size
        if (!allProposalsHaveExpiry.value) {
            val sectionTypes = mutableSetOf<SectionType>()
            proposals?.forEach { proposal ->
                sectionTypes.add(
                    sectionedProposalMapper.sectionTypeFor(
                        proposal.rideSupplier,
                        proposal.proposalType
                    )
                )
            }
            _savedProposals.value = sectionTypes.toList()
        }
    }

    /**
     * True only when the current state is PrescheduleExtraPassengersState.
     */
    fun isPrescheduleExtraPassengers() =
        currentState is PrescheduleExtraPassengersState

    fun isPreScheduledTimeSlotsState(): Boolean =
        ifStateReturnOrElse(
            PrescheduleTimeslotsState::class.java,
            { _ -> true },
            false
        )

    /**
     * With no resolvable selection, the method logs an exception and does nothing else. Multi-leg
     * types go to the multi-leg screen. Every other proposal first goes through the agreement
     * check in a coroutine.
     */
    fun onBookRideButtonClickFromCompose() {
        val selectedProposalContainer = getSelectedProposalContainer()
        if (selectedProposalContainer == null) {
            ExceptionHandlerWrapper.getInstance().logException(Exception("selectedProposalRaw == null"))
            return
        }
        val rideProposal = selectedProposalContainer.proposal ?: return
        val proposalType = rideProposal.proposalType
        if ("multi_leg_public_transportation" == proposalType || "multi_providers" == proposalType) {
            handleShowMultileg(selectedProposalContainer, proposalType)
            return
        }
        viewModelScope.launch {
            val result = shouldAcceptUseCase.shouldAcceptAgreement(rideProposal)
            // When an agreement is required, the drawer shows the terms with the two closures as
            // its callbacks, and the terms impression is tracked. Booking then depends on those
            // callbacks rather than continuing here.
            if (result is AcceptanceResult.AgreementRequired) {
                val termsAndConditions = result.proposalTermsAndConditionsModel
                drawerRouter.showProposalTermsAndConditions(
                    termsAndConditions,
                    ProposalViewModelOnBookRideButtonClickFromComposeClosure1x1(
                        this@ProposalViewModel,
                        selectedProposalContainer
                    ),
                    ProposalViewModelOnBookRideButtonClickFromComposeClosure1x2(this@ProposalViewModel)
                )
                ExternalProviderTermsAndConditionsEvent(
                    termsAndConditions.providerTitle,
                    rideProposal.prescheduledRideId?.toString(),
                    termsAndConditions.agreementId
                ).track()
            } else {
                // With no agreement needed, the proposal is selected and the payment request is
                // published straight away.
                selectProposalFromContainer(selectedProposalContainer)
            }
        }
    }

    /**
     * Replaces the paged source with one filtered by the given code, which may be null, and
     * notifies the bound observers.
     */
    fun loadExpenseCodes(expenseCode: String?) {
        applyExpenseCodesLiveData = ExpenseCodesRepository().getPagedResult(expenseCode)
        notifyPropertyChangedCallbacks()
    }

    /**
     * Delegates to ProposalMultiLegFinisher. A null action is also passed on as it is.
     */
    fun onMultiLegFinished(multiLegFinishedAction: String?) {
        ProposalMultiLegFinisher.onMultiLegFinished(multiLegFinishedAction)
    }

    /** Requests the proposals again, as the multi-leg screen's "request proposals again" does. */
    fun refreshProposals() {
        ProposalMultiLegFinisher.onMultiLegFinished("REQUEST_PROPOSALS_AGAIN")
    }

    /**
     * The analytics data takes its sections from proposalSectionsState but its schedule from the
     * passed map. The impression is tracked only when both mapper steps return non-null.
     */
    fun reportProposalImpression(data: ProposalsBySectionMap, item: ProposalCardUIModel) {
        val proposalAnalyticsData = proposalStateToAnalyticsDataMapper.buildAnalyticsData(
            item.proposalId,
            item.alternativeDeparturesDescription,
            proposalSectionsState.value,
            currentState,
            item.labels,
            item.requestId,
            data.schedule
        ) ?: return
        proposalStateToAnalyticsDataMapper.buildImpression(proposalAnalyticsData)?.let {
            analyticsTracker.trackAnalyticsLog(it)
        }
    }

    /**
     * A tap on the already selected, non-null id counts as a second tap. Anything else becomes a
     * new selection. For example, a null card with nothing selected goes to
     * setSelectedProposal(null), which only resets the button text.
     */
    fun onProposalCardClicked(proposalCardUiModel: ProposalCardUIModel?) {
        if (_selectedProposalId.value == proposalCardUiModel?.proposalId && _selectedProposalId.value != null) {
            onSelectedProposalClickedAgain()
        } else {
            setSelectedProposal(proposalCardUiModel)
        }
    }

    /**
     * Triggers the rebook directly, without the timer stop or the PrescheduleState check that
     * retryExpiredProposal performs.
     */
    fun onRebookClicked() {
        rebookExpiredPreschedulingProposal()
    }

    fun getExpenseCodeDetails(): ExpenseCodeDetails? {
        return null
    }

    fun onBackClicked() {
        dispatchEvent(ClickActivityBackButtonEvent::class.java)
    }

    /**
     * Creates the unfiltered paged source on the first call, then returns whichever source was
     * loaded last.
     */
    fun getExpenseCodes(): LiveData<PagedList<ExpenseCodeEntity>>? {
        if (applyExpenseCodesLiveData == null) {
            loadExpenseCodes(null)
        }
        return applyExpenseCodesLiveData
    }

    fun onCtaButtonClicked(actionType: String) {
        // "RETRY" matches the action of the card from checkNoProposals. Other action types are
        // ignored.
        if ("RETRY" == actionType) {
            retryExpiredProposal()
        }
    }

    /**
     * In spinner mode the lambda gives GONE, and in other modes VISIBLE. VISIBLE is also the
     * fallback value passed for states without the interface.
     */
    fun getSpinnerVisibility(): Int =
        resolveInterfaceState(
            OptionalSpinnerStateInterface::class.java,
            { castStateInterface -> if (castStateInterface.isSpinnerMode) View.GONE else View.VISIBLE },
            View.VISIBLE
        )

    fun clearAnalyticsProposal() {
        // Clears the expired-proposal model.
        _expiredProposalFlow.value = null
    }

    fun clearSelectedProposal() {
        // Clears only the id. The selected UI model, zoom strategy and button text keep their last
        // values.
        _selectedProposalId.value = null
    }

    fun stopTimer() {
        // Cancels the countdown, and retryExpiredProposal calls it before rebooking.
        timerObject.cancelTimer()
    }

    /**
     * For the three requesting states the lambda yields an empty string. The localized "next"
     * string is the fallback value passed otherwise.
     */
    fun prepareLongestText(): String =
        resolveCollectionStateValue(
            mutableListOf<Class<out ProposalState<*>>>(
                RequestingTimeslotsMethodsState::class.java,
                RequestingTravelReasonState::class.java,
                RequestingExtraPassengersState::class.java
            ),
            { _: ProposalState<*> -> "" },
            ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.next)
        )

    fun retryExpiredProposal() {
        // The timer is stopped first, so a running countdown can't fire an expiry during the
        // rebook.
        stopTimer()
        if (currentState is PrescheduleState) {
            dispatchEvent(RebookExpiredPreschdeuledProposalEvent::class.java)
        }
    }

    /**
     * Visible only in the extra-passenger, travel-reason and preschedule-details states. It is
     * GONE in every other state, including the timeslot-methods state while its skeleton loader is
     * shown.
     */
    val expenseDetailsConfirmVisibility: Int
        get() {
            if (currentState is RequestingTimeslotsMethodsState) {
                if (BookingFlowStepsLoaderMode.SCHEDULE_SKELETON ==
                    (currentState as RequestingTimeslotsMethodsState).payload.bookingFlowStepsLoaderMode
                ) {
                    return View.GONE
                }
            }
            if (currentState !is RequestingExtraPassengersState && currentState !is PrescheduleExtraPassengersState
                && currentState !is RequestingTravelReasonState && currentState !is PrescheduleDetailsState
            ) {
                return View.GONE
            }
            return View.VISIBLE
        }

    /**
     * Stores the current origin and destination addresses with the given container for the
     * searching-for-driver step. A null container is passed on as it is.
     */
    fun saveSearchingForDriverData(selectedProposalContainer: RideProposalContainer?) {
        searchingForDriverUseCase.saveRideInfoAndAddresses(
            mapActivityController.originSelection?.address,
            mapActivityController.destinationSelection?.address,
            selectedProposalContainer
        )
    }

    /**
     * Acts only in PrescheduleProposalsListState. It rebuilds the sections from the validate
     * response, selects the first card, starts the countdown and records which sections expire. It
     * then reports the loaded analytics, and a null response reports an empty map with an empty
     * request id and zero counts.
     */
    fun createSectionedProposalsMaps() {
        if (currentState is PrescheduleProposalsListState) {
            val validatePrescheduledRideResponse =
                (currentState.payload as PrescheduleStatePayload).validatePrescheduledRideResponse
            var proposalsBySectionMap: ProposalsBySectionMap? = null
            var requestId = ""
            var proposalCount = 0
            val multiProvidersProposalsCount: Int
            if (validatePrescheduledRideResponse != null) {
                requestId = validatePrescheduledRideResponse.requestId ?: ""
                // Counts the proposals list plus one for a single proposal field. For example, 3
                // listed proposals and a single proposal give 4.
                proposalCount = (validatePrescheduledRideResponse.proposals?.size ?: 0) +
                        (if (validatePrescheduledRideResponse.proposal != null) 1 else 0)
                multiProvidersProposalsCount = countMultiProvidersProposals(validatePrescheduledRideResponse)
                proposalsBySectionMap = sectionedProposalMapper.mapPrescheduledRide(
                    validatePrescheduledRideResponse,
                    rideScheduleRepository.rideSchedule ?: RideSchedule()
                )
                proposalsStateFlow.value = validatePrescheduledRideResponse.proposals?.toList() ?: emptyList()
                // mapPrescheduledRide returns a non-null map here; the assertion depends on that. A
                // null response leaves the map null, and an empty map is reported in
                // onProposalsListLoaded instead.
                _proposalsBySection.value = proposalsBySectionMap!!
                applyExpenseCodeLiveData?.value?.setProposalModel(proposalsBySectionMap)

                // The first card is selected without userTap, so the automatic selection sends no
                // click analytics. With no cards, only the button text is reset.
                val proposalModel = _proposalsBySection.value.getFirstProposalCard()
                if (proposalModel == null) {
                    setSelectedProposal(null, false)
                } else {
                    setSelectedProposal(proposalModel, false)
                }

                // Starts the timer if the pool has proposals that have not expired yet
                val timeToExpiryInSeconds = getTimeToExpiryFromValidateResponse(validatePrescheduledRideResponse)
                if (timeToExpiryInSeconds > 0) {
                    timerObject.startTimer(timeToExpiryInSeconds)
                }
                // Runs after the timer start, so the saved sections describe this response before
                // any expiry from its countdown can be handled.
                updateSavedProposals(validatePrescheduledRideResponse)
            } else {
                multiProvidersProposalsCount = 0
            }
            onProposalsListLoaded(
                requestId,
                proposalCount,
                multiProvidersProposalsCount,
                proposalsBySectionMap ?: ProposalsBySectionMap(rideScheduleRepository.rideSchedule)
            )
        }
    }

    /**
     * With a null card, only the button text is reset and the previous selection stays in place.
     * userTap false suppresses the click analytics for programmatic selections.
     */
    fun setSelectedProposal(proposalCardUiModel: ProposalCardUIModel?, userTap: Boolean = true) {
        if (proposalCardUiModel == null) {
            logger.debug("ProposalViewModel setSelectedProposal - proposalCardUiModel is null")
            _proposalButtonText.value = ProposalButtonTextMapper.getConfirmButtonText(null)
            return
        }
        // Set before resolving the container, because getSelectedProposalContainer matches
        // proposals by this id. Outside the prescheduled list no container resolves, so route and
        // timer stay off.
        _selectedProposalId.value = proposalCardUiModel.proposalId
        val selectedProposalContainer = getSelectedProposalContainer()
        canShowRouteState.value = selectedProposalContainer?.proposal?.canShowRoute() ?: false
        _proposalButtonText.value = ProposalButtonTextMapper.getConfirmButtonText(selectedProposalContainer)
        val timeToExpiry = selectedProposalContainer?.proposal?.timeToExpiry
        // The timer shows only for a positive expiry. For example, 0.0 or null hides it, and 12.5
        // shows it.
        _proposalTimerVisible.value = timeToExpiry != null && timeToExpiry > 0.0
        _shouldShowRequestingTxt.value = true
        selectedProposalUIModel.value = proposalCardUiModel
        val pickup = proposalCardUiModel.pickupLatLng
        // With a pickup, the zoom frames the origin and the pickup; without one, it frames the
        // origin and destination.
        if (pickup != null) {
            zoomStrategy.value = ZoomStrategy.ZoomOnOriginAndPickup(proposalCardUiModel.originLatLng, pickup)
        } else {
            zoomStrategy.value = ZoomStrategy.ZoomOnOriginAndDestination(
                proposalCardUiModel.originLatLng,
                proposalCardUiModel.destinationLatLng
            )
        }
        if (userTap) {
            reportAnalytics(
                proposalCardUiModel.proposalId,
                proposalCardUiModel.alternativeDeparturesDescription,
                proposalCardUiModel.requestId
            )
        }
    }

    fun setShowOptInPublicTransport(show: Boolean) {
        _shouldShowOptInPublicTransport.value = show
    }

    val proposalMainVisibility: Int
        get() {
            val visibility = ifStateReturnOrElse(
                ProposalState::class.java,
                { castState: ProposalState<*> ->
                    if (!castState.payload.corePayload.isHelpSupportActionsVisible &&
                        castState !is PrescheduleProposalsListState &&
                        castState !is ProposalsListState
                    ) castState.visibility else View.GONE
                },
                View.GONE
            )
            logger.debug(
                "getProposalMainVisibility visible: " + (visibility == View.VISIBLE) +
                        "state: " + currentState?.javaClass
            )
            return visibility!!
        }

    /**
     * Confirms the payment and emits the booking on viewModelScope. It clears the pending request
     * first and takes a snapshot of the selection before launching, so a selection change during
     * the payment doesn't alter this booking.
     */
    fun startPaymentFlow(
        activity: FragmentActivity,
        request: PaymentVerificationRequest,
        paymentProvider: PaymentClientRegistry,
        dialogNavigator: ProposalDialogNavigator
    ) {
        _paymentVerificationRequest.value = null
        val selectedProposalContainer = getSelectedProposalContainer()
        viewModelScope.launch {
            try {
                _isLoadingVisible.value = true
                // Payment is confirmed only for a positive price. A price of 0 cents books with
                // null nonce details.
                val nonceDetails: NonceDetails? = if (request.paymentRequest.priceInCents > 0) {
                    confirmPaymentUseCase.execute(
                        activity,
                        paymentProvider,
                        request.paymentRequest,
                        request.paymentAction,
                        request.purchaseId
                    )
                } else {
                    null
                }
                currentState.payload.corePayload
                val origin = mapActivityController.originSelection
                // Each address field prefers the proposal address, then the full address, and
                // falls back to the default address. The flag is true only when the location came
                // from the current position. A null selection gives null fields and false.
                val originLocation = EnteredLocation(
                    origin?.latLng,
                    null,
                    origin?.address?.proposalAddress ?: origin?.address?.defaultAddress,
                    origin?.address?.fullAddress ?: origin?.address?.defaultAddress,
                    origin?.source == LocationSource2.CurrentLocation
                )
                val destination = mapActivityController.destinationSelection
                val destinationLocation = EnteredLocation(
                    destination?.latLng,
                    null,
                    destination?.address?.proposalAddress ?: destination?.address?.defaultAddress,
                    destination?.address?.fullAddress ?: destination?.address?.defaultAddress,
                    destination?.source == LocationSource2.CurrentLocation
                )
                // With no selection captured, nothing is emitted, but the loading flag is still
                // reset below.
                if (selectedProposalContainer != null) {
                    _bookRideEvents.emit(
                        AcceptProposalModel(
                            originLocation,
                            destinationLocation,
                            selectedProposalContainer,
                            nonceDetails
                        )
                    )
                }
                _isLoadingVisible.value = false
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still ends as cancelled instead of
                // being reported as an error.
                if (e is CancellationException) throw e
                // A payment the user cancelled only hides the loading indicator. Every other
                // failure also shows the general error dialog.
                val isPaymentCanceled = (e as? PaymentCancelFlowException) != null
                _isLoadingVisible.value = false
                if (!isPaymentCanceled) {
                    dialogNavigator.showGeneralError()
                }
            }
        }
    }

    fun getProposalSchedule(): ProposalScheduleModel =
        proposalScheduleFormatter.buildScheduleOption(rideScheduleRepository.rideSchedule)

    /**
     * Saves the driver-search data, then resolves the proposal id from the argument, or from the
     * payload's selected container when the argument has none. Without an id, it logs and returns,
     * so no payment request is published.
     */
    fun permitBooking(
        isPrebooking: Boolean,
        selectedProposalContainer: RideProposalContainer?
    ) {
        saveSearchingForDriverData(selectedProposalContainer)
        val proposalId: String? =
            selectedProposalContainer?.proposal?.proposalIdContainer?.idString
                ?: currentState.payload.selectedProposalContainer.proposal?.proposalIdContainer?.idString

        if (proposalId == null) {
            ExceptionHandlerWrapper.getInstance().logException(
                Exception("proposalId == null, proposalId is not valid")
            )
            return
        }
        // The same fallback chooses the container whose cost sets the price, and the action is
        // always BOOK_RIDE.
        _paymentVerificationRequest.value = PaymentVerificationRequest(
            createPaymentRequest((selectedProposalContainer ?: currentState.payload.selectedProposalContainer)!!),
            PaymentAction.BOOK_RIDE,
            proposalId,
            isPrebooking
        )
    }

    fun getProposalsListVisibility(): Int =
        resolveCollectionStateValue(
            Arrays.asList<Class<out ProposalState<*>>>(ProposalsListState::class.java, PrescheduleProposalsListState::class.java),
            { _: ProposalState<*> -> View.VISIBLE },
            View.GONE
        )

    fun disableStartZoomTimer() {
        // The safe calls make this a no-op when there is no current state or payload.
        currentState?.payload?.isStartZoomChangeTimer = false
    }

    /**
     * Hides the container (INVISIBLE) only when the selected proposal's expiry is 0 or less, the
     * state asks for VISIBLE, and remainingTime is 0 or less. Otherwise the state's own value is
     * used. 0.0 is the fallback passed for the expiry.
     */
    fun getProposalsProgressContainerVisibility(): Int =
        ifStateReturnOrElse(
            ProposalState::class.java,
            { castState: ProposalState<*> ->
                val proposalsProgressContainerVisibility = castState.proposalsProgressContainerVisibility
                val timeToExpiry = ObjectUtils.resolveOrElse(
                    { castState.payload.selectedProposalContainer.proposal.timeToExpiry },
                    0.0
                )
                if (timeToExpiry!! <= 0.0 && proposalsProgressContainerVisibility == View.VISIBLE && remainingTime <= 0L) {
                    View.INVISIBLE
                } else {
                    proposalsProgressContainerVisibility
                }
            },
            View.INVISIBLE
        )

    /**
     * Follows the same rule for the progress view itself. For example, an expiry of 0.0 with
     * VISIBLE and remainingTime 0 gives INVISIBLE, while an expiry of 30.0 keeps the state's
     * value.
     */
    fun getProposalsProgressVisibility(): Int =
        ifStateReturnOrElse(
            ProposalState::class.java,
            { castState: ProposalState<*> ->
                val proposalsProgressVisibility = castState.proposalsProgressVisibility
                val timeToExpiry = ObjectUtils.resolveOrElse(
                    { castState.payload.selectedProposalContainer.proposal.timeToExpiry },
                    0.0
                )
                if (timeToExpiry!! <= 0.0 && proposalsProgressVisibility == View.VISIBLE && remainingTime <= 0L) {
                    View.INVISIBLE
                } else {
                    proposalsProgressVisibility
                }
            },
            View.INVISIBLE
        )

    /**
     * Resolves only in PrescheduleProposalsListState. It takes the listed proposal whose id
     * matches the selection, falls back to the response's single proposal, and maps it to a
     * container. In other states, or with no response, it returns null.
     */
    fun getSelectedProposalContainer(): RideProposalContainer? =
        if (currentState is PrescheduleProposalsListState) {
            val validatePrescheduledRideResponse =
                (currentState.payload as PrescheduleStatePayload).validatePrescheduledRideResponse
            // Get the selected proposal from the payload
            val proposal: RideProposal? =
                validatePrescheduledRideResponse?.proposals
                    ?.firstOrNull { proposal -> selectedProposalIdFlow.value?.matches(proposal) == true }
                    ?: validatePrescheduledRideResponse?.proposal

            proposal?.let {
                proposalMapper.toProposalContainer(it)
            }
        } else {
            null
        }

    /**
     * Returns GONE in every state.
     */
    fun getPrescheduledRecyclerViewVisibility(): Int = View.GONE
}

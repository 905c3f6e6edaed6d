/*
 * Backs the passenger-selection drawer. It picks which selection UI to show from feature toggles
 * and loads passenger types from the server through PlusOneManager. Each loaded response becomes
 * the shared selected types, triggers a trip state machine event and logs an impression. Load
 * failures go to the booking or idle error channel, depending on the caller. On Done, the edited
 * count or types are committed to PlusOneManager, the proposal flow helper flags are raised, and
 * the drawer state is reset.
 */
package via.rider.components.passengers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAnalyticsLog
import via.rider.features.city.CityManagerProvider
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerUpdateAnalyticsEvent
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.extra_passengers.state.IdlePassengersState
import via.rider.features.extra_passengers.state.MultiplePassengersState
import via.rider.features.extra_passengers.state.PassengersState
import via.rider.features.extra_passengers.state.PlusOneTypesPassengersState
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.rider.PlusOneTypesWrapper
import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.Optional
import via.rider.managers.PlusOneManager
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.PrescheduleExtraPassengersResponseEvent
import via.rider.util.DeviceInfo
import via.rider.util.PlusOneJsonUtils
import via.statemachine.Event

/**
 * The injected proposalFlowHelperRepository is only read, for luggageSet. The dialogFlow and
 * loading writes go through the companion's proposalFlowHelper.
 */
class ExtraPassengersViewModel(
    application: Application,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val credentialsRepository: CredentialsRepository,
    private val analyticsService: ConsentFilteredAnalyticsTracker,
) : AndroidViewModel(application) {
    /**
     * Companion values are initialized once, on first use of the class, and shared by every
     * instance of this view model.
     */
    companion object {
        private val logger: ViaLogger = ViaLogger.getLogger(ExtraPassengersViewModel::class.java)
        private val passengerManager: PlusOneManager = PlusOneManager.getInstance()
        private val featureToggleRepository: LocalFeatureToggleRepository =
            RepositoriesContainer.getInstance().featureToggleRepository
        private val proposalFlowHelper: ProposalFlowHelperRepository =
            ProposalFlowHelperModule.createRepository(
                ViaRiderApplication.getInstance().applicationContext,
            )

        /**
         * Read on each access from the container's credentials repository, not from the injected
         * credentialsRepository.
         */
        private val riderId
            get() = RepositoriesContainer.getInstance().credentialsRepository.riderId
    }

    private val drawerVisible = MutableStateFlow(false)
    /**
     * True while the drawer is used from the proposal list. It makes analytics report PROPOSAL,
     * and hideDrawer clears it.
     */
    private val proposalListState = MutableStateFlow(false)
    /**
     * Default Channel() is a rendezvous channel, so send suspends until a collector receives the
     * error.
     */
    private val bookingErrors = Channel<Throwable>()
    private val idleErrors = Channel<Throwable>()
    /**
     * Each access wraps the same channel. With receiveAsFlow, every error is delivered to only one
     * collector, so several collectors split the errors between them.
     */
    val bookingErrorsFlow get() = bookingErrors.receiveAsFlow()
    val idleErrorsFlow get() = idleErrors.receiveAsFlow()

    enum class PassengersSource {
        IdleState,
        BookingFlow,
    }

    /**
     * Builds a fresh DeviceInfo and ClientInfo on every read.
     */
    private val clientInfo: ClientInfo?
        get() = DeviceInfo(ViaRiderApplication.getInstance()).createClientInfo()

    /**
     * Null when the credentials repository holds no WhoAmI, which makes loadPlusOneTypes fail
     * early.
     */
    private val whoAmI: WhoAmI?
        get() {
            val credentials: Optional<WhoAmI> = credentialsRepository.credentials
            return if (!credentials.isPresent) {
                null
            } else {
                credentials.get()
            }
        }

    fun getMaxAllowedPassengersCount(): Int = featureToggleRepository.maxAllowedPassengersCount

    private fun trackPassengerCountChanged(
        oldValue: String,
        newValue: String,
    ) {
        val event =
            PassengerUpdateAnalyticsEvent(
                source = getPassengerCountChangedSource(),
                from = oldValue,
                to = newValue,
            )
        event.track()
    }

    /**
     * Checks run in order, so an open proposal list wins over luggageSet. For example, a proposal
     * open with luggage set reports PROPOSAL.
     */
    fun getPassengerCountChangedSource(): PassengerCountChangedSource =
        when {
            getProposalListState().value -> PassengerCountChangedSource.PROPOSAL
            proposalFlowHelperRepository.luggageSet -> PassengerCountChangedSource.SEARCH
            else -> PassengerCountChangedSource.HOME
        }

    /**
     * Prefers the committed currentTypes and falls back to selectedTypes. numOfPassengers sums the
     * per-type counts, so types with counts 2 and 1 log 3. If neither type set exists, the count
     * is null.
     */
    private fun sendImpressionLog() {
        val passengersTypes =
            passengerManager.currentTypes?.plusOneTypesPassengers
                ?: passengerManager.selectedTypes?.plusOneTypesPassengers

        val passengerCountsArray = PlusOneJsonUtils.toPassengerCountsJsonArray(passengersTypes)
        val passengerTypeNumberEventAnalyticsLog =
            PassengerTypeNumberEventAnalyticsLog(
                null,
                null,
                source = AccessFromScreenEnum.Booking,
                riderId = riderId,
                eventType = EventType.impression,
                numOfPassengers = passengersTypes?.sumOf { it.currentPassengersCount },
                plusOneType = passengerCountsArray,
            )
        analyticsService.trackAnalyticsLog(passengerTypeNumberEventAnalyticsLog)
    }

    /**
     * The plus-one types toggle takes priority over the count limit. With types disabled, a max of
     * 2 or more gives MultiplePassengersState, and a max of 1 or less gives IdlePassengersState.
     */
    fun getPassengerSelectionState(): PassengersState =
        when {
            featureToggleRepository.isPlusOneTypesEnabled -> PlusOneTypesPassengersState
            featureToggleRepository.maxAllowedPassengersCount > 1 -> MultiplePassengersState
            else -> IdlePassengersState
        }

    /**
     * Falls back to 1 when the LiveData has not been given a value yet.
     */
    fun getPassengerCount(): Int = passengerManager.passengerCountLiveData.value ?: 1

    fun getProposalListState(): StateFlow<Boolean> = proposalListState

    fun setProposalOpen(isProposalListState: Boolean) {
        this.proposalListState.value = isProposalListState
    }

    fun isPlusOneSelected(): Boolean = getPassengerSelectionState() is PlusOneTypesPassengersState

    /**
     * send is a suspending call, so it runs in viewModelScope. That way the caller never blocks,
     * and the coroutine waits until a collector takes the error or the scope is cancelled.
     */
    private fun onPlusOneTypeError(
        passengersSource: PassengersSource,
        throwable: Throwable,
    ) {
        val errorChannel =
            when (passengersSource) {
                PassengersSource.BookingFlow -> bookingErrors
                PassengersSource.IdleState -> idleErrors
            }

        viewModelScope.launch {
            errorChannel.send(throwable)
        }
    }

    /**
     * Requires a WhoAmI, a current city id and client info. If any is missing, no request is made:
     * errorListener gets null and the matching error channel gets a generic exception.
     */
    fun loadPlusOneTypes(
        source: PassengersSource,
        progressCallback: ActionCallback<Boolean>,
        responseListener: ResponseListener<GetPassengersTypesResponse>,
        errorListener: ErrorListener,
    ) {
        val whoAmI = whoAmI
        val details: CityDetails? =
            CityManagerProvider
                .getCityManager()
                .getCurrentCityInfo()
        val cityId: Long? = if (details != null) details.cityId else null
        val clientInfo = clientInfo
        if (whoAmI == null || cityId == null || clientInfo == null) {
            logger.warning("Missing info for calling the loadPlusOneTypes API")
            errorListener.onErrorResponse(null)
            onPlusOneTypeError(
                source,
                Exception("Missing info for calling the loadPlusOneTypes API"),
            )
            return
        }

        // Shared state is updated before the caller's listener runs, so the caller already sees
        // the new selectedTypes.
        val response =
            ResponseListener { response: GetPassengersTypesResponse ->
                handlePlusOneTypesResponse(response)
                responseListener.onResponse(response)
            }
        val failureCallback: ErrorListener =
            ErrorListener { e: APIError? ->
                errorListener.onErrorResponse(e)
                onPlusOneTypeError(source, e!!)
            }

        PlusOneManager.getInstance().requestPassengerTypes(
            response,
            failureCallback,
            progressCallback,
            whoAmI,
            cityId,
            clientInfo,
        )
    }

    /**
     * Overwrites selectedTypes with the response's passenger and item types. Any unsaved selection
     * in the drawer is replaced before the state machine event and the impression log.
     */
    private fun handlePlusOneTypesResponse(response: GetPassengersTypesResponse) {
        logger.info(
            "Received plus one types response with ${response.plusOneTypePassengers.size} passenger types and ${response.plusOneTypeItems.size} item types",
        )
        val wrapper =
            PlusOneTypesWrapper(
                PlusOneManager.copyTypes(response.plusOneTypePassengers),
                PlusOneManager.copyTypes(response.plusOneTypeItems),
            )
        passengerManager.selectedTypes = wrapper
        // The event is dispatched after selectedTypes is set, so handlers of
        // PrescheduleExtraPassengersResponseEvent can read the new types.
        val event = Event.Builder(PrescheduleExtraPassengersResponseEvent::class.java)
        TripStateMachine.instance.dispatch(event)

        sendImpressionLog()
    }

    /**
     * Only reports analytics and stores nothing. For example, 2 is tracked as "2" to "3", with no
     * check against the maximum.
     */
    fun onPassengerIncremented(currentPassengers: Int) {
        val newPassengers: Int = currentPassengers + 1
        trackPassengerCountChanged(
            oldValue = currentPassengers.toString(),
            newValue = newPassengers.toString(),
        )
    }

    /**
     * Mirrors the increment case. For example, 1 is tracked as "1" to "0", with no lower bound
     * applied.
     */
    fun onPassengerDecremented(currentPassengers: Int) {
        val newPassengers: Int = currentPassengers - 1
        trackPassengerCountChanged(
            oldValue = currentPassengers.toString(),
            newValue = newPassengers.toString(),
        )
    }

    /**
     * Steps run in order: commit, raise dialogFlow, run onClick, then hideDrawer. The callback
     * sees the committed values while proposalListState still holds its old value.
     */
    fun onDoneClicked(
        passengerCount: Int? = null,
        onClick: (() -> Unit)? = null,
        isPlusOneType: Boolean,
    ) {
        logger.info("Done button clicked with passengerCount=$passengerCount, isPlusOneType=$isPlusOneType")
        if (isPlusOneType) updatePlusOneTypes() else updatePassengerCount(passengerCount)
        proposalFlowHelper.dialogFlow.value = true
        onClick?.invoke()
        hideDrawer()
    }

    fun hideDrawer() {
        logger.info("Hiding passenger drawer, resetting proposal list state")
        proposalListState.value = false
        drawerVisible.value = false
    }

    /**
     * Does nothing when the override is null or equals the stored count. For example, a current
     * value of 2 with an override of 3 sets 3 and raises loading, while an override of 2 changes
     * nothing. A missing current value counts as different.
     */
    private fun updatePassengerCount(passengerCountOverride: Int?) {
        val current = passengerManager.passengerCountLiveData.value
        if (passengerCountOverride != null && (current == null || passengerCountOverride != current)) {
            logger.info(
                "Updating passenger count from $current to $passengerCountOverride",
            )
            passengerManager.setPassengerCount(passengerCountOverride)
            proposalFlowHelper.loading.value = true
        }
    }

    /**
     * Commits only when selectedTypes differs from currentTypes by equals. Only in that case is
     * loading raised to refresh proposals.
     */
    private fun updatePlusOneTypes() {
        val currentTypes = passengerManager.currentTypes
        val selectedTypes = passengerManager.selectedTypes
        if (selectedTypes != currentTypes) {
            logger.info(
                "Updating plus one types from $currentTypes to $selectedTypes",
            )
            passengerManager.setPlusOneTypes(
                selectedTypes?.plusOneTypesPassengers,
                selectedTypes?.plusOneTypesItems,
            )
            proposalFlowHelper.loading.value = true
        }
    }
}

/*
 * Turns trip state machine states, heartbeat info and account data into view visibilities, icons
 * and texts for the toolbar, and turns toolbar clicks into state machine events or view actions.
 * Two combined flows feed LiveData for the menu button and the payment view, while the other
 * values are read by getters against the current state whenever bindings are refreshed. State
 * changes drive the WAV toggle: a confirmation state shows a dialog, a requesting state sends a
 * profile update, and the outcome comes back as events or error dialogs. Persona changes follow
 * the payment payload carried by each new state, and a success flag is kept until
 * consumePersonaChangeSuccess reads it.
 */
package via.rider.viewmodel

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountDataSource
import via.rider.activities.listeners.UpdateProfileListener
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.dialog.dialogs.ArgumentsDialogFragment
import via.rider.eventbus.event.ScreenEvent
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.containsStatus
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.proposal.di.ProposalNavigatorEntryPoint
import via.rider.features.timeslots.state.ReselectTimeslotState
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.person.PersonaInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.entity.rider.WavInfo
import via.rider.frontend.error.AuthError
import via.rider.frontend.request.FeatureTogglesRequest
import via.rider.frontend.response.ChoosePersonaResponse
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.frontend.response.GetAccountResponse
import via.rider.frontend.response.UpdateProfileResponse
import via.rider.infra.entity.announcement.AnnouncementButtonAction
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.infra.utils.ObjectUtils
import via.rider.interfaces.PaymentPayloadProvider
import via.rider.managers.ConfigManager
import via.rider.repository.ProfilesRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.proposal.ClickCancelPrescheduleProposalButtonEvent
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent
import via.rider.statemachine.isInAnyState
import via.rider.statemachine.payload.PaymentViewPayload.PaymentViewAction
import via.rider.statemachine.payload.PaymentViewPayload.PersonaChangeStatus
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapOriginState
import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.util.DeviceInfo
import via.rider.util.ProfileUtils
import via.rider.util.findFragmentActivityFromView
import via.smvvm.NamedPayload
import via.smvvm.ViewAction
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener

/**
 * The heartbeat manager serves three roles: it is a flow source for both visibility flows, the
 * ride status source for getAccessFromScreen, and a constructor argument for ProfilesRepository
 * when a persona change is sent.
 */
class ToolbarViewModel(application: Application, private val heartbeatInfoRepository: HeartBeatManager) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application) {

    companion object {
        internal val logger = ViaLogger.getLogger(ToolbarViewModel::class.java)

        /**
         * Suspend helpers that pack combined flow values into a Pair or a Triple, in the argument
         * order given.
         */
        internal suspend fun createPair(t1: HeartbeatInfo, t2: State<*>): Pair<HeartbeatInfo, State<*>> = Pair(t1, t2)

        internal suspend fun createTriple(t1: State<*>, t2: HeartbeatInfo, t3: GetAccountResponse?): Triple<State<*>, HeartbeatInfo, GetAccountResponse?> = Triple(t1, t2, t3)
    }

    /**
     * Its data is used two ways: combined as a flow for payment view visibility, and read
     * synchronously through value for WAV info and toggling.
     */
    internal var accountDataManager = AccountDataSource.get()

    private val tripStateMachine: TripStateMachine = TripStateMachine.instance

    /**
     * combine emits only after both source flows have emitted once, then again whenever either
     * changes; distinctUntilChanged drops repeats, so the same visibility value is not pushed
     * twice in a row.
     */
    private val hamburgerMenuButtonVisibilityFlow: Flow<Int> =
        ToolbarViewModelSpecialInlinedMapClosure(
            combine(
                heartbeatInfoRepository.stateFlow,
                tripStateMachine.stateFlow,
                ToolbarViewModelHamburgerMenuButtonVisibilityFlowClosure2
            ),
            this
        ).distinctUntilChanged()

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val hamburgerMenuVisibility: LiveData<Int> = hamburgerMenuButtonVisibilityFlow.asLiveData()
    /**
     * Its back-click flows are set by onBackClick when the extra passenger step is allowed.
     */
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository = ProposalFlowHelperModule.createRepository(application)

    /**
     * Set when a CHANGE_PROFILES payload arrives with SUCCESS, and cleared by
     * consumePersonaChangeSuccess, so each success is reported to a single caller.
     */
    private var personaChangeSucceeded: Boolean = false

    /**
     * Kotlin runs initializers in declaration order, so this block runs after
     * hamburgerMenuButtonVisibilityFlow is set but before paymentViewVisibilityFlow; the calls
     * here touch only the former. Bus registration here is paired with unregistration in
     * onCleared.
     */
    init {
        getBusProvider().register(this)
        observeGetAccountResponse()
        observeMenuButtonVisibility()
    }

    /**
     * Waits for the trip state, heartbeat and account flows to emit at least once each, then
     * recomputes on any change; distinctUntilChanged again drops repeated values.
     */
    private val paymentViewVisibilityFlow: Flow<Int> =
        ToolbarViewModelSpecialInlinedMapClosure2(
            combine(
                tripStateMachine.stateFlow,
                heartbeatInfoRepository.stateFlow,
                accountDataManager.data,
                ToolbarViewModelPaymentViewVisibilityFlowClosure2
            ),
            this
        ).distinctUntilChanged()
    val paymentViewVisibility: LiveData<Int> = paymentViewVisibilityFlow.asLiveData()

    /**
     * Hidden in proposal, timetable and set-on-map states unless a ride is accepted or boarded.
     */
    internal fun computeHeartbeatVisibility(heartbeatInfo: HeartbeatInfo): Int =
        if (!heartbeatInfo.rideDetailsStatus.containsStatus(
                RideStatus.ACCEPTED,
                RideStatus.BOARDED
            ) && (ProposalState::class.java.isInstance(currentState) || IdlePublicTransportationTimetableInterface::class.java.isInstance(
                currentState
            ) || SetOnMapInterface::class.java.isInstance(currentState))
        ) View.GONE else View.VISIBLE

    /**
     * Collects account data on the IO dispatcher for the lifetime of viewModelScope, so collection
     * stops when the view model is cleared.
     */
    private fun observeGetAccountResponse() {
        viewModelScope.launch(Dispatchers.IO) {
            val observeAccountResponse = AccountDataSource.get().data
            observeAccountResponse.collect(ToolbarViewModelObserveGetAccountResponseClosure1x1(this@ToolbarViewModel))
        }
    }

    /**
     * Both callbacks capture the account and update-profile responses, so the success path can
     * dispatch the account and show the profile message together.
     */
    internal fun requestFeatureToggles(
        accountResponse: GetAccountResponse,
        updateProfileResponse: UpdateProfileResponse
    ) {
        val featureRequest = FeatureTogglesRequest(
            getAuthenticatedUser(),
            cityId,
            clientDetails,
            RiderFrontendConsts.SUPPORTED_PAYMENT_METHODS,
            { onFeatureTogglesReceived(accountResponse, updateProfileResponse, it) },
            { onFeatureTogglesError(it) }
        )

        // The failure investigation tags the request with this class and method name before it is
        // sent.
        featureRequest.setFailureInvestigation(
            RequestFailureInvestigation(
                ToolbarViewModel::class.java,
                "requestFeatureToggles"
            )
        )
            .send()
    }

    /**
     * featureTogglesResponse is asserted non-null, so a null response throws before anything is
     * saved or dispatched.
     */
    private fun onFeatureTogglesReceived(
        getAccountResponse: GetAccountResponse,
        updateProfileResponse: UpdateProfileResponse,
        featureTogglesResponse: FeatureTogglesResponse?
    ) {
        val featureToggleRepository = getRepositoriesContainer().featureToggleRepository
        featureToggleRepository.save(featureTogglesResponse!!)

        // Toggles are saved first, then the account is dispatched to the state machine, and only
        // then is the profile update message shown as a dialog.
        dispatchEventWithPayload(WavToggleUpdateResponseEvent::class.java, getAccountResponse)
        dispatchViewAction(
            ViewAction(
                "show_api_error_action",
                ArgumentsDialogFragment.builder()
                    .setCancelable(true)
                    .setMessage(updateProfileResponse.message)
                    .setPositiveText(ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.ok))
                    .build()
            )
        )
    }

    /**
     * Auth errors go to the state machine as AuthErrorEvent with the error; every other error
     * becomes a WavToggleUpdateErrorEvent without payload.
     */
    private fun onFeatureTogglesError(error: APIError) {
        if (error is AuthError) {
            dispatchEventWithPayload(AuthErrorEvent::class.java, error)
        } else {
            dispatchEventWithoutPayload(WavToggleUpdateErrorEvent::class.java)
        }
    }

    /**
     * Collects with an empty body, so the menu visibility flow and its upstream keep running for
     * the view model's lifetime even when no LiveData observer is active.
     */
    private fun observeMenuButtonVisibility() {
        viewModelScope.launch {
            hamburgerMenuButtonVisibilityFlow.collect { }
        }
    }

    override fun onCleared() {
        super.onCleared()
        getBusProvider().unregister(this)
    }

    /**
     * Lowest bus priority on the main thread; any ScreenEvent refreshes every bound property, so
     * getters such as menuBadgeVisibility are read again.
     */
    @Subscribe(priority = Int.MIN_VALUE, threadMode = ThreadMode.MAIN)
    fun onInboxCountChange(countEvent: ScreenEvent?) {
        notifyPropertyChangedCallbacks()
    }

    /**
     * Order matters: an AuthErrorState returns early and skips both WAV and payment handling; the
     * WAV branches are exclusive of each other; the payment payload check then runs for every
     * other state.
     */
    override fun onStateChanged(
        newState: State<*>,
        previousState: State<*>?,
        stateChangeType: SpecificStateChangeListener.StateChangeType
    ) {
        super.onStateChanged(newState, previousState, stateChangeType)
        if (isCurrentState(AuthErrorState::class.java)) {
            val authErrorState = currentState as AuthErrorState
            logger.info("We got an Auth Error. Let TripGlobalViewModel handle it")
            return
        }
        // The dialog's buttons only dispatch events; the state machine decides whether the toggle
        // request follows.
        if (isCurrentState(WavToggleConfirmationDialogState::class.java)) {
            dispatchViewAction(
                ViewAction(
                    "show_api_error_action",
                    ArgumentsDialogFragment.builder().setCancelable(true)
                        .setMessage(
                            ViaRiderApplication.getInstance().lokaliseResources
                                .getString(R.string.wav_toggle_confirmation_text)
                        )
                        .setPositiveText(ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.ok))
                        .setPositiveListener { dialog: DialogInterface?, id: Int ->
                            dispatchEventWithoutPayload(
                                ClickPositiveWavConfirmationEvent::class.java
                            )
                        }
                        .setNegativeText(ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.cancel))
                        .setNegativeListener { dialog: DialogInterface?, id: Int ->
                            dispatchEventWithoutPayload(
                                ClickNegativeWavConfirmationEvent::class.java
                            )
                        }
                        .build()
                )
            )
        } else if (isCurrentState(RequestingWavToggleInOriginState::class.java) ||
            isCurrentState(RequestingWavToggleInDestinationState::class.java) ||
            isCurrentState(RequestingWavToggleInSetOnMapOriginState::class.java) ||
            isCurrentState(RequestingWavToggleInSetOnMapDestinationState::class.java)
        ) {
            // Entering any of the four requesting states sends the profile update at once.
            toggleWav()
        }

        // OPEN_PAYMENT opens the payment methods screen with the payload's source screen,
        // CHANGE_PROFILES goes to persona handling, and a null payload or any other action does
        // nothing.
        if (newState.payload is PaymentPayloadProvider) {
            val payloadPaymentViewPayload = (newState.payload as PaymentPayloadProvider).paymentViewPayload
            payloadPaymentViewPayload?.let { paymentViewPayload ->
                if (paymentViewPayload.paymentViewAction === PaymentViewAction.OPEN_PAYMENT) {
                    dispatchViewAction(
                        ViewAction(
                            "activity_open_payment_methods",
                            paymentViewPayload.accessFromScreenEnum
                        )
                    )
                } else if (paymentViewPayload.paymentViewAction === PaymentViewAction.CHANGE_PROFILES) {
                    val accessFromScreenEnum = paymentViewPayload.accessFromScreenEnum
                    val personaChangeStatus = paymentViewPayload.personaChangeStatus
                    handlePersonaChangeStatus(accessFromScreenEnum, personaChangeStatus)
                }
            }
        }
    }

    /**
     * Both request codes only refresh bindings, and the result is always false; these are the same
     * two ids returned by getDatabindingIds.
     */
    override fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == 12) {
            notifyPropertyChangedCallbacks()
        } else if (requestCode == 3124) {
            notifyPropertyChangedCallbacks()
        }
        return false
    }

    /**
     * PENDING sends the change request and SUCCESS raises the flag; every other status is ignored.
     */
    private fun handlePersonaChangeStatus(
        accessFromScreenEnum: AccessFromScreenEnum,
        personaChangeStatus: PersonaChangeStatus
    ) {
        when (personaChangeStatus) {
            PersonaChangeStatus.PENDING -> requestChangePersona(accessFromScreenEnum)
            PersonaChangeStatus.SUCCESS -> personaChangeSucceeded = true
            else -> {}
        }
    }

    /**
     * requestPersonaInfo is asserted non-null, so the block throws when ProfileUtils finds no
     * other persona.
     */
    private fun requestChangePersona(accessFromScreen: AccessFromScreenEnum) {
        withCredentials { whoAmI: WhoAmI ->
            val requestPersonaInfo: PersonaInfo? = ProfileUtils.getOtherPersona()
            val currentPersonaInfo: PersonaInfo? = ProfileUtils.getActivePersona()
            val profilesRepository = ProfilesRepository(heartbeatInfoRepository)

            profilesRepository.changePersona(
                whoAmI,
                getRepositoriesContainer().cityRepository.getCityId(),
                DeviceInfo(getApplication<Application>()).createClientInfo(),
                currentPersonaInfo,
                requestPersonaInfo!!,
                accessFromScreen,
                { choosePersonaResponse -> handleChangePersonaResponse(choosePersonaResponse) },
                { apiError -> handleChangePersonaError(apiError) }
            )
        }
        // Dispatched after withCredentials returns, outside its block, so it does not wait for the
        // server's answer.
        stateMachine.dispatch(Event.Builder(ChangePersonaRequestSent::class.java))
    }

    /**
     * Same split as the feature toggle errors: auth errors become AuthErrorEvent, others become
     * ChangePersonaErrorEvent carrying the error.
     */
    private fun handleChangePersonaError(apiError: APIError) {
        if (apiError is AuthError) {
            dispatchEventWithPayload(AuthErrorEvent::class.java, apiError)
        } else {
            stateMachine.dispatch(
                Event.Builder(ChangePersonaErrorEvent::class.java).setPayload(apiError)
            )
        }
    }

    /**
     * The response is passed on unchanged as the payload of PersonaChangeResponseEvent.
     */
    private fun handleChangePersonaResponse(choosePersonaResponse: ChoosePersonaResponse) {
        stateMachine.dispatch(
            Event.Builder(PersonaChangeResponseEvent::class.java)
                .setPayload(choosePersonaResponse)
        )
    }

    /**
     * Reads the current account snapshot; returns null when no account is loaded or it has no WAV
     * info.
     */
    private fun getWavInfo(): WavInfo? {
        val getAccountResponse =
            accountDataManager.data.value
        return getAccountResponse?.wavInfo
    }

    /**
     * Flips the stored flag to the opposite of the current WAV state: if isWav is true,
     * wavRequired becomes false. getWavInfo is asserted non-null here, so a profile without WAV
     * info throws.
     */
    private fun toggleWav() {
        val getAccountResponse =
            accountDataManager.data.value
        var riderProfile: RiderProfile? = null
        if (getAccountResponse != null) {
            riderProfile = getAccountResponse.riderAccount?.riderProfile
        }
        if (riderProfile != null) {
            riderProfile.setWavRequired(!getWavInfo()!!.isWav)
        }

        ProfileUtils.sendUpdateProfileRequest(getAuthenticatedUser(), cityId, clientDetails, riderProfile, object :
            UpdateProfileListener {
            // The success handler is moved onto the main dispatcher inside viewModelScope before
            // acting on the response.
            override fun onProfileUpdated(updateProfileResponse: UpdateProfileResponse) {
                logger.debug("WAVToggle: state changed")
                viewModelScope.launch(
                    Dispatchers.Main,
                    block = ToolbarViewModelToggleWavOnSuccessClosure1x1(this@ToolbarViewModel, updateProfileResponse)
                )
            }

            // Errors are handled by precedence: auth error, then a valid announcement, then
            // non-empty frontend error text, and finally a plain WAV error event.
            override fun onError(error: APIError) {
                logger.warning("WAVToggle: can't change state", error)

                if (error is AuthError) {
                    dispatchEventWithPayload(AuthErrorEvent::class.java, error)
                } else if (error.announcement?.isValid == true) {
                    // The button text defaults to the localized OK string; the loop keeps the
                    // label of the last DISMISS button, so buttons DISMISS "Close" then DISMISS
                    // "Got it" yield "Got it".
                    var message = ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.ok)
                    if (error.announcement.buttons != null && error.announcement.buttons.isNotEmpty()) {
                        for (button in error.announcement.buttons) {
                            if (AnnouncementButtonAction.DISMISS == button.action) {
                                message = button.label
                            }
                        }
                    }
                    dispatchViewAction(
                        ViewAction(
                            "show_api_error_action",
                            ArgumentsDialogFragment.builder().setCancelable(true)
                                .setMessage(error.announcement.body)
                                .setPositiveText(message)
                                .setPositiveListener { dialog: DialogInterface?, id: Int ->
                                    onWavToggleDismiss(error, dialog, id)
                                }
                                .build()
                        )
                    )
                } else if (!TextUtils.isEmpty(error.frontendError)) {
                    dispatchViewAction(
                        ViewAction(
                            "show_api_error_action",
                            ArgumentsDialogFragment.builder().setCancelable(true)
                                .setMessage(error.frontendError)
                                .setPositiveText(ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.ok))
                                .setPositiveListener { dialog: DialogInterface?, id: Int ->
                                    onWavToggleError(error, dialog, id)
                                }
                                .build()
                        )
                    )
                } else {
                    dispatchEventWithPayload(WavToggleUpdateErrorEvent::class.java, error)
                }
            }
        })
    }

    /**
     * Called from the announcement dialog's positive button, so the error reaches the state
     * machine only after the user closes the dialog.
     */
    private fun onWavToggleDismiss(error: APIError, dialog: DialogInterface?, id: Int) {
        dispatchEventWithPayload(WavToggleUpdateErrorEvent::class.java, error)
    }

    /**
     * Called from the frontend error dialog's positive button, delaying the error event until the
     * user confirms.
     */
    private fun onWavToggleError(error: APIError, dialog: DialogInterface?, id: Int) {
        dispatchEventWithPayload(WavToggleUpdateErrorEvent::class.java, error)
    }

    /**
     * The enabled icon needs WAV info present and isWav true; missing info shows the disabled
     * icon.
     */
    @DrawableRes
    fun getWavToggleIcon(): Int {
        val wavInfo = getWavInfo()
        return if (wavInfo != null && wavInfo.isWav) {
            R.drawable.ic_wav_toggle_enabled
        } else {
            R.drawable.ic_wav_toggle_disabled
        }
    }

    /**
     * The extra passenger back flags are set first, even when the activity's own callbacks then
     * handle the back press.
     */
    fun onBackClick(view: View) {
        if (getFeatureToggleRepository().isAddExtraPassengerStepAllowed()) {
            proposalFlowHelperRepository.backClickedFlow.value = true
            proposalFlowHelperRepository.extraPassengersBackClickedFlow.value = true
        }

        /**
         * If the ComponentActivity has an enabled backPressedCallBack, then just call onBackPressed
         */
        val activity = view.findFragmentActivityFromView()
        // With enabled back callbacks the activity handles back itself and the state-based
        // navigation below is skipped.
        activity?.onBackPressedDispatcher?.apply {
            if (hasEnabledCallbacks()) {
                activity.onBackPressed()
                return
            }
        }

        // List-like proposal and timeslot states navigate back through the proposal dialog
        // navigator, which needs a resolved activity; a PrescheduleState dispatches a cancel event
        // instead; any other state does nothing.
        if (ObjectUtils.isInstanceOfAny(
                currentState,
                ReselectTimeslotState::class.java,
                PrescheduleProposalsListState::class.java,
                ProposalsListState::class.java,
                RequestingValidatePrescheduledRideState::class.java
            )
        ) {
            activity?.let { fragmentActivity ->
                ProposalNavigatorEntryPoint.getEntryPoint(fragmentActivity).proposalDialogNavigator
                    .navigateBack()
            }
        } else if (currentState is PrescheduleState) {
            //handle the back button click in PrescheduleState
            tripStateMachine.dispatch(ClickCancelPrescheduleProposalButtonEvent::class.java)
        }
    }

    fun onActivityBackButtonClick(view: View) {
        dispatchEventWithoutPayload(ClickActivityBackButtonEvent::class.java)
    }

    fun onDrawerToggleClick(view: View) {
        dispatchViewAction(ViewAction("activity_toggle_drawer_action", null))
    }

    /**
     * The same ids that onActivityResultHandled refreshes on.
     */
    override fun getDatabindingIds(): List<Int> {
        return listOf(3124, 12)
    }

    fun onProfileSwitcherClick() {
        stateMachine.dispatch(Event.Builder(ProfileSwitcherClickedEvent::class.java))
    }

    /**
     * Visible when either count is positive: 0 prescheduled rides and 2 inbox messages still give
     * VISIBLE.
     */
    val menuBadgeVisibility: Int
        get() = if (RepositoriesContainer.getInstance().menuBadgeRepository.getPrescheduledRidesCount() > 0 || RepositoriesContainer.getInstance().menuBadgeRepository.getInboxMessagesCount() > 0) {
            View.VISIBLE
        } else View.GONE

    /**
     * The inner call is evaluated first and becomes the outer call's fallback; both mappers return
     * VISIBLE, and GONE is the innermost fallback.
     */
    val timetableOrSetOnMapVisibility: Int
        get() = resolveInterfaceState(SetOnMapInterface::class.java, { o -> setOnMapVisibility(o) },
            resolveInterfaceState(IdlePublicTransportationTimetableInterface::class.java, { o -> publicTransportVisibility(o) }, View.GONE))

    private fun setOnMapVisibility(somi: SetOnMapInterface<*>) : Int {
        return View.VISIBLE
    }

    private fun publicTransportVisibility(piti: IdlePublicTransportationTimetableInterface<*>) : Int {
        return View.VISIBLE
    }

    /**
     * Driven only by the configuration flag, not by trip state.
     */
    val flagVisibility: Int
        get() =
            if (ConfigManager.flagVisibilityConfig.isEnabled()) {
                View.VISIBLE
            } else
                View.GONE

    /**
     * True when the persona change of the current payment view payload was sent.
     */
    val isPaymentViewPending: Boolean
        get() {
            // currentState is asserted non-null, so reading this property before any state is set
            // throws.
            if (currentState!!.payload is PaymentPayloadProvider) {
                val payloadPaymentViewPayload =
                    (currentState!!.payload as PaymentPayloadProvider).paymentViewPayload
                return if (payloadPaymentViewPayload != null) {
                    PersonaChangeStatus.SENT == payloadPaymentViewPayload.personaChangeStatus
                } else {
                    false
                }
            }
            return false
        }

    /**
     * The result is VISIBLE exactly when the config flag is on, the trip machine is in none of the
     * six listed states and the ride status holds neither BOARDED nor ACCEPTED; otherwise it is
     * GONE.
     */
    fun getRideVisibility(heartbeatInfo: HeartbeatInfo): Int {
        val shouldHide = ConfigManager.rideVisibilityConfig.isEnabled() && (
            !TripStateMachine.instance.isInAnyState(
                SetOnMapOriginState::class.java,
                SetOnMapDestinationState::class.java,
                PrescheduleState::class.java,
                RequestingValidatePrescheduledRideState::class.java,
                ProposalsListState::class.java,
                PrescheduleProposalsListState::class.java
            ) && !heartbeatInfo.rideDetailsStatus.containsStatus(
                RideStatus.BOARDED,
                RideStatus.ACCEPTED
            )
            )
        return if (shouldHide) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * ACCEPTED maps to WaitForRide and BOARDED to InRide; any other status, null included, maps to
     * SetPickup. Each call also dispatches PaymentMethodClickedEvent, so calling it twice
     * dispatches twice.
     */
    fun getAccessFromScreen(): AccessFromScreenEnum {
        val rideStatus = heartbeatInfoRepository.rideStatus
        val accessFromScreenEnum: AccessFromScreenEnum = if (rideStatus === RideStatus.ACCEPTED) {
            AccessFromScreenEnum.WaitForRide
        } else if (rideStatus === RideStatus.BOARDED) {
            AccessFromScreenEnum.InRide
        } else {
            AccessFromScreenEnum.SetPickup
        }

        stateMachine.dispatch(Event.Builder(PaymentMethodClickedEvent::class.java))
        return accessFromScreenEnum
    }

    /**
     * Visibility of the WAV button: shown only in [IdleState] when the app configuration allows it.
     */
    val wavToggleVisibility: Int
        get() {
            val shouldDisplayWavToggle = ifStateReturnOrElse(
                IdleState::class.java, { isWavToggleInMapVisible(it) }, false
            )
            return if (shouldDisplayWavToggle) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * Needs both account WAV info and the configuration map's display flag; the configuration
     * lookup is wrapped by ObjectUtils.resolveOrElse with false as its fallback.
     */
    private fun isWavToggleInMapVisible(idleState: IdleState<*>): Boolean {
        return getWavInfo() != null && ObjectUtils.resolveOrElse({
            getRepositoriesContainer().riderConfigurationRepository
                .appConfigurationMap!!
                .shouldDisplayWavToggleInMap()
        }, false)!!
    }

    /**
     * Visibility of the WAV progress: shown while one of the RequestingWavToggle states runs, where
     * [isWavToggleRequesting] is false.
     */
    val wavProgressVisibility: Int
        get() = if (isWavToggleRequesting) View.GONE else View.VISIBLE

    /**
     * The mapper always yields false and true is the fallback, which is the pairing
     * wavProgressVisibility relies on.
     */
    val isWavToggleRequesting: Boolean
        get() = resolveCollectionStateValue(
            listOf(
                RequestingWavToggleInOriginState::class.java,
                RequestingWavToggleInDestinationState::class.java,
                RequestingWavToggleInSetOnMapOriginState::class.java,
                RequestingWavToggleInSetOnMapDestinationState::class.java
            ),
            { idleState: IdleState<*> -> this.returnFalseForIdleState(idleState) }, true
        )

    private fun returnFalseForIdleState(idleState: IdleState<*>) : Boolean = false

    /**
     * Picks the turn-off text when WAV is on and the turn-on text otherwise, with wavTitle as the
     * format argument; returns an empty string when there is no WAV info.
     */
    fun getWavTalkbackText(): String {
        val wavInfo = getWavInfo()
        return if (wavInfo != null) {
            ViaRiderApplication.getInstance().lokaliseResources.getString(
                if (wavInfo.isWav) R.string.talkback_turn_off_wav else R.string.talkback_turn_on_wav,
                wavInfo.wavTitle
            )!!
        } else {
            ""
        }
    }

    fun onWavButtonClick(view: View) {
        dispatchEventWithoutPayload(ClickToolbarWavButtonEvent::class.java)
    }

    /**
     * Read-and-clear: the first call after a SUCCESS payload returns true, and later calls return
     * false until the next success.
     */
    fun consumePersonaChangeSuccess(): Boolean {
        if (personaChangeSucceeded) {
            personaChangeSucceeded = false
            return true
        }
        return false
    }

    /**
     * True for ProposalState and any of its subclasses.
     */
    fun isProposalState(): Boolean {
        return currentState is ProposalState
    }
}

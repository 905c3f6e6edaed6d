/*
 * Hosts the map screen: it gets its view models, then turns their flows into a list of
 * lifecycle-scoped collector delegates and their LiveData into three observer delegates. onCreate
 * fixes the order. First it assigns every view model and view field. Then it starts the
 * sub-service handling and the browse-event listener. Next it builds the delegates from those
 * fields and hands them to CollectDelegatesRunner, and last it removes the debug drawer. The
 * LiveData observers share one CompositeLifecycleObserver, which onStart binds and onStop unbinds.
 * Most delegates reach back into the activity through callbacks that touch views, the trip state
 * machine or the drawer router.
 */
package via.rider.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelvevan.design_system.atom.ExpandedType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import ridewithvia.mts.maricopamet.R
import via.rider.common.CompositeLifecycleObserver
import via.rider.components.components.ToolbarView
import via.rider.databinding.BindingAdapters
import via.rider.features.booking_flow.BookingFlowNavigator
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel
import via.rider.features.common.use_case.ListenForSubServiceMapActivityBrowseEventUseCase
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.home_search_screen.delegates.AnimateCameraToCurrentLocationDelegate
import via.rider.features.home_search_screen.delegates.MapInteractionZoomIdleStateDelegate
import via.rider.features.home_search_screen.delegates.OriginDestinationBookingZoneErrorDelegate
import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.msp.viewmodel.MspSelectionViewModel
import via.rider.features.proposal.delegates.AcceptProposalStartCollector
import via.rider.features.proposal.delegates.BookingFailureObserver
import via.rider.features.proposal.delegates.BookingFlowCompletionDelegate
import via.rider.features.proposal.delegates.ConfirmSetOnMapButtonSelectionEnableDelegate
import via.rider.features.proposal.delegates.InvalidTimeObserver
import via.rider.features.proposal.delegates.LegacyMapHeartbeatCollector
import via.rider.features.proposal.delegates.MainFlowLegacyLoaderDelegate
import via.rider.features.proposal.delegates.MultiLegDataDelegate
import via.rider.features.proposal.delegates.PaymentVerificationDelegates
import via.rider.features.proposal.delegates.PrescheduleSuccessObserver
import via.rider.features.proposal.delegates.ProposalAccountInactiveErrorDialogDelegate
import via.rider.features.proposal.delegates.ProposalErrorCollector
import via.rider.features.proposal.delegates.ProposalLoadingCollector
import via.rider.features.proposal.delegates.ProposalNavigationErrorCollector
import via.rider.features.proposal.delegates.ProposalUnsupportedVersionErrorDialogDelegate
import via.rider.features.proposal.delegates.ResetPickupAfterPrescheduledRideConfirmationDelegate
import via.rider.features.proposal.delegates.ToolbarCancelButtonVisibilityDelegate
import via.rider.features.proposal.usecase.ProposalAnnouncementHandler
import via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder
import via.rider.features.subservices.SubServiceSelectionDrawerDialog
import via.rider.features.subservices.SubServicesViewModel
import via.rider.features.subservices.delegates.SubServiceSelectionErrorDelegate
import via.rider.features.subservices.usecase.HandleSubServiceFlowTypeOnMapActivityUseCase
import via.rider.features.timeslots.delegates.TimeslotsErrorDelegate
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel
import via.rider.features.trip_details.usecase.ResetRideCollectDelegate
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.util.coroutines.CollectDelegatesRunner
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.IdleBottomButtonsViewModel
import via.rider.viewmodel.InterceptedError
import via.rider.viewmodel.LegacyMapViewModel
import via.rider.viewmodel.PrescheduleViewModel
import via.rider.viewmodel.ProposalFlowsHandler
import via.rider.viewmodel.ProposalViewModel
import via.rider.viewmodel.mapactivity.MapActivityViewModel

/**
 * Extends MapActivityInjecting, and uses binding, drawerRouter, tripStateMachine, dialogManager,
 * customMapView and viewModelProvider2 without declaring them here.
 */
class MapActivityKt :
    MapActivityInjecting() {

    @Inject
    lateinit var proposalDialogNavigator: ProposalDialogNavigator

    @Inject
    lateinit var bookingFlowNavigator: BookingFlowNavigator

    @Inject
    lateinit var timeslotsNavigator: TimeslotsNavigator

    /**
     * Only its trigger is used, passed to AnimateCameraToCurrentLocationDelegate as
     * mapPaddingSetFlowDataSource.
     */
    @Inject
    lateinit var mapPaddingSetFlowDataSource: RefreshTrigger

    @Inject
    lateinit var proposalFlowsHandler: ProposalFlowsHandler

    /**
     * Run once in onCreate, with lifecycleScope and an isInZone check that reads the trip state
     * machine.
     */
    @Inject
    lateinit var listenForSubServiceMapActivityBrowseEventUseCase: ListenForSubServiceMapActivityBrowseEventUseCase

    /**
     * Used only by ProposalErrorCollector, for the ApiErrorWrapper errors.
     */
    @Inject
    lateinit var onProposalErrorUseCase: ProposalAnnouncementHandler

    /**
     * Also handed only to ProposalErrorCollector.
     */
    @Inject
    lateinit var rideCappingBannerVisibleFlowDataSource: RideCappingBannerStateHolder

    /**
     * Each view model below is assigned in onCreate before getCollectDelegates runs. Reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var proposalViewModel: ProposalViewModel
    private lateinit var prescheduleViewModel: PrescheduleViewModel
    private lateinit var homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel
    private lateinit var legacyMapViewModel: LegacyMapViewModel
    private lateinit var bookingFlowViewModel: BookingFlowViewModel
    private lateinit var reselectTimeslotsViewModel: ReselectTimeslotViewModel
    private lateinit var mspSelectionViewModel: MspSelectionViewModel
    private lateinit var subserviceViewModel: SubServicesViewModel
    private lateinit var mapActivityViewModel: MapActivityViewModel
    private lateinit var idleBottomButtonsViewModel: IdleBottomButtonsViewModel
    private lateinit var focusViewModel: FocusedFieldViewModel
    /**
     * The toolbar and both set-on-map buttons are looked up in onCreate. The delegate callbacks
     * read them each time they fire, not when the callbacks are built.
     */
    private lateinit var toolbarView: ToolbarView
    private lateinit var setOnMapSetPickupButton: View
    private lateinit var setOnMapSetDropoffButton: View

    /**
     * Created in onCreate, bound in onStart and unbound in onStop, so its observers are bound only
     * while the activity is started.
     */
    private lateinit var observerDelegatesRunner: CompositeLifecycleObserver
    /**
     * Scoped to this activity. It serves only the first five view models in onCreate, while the
     * rest and the ones in getCollectDelegates come from viewModelProvider2.
     */
    private lateinit var viewModelProvider: ViewModelProvider

    /** Removes the static debug drawer from the root layout. */
    private fun removeDebugDrawer() = (binding.root as ViewGroup).removeView(
        findViewById(R.id.debugDrawer)
    )

    /** All collect use cases will be added here. */
    private fun getCollectDelegates(): List<LifecycleScopedTask> = with(this) {
        // Order of insertion is kept in the returned list, but each delegate gets its own flows,
        // so no delegate depends on another one here.
        val delegates = mutableListOf<LifecycleScopedTask>()

        // Passes the multi-leg flow as read-only, together with the drawer router the delegate
        // uses for it.
        delegates.add(
            MultiLegDataDelegate(
                activity = this@MapActivityKt,
                multiLegDataFlow = proposalViewModel.multiLegFlowReadOnly,
                drawerRouter = drawerRouter
            )
        )

        // Maps each completed booking-flow entrypoint to a follow-up step on this screen.
        // Entrypoints not listed fall to else and do nothing.
        delegates.add(
            BookingFlowCompletionDelegate(
                bookingStepFlow = bookingFlowViewModel.entrypointFlow,
                onCompletionCallback = { entrypoint ->
                    when (entrypoint) {
                        // Opens home search full screen, then moves focus to the dropoff field.
                        // So, returning from the booking flow at the home entrypoint leaves the
                        // user typing a destination.
                        BookingFlowEntrypoint.HomeScreen -> {
                            drawerRouter.showHomeSearch(ExpandedType.FullScreen)
                            focusViewModel.onFocusedFieldChanged(AddressType.DROPOFF)
                        }
                        // Both unavailable cases share one branch that asks the timeslots view
                        // model to validate at once.
                        BookingFlowEntrypoint.OnDemandUnavailable,
                        BookingFlowEntrypoint.PrescheduledUnavailable -> {
                            homePrescheduleTimeslotsViewModel.validateImmediately()
                        }
                        // Dispatches SetTimeSlotsButtonClickEvent by class to the state machine
                        // singleton, not to the injected tripStateMachine field.
                        BookingFlowEntrypoint.ProposalsFooter -> {
                            TripStateMachine.instance.dispatch(SetTimeSlotsButtonClickEvent::class.java)
                        }
                        // error() throws IllegalStateException, so receiving this entrypoint here
                        // ends collection with an exception rather than being ignored.
                        BookingFlowEntrypoint.BookingFlowStarted -> {
                            error("BookingFlowStarted should not reach SingleStepComplete")
                        }
                        else -> Unit
                    }
                }
            )
        )

        // The three error sources are merged here. The merged flow is wrapped by
        // MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure and cast to
        // Flow<InterceptedError.UnsupportedAppVersionWrapper>. The next three delegates repeat
        // this with their own merge, so each one subscribes to the three sources separately.
        delegates.add(
            ProposalUnsupportedVersionErrorDialogDelegate(
                this@MapActivityKt,
                proposalDialogNavigator,
                MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure(
                    merge(
                        homePrescheduleTimeslotsViewModel.errorEvents,
                        proposalViewModel.errorEvents,
                        prescheduleViewModel.errorFlow
                    )
                ) as Flow<InterceptedError.UnsupportedAppVersionWrapper>
            )
        )

        // Same merge, wrapped by the second closure and cast to AccountInactiveWrapper. When the
        // dialog delegate fires onInactiveErrorTriggered, the trip state machine is reset.
        delegates.add(
            ProposalAccountInactiveErrorDialogDelegate(
                this@MapActivityKt,
                proposalDialogNavigator,
                MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure2(
                    merge(
                        homePrescheduleTimeslotsViewModel.errorEvents,
                        proposalViewModel.errorEvents,
                        prescheduleViewModel.errorFlow
                    )
                ) as Flow<InterceptedError.AccountInactiveWrapper>,
                onInactiveErrorTriggered = {
                    tripStateMachine.reset()
                }
            )
        )

        // Gets the timeslots view model, dialog navigator, announcement handler and ride-capping
        // state holder, plus the merged errors cast to ApiErrorWrapper. The flow is passed by
        // position after the named arguments.
        delegates.add(
            ProposalErrorCollector(
                homePrescheduleTimeslotsViewModel = homePrescheduleTimeslotsViewModel,
                proposalDialogNavigator = proposalDialogNavigator,
                onProposalErrorUseCase = onProposalErrorUseCase,
                rideCappingBannerVisibleFlowDataSource = rideCappingBannerVisibleFlowDataSource,
                MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure3(
                    merge(
                        homePrescheduleTimeslotsViewModel.errorEvents,
                        proposalViewModel.errorEvents,
                        prescheduleViewModel.errorFlow
                    )
                ) as Flow<InterceptedError.ApiErrorWrapper>
            )
        )

        // Only this delegate reads the sub-service errors. They are not merged with the proposal
        // error sources, and it shows them through dialogManager with the activity resources.
        delegates.add(
            SubServiceSelectionErrorDelegate(
                resources = resources,
                dialogManager = dialogManager,
                errorFlow = subserviceViewModel.errorEvents
            )
        )

        // Receives the merged errors cast to GenericErrorWrapper and the proposal dialog
        // navigator.
        delegates.add(
            ProposalNavigationErrorCollector(
                proposalDialogNavigator,
                MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure4(
                    merge(
                        homePrescheduleTimeslotsViewModel.errorEvents,
                        proposalViewModel.errorEvents,
                        prescheduleViewModel.errorFlow
                    )
                ) as Flow<InterceptedError.GenericErrorWrapper>
            )
        )

        // Merges the reselect-timeslot errors with the preschedule API errors. filterNotNull drops
        // null emissions, so a source emitting null, 42-type error, null passes only the one
        // error.
        delegates.add(
            TimeslotsErrorDelegate(
                timeslotsNavigator = timeslotsNavigator,
                merge(
                    reselectTimeslotsViewModel.errorFlow,
                    prescheduleViewModel.apiErrorFlow
                ).filterNotNull()
            )
        )

        // Both this delegate and LegacyMapHeartbeatCollector below collect
        // prescheduleViewModel.completedFlow. Each of them reacts on its own to a finished
        // prescheduled ride.
        delegates.add(
            ResetPickupAfterPrescheduledRideConfirmationDelegate(
                resetPickupAfterPrescheduledRideConfirmation = prescheduleViewModel.completedFlow,
                prescheduleViewModel = prescheduleViewModel,
                legacyMapViewModel = legacyMapViewModel,
                rideResetFlowDataSource = homeSearchDataSource
            )
        )

        // Receives the same completedFlow, paired only with legacyMapViewModel.
        delegates.add(
            LegacyMapHeartbeatCollector(
                sendHeartbeatAfterRideConfirmation = prescheduleViewModel.completedFlow,
                legacyMapViewModel = legacyMapViewModel
            )
        )

        // On each payment request, the generic bottom sheet is collapsed first. Then the payment
        // flow starts with this activity, the payment provider and the dialog navigator.
        delegates.add(
            PaymentVerificationDelegates(
                paymentVerificationFlow = proposalViewModel.paymentRequestFlow,
                onPaymentVerificationRequestCallback = { request ->
                    binding.genericBottomSheetView.setStateAndNotify(BottomSheetBehavior.STATE_COLLAPSED)
                    proposalViewModel.startPaymentFlow(
                        activity = this@MapActivityKt,
                        request = request,
                        paymentProvider = paymentProvider,
                        dialogNavigator = proposalDialogNavigator
                    )
                }
            )
        )

        // Feeds four flows into one loader delegate: MSP polygon selection, payment confirmation
        // loading, trip state and sub-service selector padding. The visibility it settles on goes
        // to the marker progress animation on progressLayout.
        delegates.add(
            MainFlowLegacyLoaderDelegate(
                isManualSelectionPolygonLoading = mspSelectionViewModel.hasSelectionFlow,
                confirmPaymentInProgressFlow = proposalViewModel.isLoadingVisible,
                stateMachineFlow = tripStateMachine.stateFlow,
                subserviceLoaderVisibilityFlow = subserviceViewModel.subServiceSelectorPadding,
                setProgressVisibilityCallback = {
                    BindingAdapters.setMarkerProgressAnimationVisibility(progressLayout, it)
                }
            )
        )

        // Both the interaction flow and the zoom-button view model come from viewModelProvider2.
        // The interaction flow is looked up by idleViewModel's runtime class.
        delegates.add(
            MapInteractionZoomIdleStateDelegate(
                interactionFlow = viewModelProvider2[idleViewModel.javaClass].mapMoveEvents,
                onUserInteraction = MapActivityGetCollectDelegatesClosure5(
                    viewModelProvider2[LegacyTripDetailsZoomButtonViewModel::class.java]
                )
            )
        )

        // Gets the map view wrapped in a closure, the state machine, the origin/destination
        // selection repository from the polygons view model, the padding trigger and the drawer
        // router.
        delegates.add(
            AnimateCameraToCurrentLocationDelegate(
                animateCamera = MapActivityGetCollectDelegatesClosure6(customMapView),
                tripStateMachine = tripStateMachine,
                originDestinationUserSelectionRepository = getPolygonsViewModel().originDestinationUserSelectionRepository,
                mapPaddingSetFlowDataSource = mapPaddingSetFlowDataSource.trigger,
                drawerRouter = drawerRouter
            )
        )

        // A null accept-proposal model is skipped. Only non-null models reach startAcceptProposal.
        delegates.add(
            AcceptProposalStartCollector(
                acceptProposalFlowStarted = proposalViewModel.acceptProposalModels,
                onAcceptProposalStart = {
                    it?.let { legacyMapViewModel.startAcceptProposal(it) }
                }
            )
        )

        // filter keeps only true loading values, and map turns each into Unit so they merge with
        // navigationEvents. For example, loading false, true, false yields a single emission.
        delegates.add(
            ProposalLoadingCollector(
                proposalLoadingFlow = merge(
                    prescheduleViewModel.loadingFlow.filter { it }.map { },
                    homePrescheduleTimeslotsViewModel.navigationEvents
                ),
                drawerRouter = drawerRouter
            )
        )

        // Passes the visibility it computes straight to the toolbar's cancel-proposal button.
        delegates.add(
            ToolbarCancelButtonVisibilityDelegate(
                viewVisibilityCallback = {
                    toolbarView.getCancelProposalButton().setVisibility(it)
                },
                drawerRouter = drawerRouter
            )
        )

        // Watches trip details together with heartbeat state. The reset callback is the closure
        // built around legacyMapViewModel.
        delegates.add(
            ResetRideCollectDelegate(
                tripRouteState = tripDetailsViewModel.getTripDetailsFlow(),
                heartbeatInfoFlow = heartbeatProvider.stateFlow,
                resetRideCallback = MapActivityGetCollectDelegatesClosure9(legacyMapViewModel)
            )
        )

        // Needs only the booking-flow navigator and interactionsViewModel, with no flow passed
        // from this activity.
        delegates.add(
            OriginDestinationBookingZoneErrorDelegate(
                bookingFlowNavigator = bookingFlowNavigator,
                interactionsViewModel = interactionsViewModel
            )
        )

        // Confirm/Set on Map Button
        delegates.add(
            ConfirmSetOnMapButtonSelectionEnableDelegate(
                isOriginButtonEnabled = idleBottomButtonsViewModel.originButtonEnabled,
                onOriginButtonEnabledChange = { setOnMapSetPickupButton.setEnabled(it) },
                isDestinationButtonEnabled = idleBottomButtonsViewModel.destinationButtonEnabled,
                onDestinationButtonEnabledChange = { setOnMapSetDropoffButton.setEnabled(it) }
            )
        )

        // Returns the mutable list typed as List. The caller hands it to CollectDelegatesRunner
        // once per onCreate.
        return delegates
    }

    /**
     * Forwards the point, null included, to mapActivityViewModel as the origin. It relies on
     * onCreate having assigned that view model.
     */
    override fun setLocationFromPoint(initialLocation: LatLng?) {
        mapActivityViewModel.onOriginSelected(initialLocation)
    }

    /**
     * The order matters. getCollectDelegates and the observers read the lateinit fields assigned
     * above them, and a field used before its assignment throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, with this activity as the ViewModelStoreOwner, so these view
        // models live as long as the activity's store.
        viewModelProvider = ViewModelProvider(this@MapActivityKt)
        proposalViewModel = viewModelProvider[ProposalViewModel::class.java]
        prescheduleViewModel = viewModelProvider[PrescheduleViewModel::class.java]
        homePrescheduleTimeslotsViewModel = viewModelProvider[HomePrescheduleTimeslotsViewModel::class.java]
        legacyMapViewModel = viewModelProvider[LegacyMapViewModel::class.java]
        reselectTimeslotsViewModel = viewModelProvider[ReselectTimeslotViewModel::class.java]
        // From here on, view models come from viewModelProvider2. IdleBottomButtonsViewModel is
        // requested by KClass, the others by Java class.
        mspSelectionViewModel = viewModelProvider2[MspSelectionViewModel::class.java]
        subserviceViewModel = viewModelProvider2[SubServicesViewModel::class.java]
        mapActivityViewModel = viewModelProvider2[MapActivityViewModel::class.java]
        idleBottomButtonsViewModel = viewModelProvider2[IdleBottomButtonsViewModel::class]
        bookingFlowViewModel = viewModelProvider2[BookingFlowViewModel::class.java]
        focusViewModel = viewModelProvider2[FocusedFieldViewModel::class.java]

        // The toolbar comes from the binding and the two buttons from findViewById. The set-on-map
        // callbacks enable or disable the buttons later.
        toolbarView = binding.toolbarView
        setOnMapSetPickupButton = findViewById(R.id.btnSetPickup)
        setOnMapSetDropoffButton = findViewById(R.id.btnSetDropoff)

        // Reads the launching intent and works within lifecycleScope. It gets callbacks to preview
        // the chosen sub-service label and to show the sub-service drawer as a compose dialog.
        HandleSubServiceFlowTypeOnMapActivityUseCase(stateMachine = tripStateMachine).handleSubServiceFlow(
            intent = intent,
            lifecycleScope = lifecycleScope,
            loaderVisibilityFlow = subserviceViewModel.subServiceSelectorPadding,
            onPreviewSelectedSubServiceLabel = { subserviceViewModel.previewSelectedSubServiceLabel() },
            onShowSubServiceSelector = {
                dialogManager.showComposeDialog(
                    this@MapActivityKt,
                    SubServiceSelectionDrawerDialog(this@MapActivityKt, false),
                    false
                )
            }
        )
        // isInZone is true only when the state is IdleState with an IdleStatePayload whose
        // isInZone is true. Any other state gives null from as?, and another payload gives null
        // from takeIf, so null == true yields false.
        listenForSubServiceMapActivityBrowseEventUseCase.execute(
            scope = lifecycleScope,
            isInZone = {
                (tripStateMachine.getState() as? IdleState)
                    ?.takeIf { it.getPayload() is IdleStatePayload }
                    ?.let { (it.getPayload() as IdleStatePayload).isInZone } == true
            },
            polygonStyles = { customMapView.getPolylineStyles() },
        )

        // run makes the delegate list this, handed as collectDelegates to one runner bound to this
        // activity's lifecycle and scope.
        getCollectDelegates().run {
            CollectDelegatesRunner(
                viewLifecycleOwner = this@MapActivityKt,
                lifecycleScope = lifecycleScope,
                collectDelegates = this
            ).collect()
        }

        // All three observers clear their LiveData value in legacyMapViewModel after handling it.
        observerDelegatesRunner = CompositeLifecycleObserver(
            lifecycleOwner = this@MapActivityKt,
            observerDelegates = listOf(
                PrescheduleSuccessObserver(
                    acceptPrescheduleSuccessLiveData = legacyMapViewModel.prescheduleBookingSuccessModelLiveData,
                    onSuccess = {
                        prescheduleViewModel.onBookingSuccess(
                            model = it,
                            proposal = proposalViewModel.getSelectedProposalContainer()?.proposal,
                            activity = this@MapActivityKt
                        )
                        legacyMapViewModel.clearPrescheduleBookingSuccess()
                    }
                ),
                BookingFailureObserver(
                    acceptPrescheduleErrorLiveData = legacyMapViewModel.acceptPrescheduleProposalErrorLiveData,
                    proposalDialogNavigator = proposalDialogNavigator,
                    onBookingFailed = {
                        prescheduleViewModel.onBookingError(it)
                        legacyMapViewModel.clearAcceptPrescheduleProposalError()
                    }
                ),
                InvalidTimeObserver(
                    acceptPrescheduleErrorLiveData = legacyMapViewModel.acceptPrescheduleProposalInvalidTimeErrorLiveData,
                    proposalDialogNavigator = proposalDialogNavigator,
                    onInvalidTime = { legacyMapViewModel.clearAcceptPrescheduleProposalInvalidTimeError() }
                )
            )
        )

        // Runs last, after all views and delegates are set up.
        removeDebugDrawer()
    }

    /**
     * Binds the three LiveData observers each time the activity becomes visible, after
     * super.onStart.
     */
    override fun onStart() {
        super.onStart()
        observerDelegatesRunner.bindAll()
    }

    /**
     * Unbinds them on each stop, the counterpart of the bindAll call in onStart.
     */
    override fun onStop() {
        super.onStop()
        observerDelegatesRunner.unbindAll()
    }
}

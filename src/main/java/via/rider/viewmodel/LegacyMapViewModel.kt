/*
 * Holds the map screen's views and controllers, which the activity hands in through setters, and
 * routes ride events into them. The activity comes through setStateMachineViewModel, and it has to
 * come before setGoogleMap, applyIntentExtras and startAcceptProposal, because each of these
 * returns early while activityRef yields no activity. Heartbeats go out from onResume, timer
 * events and feedback requests. The replies, observed from onViewCreated, reach onHeartbeat, which
 * opens or closes the drawer. Every loading, feedback and cancellation signal funnels into
 * setLoading, the one place that shows or hides progressOverlay.
 */
package via.rider.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.databinding.ViewStubProxy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import via.rider.AppEntryPoint
import via.rider.account.data_manager.AccountDataSource
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.components.GenericBottomSheetView
import via.rider.components.MapWrapperLayout
import via.rider.components.ViaDrawerLayout
import via.rider.components.components.LazyViewStub
import via.rider.controllers.AcceptedProposalController
import via.rider.controllers.BookRideFlowController
import via.rider.controllers.InRideViewController
import via.rider.controllers.RideOverlayController
import via.rider.controllers.SupportChatController
import via.rider.controllers.googlemap.GoogleMapController
import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.dialog.WelcomeMessageDialog
import via.rider.eventbus.event.ResultEvent
import via.rider.eventbus.event.TimerEvent
import via.rider.eventbus.event.UpdateEvent
import via.rider.features.accept_proposals.models.AcceptProposalModel
import via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel
import via.rider.features.accept_proposals.viewmodel.PrescheduleBookingSuccessModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.features.heartbeat.HeartBeatSender
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.features.van_route.VanRouteRepository
import via.rider.features.van_route.di.VanRouteEntryPoint
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.error.InvalidTimeError
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.infra.utils.Optional
import via.rider.interfaces.PaymentView
import via.rider.interfaces.ProgressListener
import via.rider.model.ProfileDeeplink
import via.rider.repository.RiderConsentStatusRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ResetDestinationEvent
import via.rider.statemachine.events.idle.ResetOriginEvent
import via.rider.statemachine.states.LegacyState
import via.rider.statemachine.viewaction.LineInfoPayload
import via.smvvm.ViewAction
import via.statemachine.Event
import com.google.android.gms.maps.model.CameraPosition
import via.rider.interfaces.controller.MapEventListener
import via.rider.model.MapZoomChange

/**
 * View model of the parts of the map screen that the trip state machine does not drive: the ride
 * in progress (heartbeats, the ride's route and views), the map controllers, the drawer, the
 * progress overlay and the extras the screen was opened with.
 */
class LegacyMapViewModel(
    application: Application
) : ViaRiderStateMachineViewModel<LegacyState>(application), ProgressListener {

    companion object {
        @JvmField
        val logger: ViaLogger = ViaLogger.getLogger(LegacyMapViewModel::class.java)

        /**
         * A periodic refresh of the signed-in rider asks the server for the ride's state.
         */
        @JvmStatic
        fun onTimerEventWhoAmI(viewModel: LegacyMapViewModel, event: TimerEvent?, whoAmI: WhoAmI) {
            logger.debug("onTimerEvent, rider: ${whoAmI.id}")
            viewModel.sendHeartbeat()
        }

        /**
         * A result for the signed-in rider reloads the city's configuration.
         */
        @JvmStatic
        fun onResultEventWhoAmI(viewModel: LegacyMapViewModel, event: ResultEvent?, whoAmI: WhoAmI) {
            logger.debug("onResultEvent, rider: ${whoAmI.id}")
            viewModel.refreshCityData()
        }
    }

    /**
     * Fetched once, when the view model is constructed, and then held for the view model's
     * lifetime.
     */
    val mHeartBeatManager: HeartBeatSender = AppEntryPoint.getInstance().getHeartbeatManager()
    /**
     * Lazy, so VanRouteEntryPoint is only resolved on first access and not during construction.
     */
    val vanRouteStore: VanRouteRepository by lazy { VanRouteEntryPoint.get(application) }
    /**
     * Null means no drawer screen has been chosen yet.
     */
    val drawerScreen = MutableStateFlow<DrawerScreen?>(null)

    /**
     * The activity assigns these after inflating its views. All are nullable and each use here
     * goes through a null check, so a call made before they are set does nothing.
     */
    var acceptedProposalController: AcceptedProposalController? = null
    var rideOverlayController: RideOverlayController? = null
    var rideConfirmationOverlayController: Any? = null
    var drawerLayout: ViaDrawerLayout? = null
    var bookRideFlowController: BookRideFlowController? = null
    var supportChatController: SupportChatController? = null
    var mapWrapperLayout: MapWrapperLayout? = null
    var idleButtonsLayout: View? = null
    var genericBottomSheetView: GenericBottomSheetView? = null
    var progressOverlay: View? = null
    var mapHost: PaymentView? = null
    var drawerToggle: ActionBarDrawerToggle? = null
    var consentStatusRepository: RiderConsentStatusRepository? = null
    var tripDetailsViewModel: TripDetailsViewModel? = null
    var drawerHeight: Int = 0

    /**
     * The outcome of accepting a prescheduled proposal: the booking, an invalid pickup time, or any
     * other failure. Each is cleared once the screen has handled it.
     */
    val prescheduleBookingSuccessModelLiveData = MutableLiveData<PrescheduleBookingSuccessModel>()
    val acceptPrescheduleProposalErrorLiveData = MutableLiveData<Exception>()
    val acceptPrescheduleProposalInvalidTimeErrorLiveData = MutableLiveData<InvalidTimeError>()

    /**
     * Set by setStateMachineViewModel, setGoogleMap and setTripInfoView, and null until those have
     * run.
     */
    private var stateMachineViewModel: RiderTripStateMachineViewModel? = null
    private var mapController: GoogleMapController? = null
    private var rideVisualizationController: RideVisualizationController? = null
    private var inRideViewController: InRideViewController? = null

    /**
     * An empty Optional means the screen's intent carried no such value; each field is filled by
     * its own setter.
     */
    private var emailVerificationAnnouncement: Optional<Announcement> = Optional.empty()
    private var welcomeMessage: Optional<String> = Optional.empty()
    private var messageToRider: Optional<String> = Optional.empty()
    private var wavMessage: Optional<String> = Optional.empty()
    private var wavAppPackage: Optional<String> = Optional.empty()
    private var wavAppWebUrl: Optional<String> = Optional.empty()
    private var profileDeeplink: Optional<ProfileDeeplink> = Optional.empty()

    /**
     * Re-reads activityRef on every access, so a call made after the activity is released sees
     * null instead of a stale activity.
     */
    private val activity: Activity?
        get() = activityRef?.get()

    /**
     * setActivity fills the activityRef that the activity getter and startAcceptProposal read.
     */
    fun setStateMachineViewModel(viewModel: RiderTripStateMachineViewModel, activity: FragmentActivity) {
        stateMachineViewModel = viewModel
        setActivity(activity)
    }

    /**
     * The view of the ride in progress is inflated from [stub] the first time it is shown.
     */
    fun setTripInfoView(stub: ViewStubProxy) {
        inRideViewController = InRideViewController(LazyViewStub(stub))
    }

    fun setGoogleMap(googleMap: GoogleMap) {
        // Without an activity neither controller is built, and the map getters keep returning
        // null.
        val activity = activity ?: return
        // The home screen follows the camera through its map view; the controller builds its camera
        // controller (getVanController, which the map screen uses) only for a listener.
        mapController = GoogleMapController(activity, googleMap, object : MapEventListener {
            override fun onCameraChanged(position: CameraPosition) {}
            override fun onZoomChanged(event: MapZoomChange) {}
            override fun onMapLoaded2() {}
        })
        // Both controllers draw on the same GoogleMap. A later call with a new map replaces both
        // of them.
        rideVisualizationController = RideVisualizationController(activity, googleMap)
    }

    /**
     * Null until setGoogleMap has run with an activity present.
     */
    fun getMapController(): GoogleMapController? = mapController

    fun getServiceAreaProvider(): RideVisualizationController? = rideVisualizationController

    /**
     * Null until setTripInfoView has run.
     */
    fun getServiceAreaLiveData(): InRideViewController? = inRideViewController

    /**
     * Read from the heartbeat repository's current state; null when that state holds no ride.
     */
    fun getCurrentRideId(): Long? = AppEntryPoint.getInstance().heartBeatRepository.state.rideId

    /**
     * True only while the repository reports RideStatus.PENDING.
     */
    fun isPendingForAssignment(): Boolean =
        AppEntryPoint.getInstance().heartBeatRepository.isInStatus(RideStatus.PENDING)

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space. With no overlay
     * set, nothing happens.
     */
    fun setLoading(loading: Boolean) {
        progressOverlay?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * ProgressListener callbacks: a start shows the overlay, and onReset hides it.
     */
    override fun onLoadingStateChanged(start: Boolean) {
        setLoading(start)
    }

    override fun onReset() {
        setLoading(false)
    }

    fun showFeedbackProgress() {
        setLoading(true)
    }

    fun hideFeedbackProgress() {
        setLoading(false)
    }

    /**
     * The error travels to the view as the payload of a "show_error_dialog" action. The listener
     * argument is not read.
     */
    fun onApiError(listener: Any?, error: APIError) {
        logger.warning("onApiError: " + error.message)
        dispatchViewAction(ViewAction("show_error_dialog", error))
    }

    fun onFeedbackRequested() {
        sendHeartbeat()
    }

    /**
     * Three cases. A null rideDetailsStatus closes the drawer. A status with isActiveRide shows
     * the ride details. A status without an active ride changes nothing.
     */
    fun onHeartbeat(info: HeartbeatInfo, fromServer: Boolean) {
        logger.debug("onHeartbeat, status: ${info.rideDetailsStatus}, from server: $fromServer")
        if (info.rideDetailsStatus == null) {
            setDrawerOpen(false)
        } else if (info.isActiveRide) {
            // The ride is followed in the ride details drawer (an intermodal trip's with its legs).
            val drawerRouter = DrawerRouterProvider.getDrawerRouter()
            // Skipping when ride details are already showing keeps each repeated heartbeat from
            // re-routing the drawer.
            if (drawerRouter.drawerScreenFlow.value !is TripDetailsDrawerScreen) {
                drawerRouter.showRideDetails()
            }
        }
    }

    fun onShowWalkingRoute(event: UpdateEvent) {
        mapController?.resetRideView()
    }

    /**
     * Draws nothing until setGoogleMap has built the visualization controller.
     */
    fun showMultiLegRoute(route: List<MultiLeg>, zoom: Boolean) {
        rideVisualizationController?.showRouteLegs(route)
    }

    fun showLineDetailsRoute(payload: LineInfoPayload) {
        rideVisualizationController?.showLineDetailsRoute(payload.lineInfo, payload.lineColor)
    }

    /**
     * Opening goes through toggleStartDrawer, and closing goes through closeDrawers, which closes
     * every drawer. With no drawerLayout set, neither happens.
     */
    fun setDrawerOpen(open: Boolean) {
        val drawer = drawerLayout ?: return
        if (open) {
            drawer.toggleStartDrawer(false)
        } else {
            drawer.closeDrawers()
        }
    }

    /**
     * True only while the start drawer is open; false when no drawerLayout is set. A back press is
     * therefore taken only to close that drawer, through handleBackPressed.
     */
    fun shouldHandleBackPressed(): Boolean = drawerLayout?.isDrawerOpen(GravityCompat.START) == true

    fun handleBackPressed() {
        setDrawerOpen(false)
    }

    /**
     * Only logs the action; a null intent logs "null".
     */
    fun handleIntent(intent: Intent?) {
        logger.debug("handleIntent: ${intent?.action}")
    }

    fun setEmailVerificationAnnouncement(announcement: Optional<Announcement>) {
        emailVerificationAnnouncement = announcement
    }

    fun setWelcomeMessage(message: Optional<String>) {
        welcomeMessage = message
    }

    fun setMessageToRider(message: Optional<String>) {
        messageToRider = message
    }

    fun setWavMessage(message: Optional<String>) {
        wavMessage = message
    }

    fun setWavAppPackage(appPackage: Optional<String>) {
        wavAppPackage = appPackage
    }

    fun setWavAppWebUrl(url: Optional<String>) {
        wavAppWebUrl = url
    }

    fun setProfileDeeplink(deeplink: Optional<ProfileDeeplink>) {
        profileDeeplink = deeplink
    }

    /**
     * Shows what the screen was opened with: the welcome message or, without one, the message to
     * the rider. Each is shown once, then cleared.
     */
    fun applyIntentExtras() {
        val activity = activity ?: return
        // Example: welcomeMessage "Hi" and messageToRider "Trip ready" show only "Hi". "Trip
        // ready" is then dropped by the clearing below.
        val message = if (welcomeMessage.isPresent) welcomeMessage else messageToRider
        if (message.isPresent) {
            WelcomeMessageDialog(activity, message.get(), null).show()
        }
        // Both are cleared even when no dialog was shown, so a second call shows nothing again.
        welcomeMessage = Optional.empty()
        messageToRider = Optional.empty()
    }

    fun refreshCityData() {
        reloadCity()
    }

    /**
     * Heartbeat replies arrive here marked fromServer = true, and failures are only logged.
     */
    fun onViewCreated() {
        listenToVanRouteFlowForShowWalkingPath()
        observeHeartbeat({ onHeartbeat(it, true) }, { logger.warning("heartbeat failed: $it") })
    }

    fun onResume() {
        sendHeartbeat()
    }

    /**
     * Hides the overlay and removes the ride drawn by the map controller, if one was built.
     */
    fun clearSession() {
        setLoading(false)
        mapController?.clearRideView()
    }

    /**
     * The origin reset is dispatched first, then the destination reset, as two separate state
     * machine events.
     */
    fun resetPickupOrDropoff() {
        resetPickup()
        TripStateMachine.instance.dispatch(Event.Builder(ResetDestinationEvent::class.java))
    }

    fun resetPickup() {
        TripStateMachine.instance.dispatch(Event.Builder(ResetOriginEvent::class.java))
    }

    /**
     * Books the accepted proposal through the screen's AcceptProposalViewModel and posts the first
     * outcome that follows this request.
     */
    fun startAcceptProposal(model: AcceptProposalModel) {
        // Without an activity the booking is not started at all.
        val activity = activityRef?.get() ?: return
        // Scoped to the activity, so this is the same AcceptProposalViewModel instance as the
        // screen's other users of it.
        val acceptProposalViewModel = ViewModelProvider(activity)[AcceptProposalViewModel::class.java]
        viewModelScope.launch {
            // drop(1) skips the first value each flow delivers when collected, so a result it
            // already held is not taken for this request. filterNotNull skips cleared values, and
            // first() stops collecting after one outcome.
            val outcome: Any = merge(
                acceptProposalViewModel.getPrescheduleBookingSuccessFlow().drop(1).filterNotNull(),
                acceptProposalViewModel.getBookingErrorFlow().drop(1).filterNotNull()
            ).first()
            // InvalidTimeError is tested before the general Exception branch, so if it is an
            // Exception it still lands in its own LiveData.
            when (outcome) {
                is PrescheduleBookingSuccessModel -> prescheduleBookingSuccessModelLiveData.value = outcome
                is InvalidTimeError -> acceptPrescheduleProposalInvalidTimeErrorLiveData.value = outcome
                is Exception -> acceptPrescheduleProposalErrorLiveData.value = outcome
                else -> logger.warning("startAcceptProposal: unexpected outcome $outcome")
            }
        }
        // Called after launch: viewModelScope starts the coroutine at once on the main thread, up
        // to its first suspension, so the collector is already listening when the booking begins.
        acceptProposalViewModel.bookPrescheduledRecurringRide(model)
    }

    /**
     * Observers of these LiveData receive the null that clears them and must skip it.
     */
    fun clearPrescheduleBookingSuccess() {
        prescheduleBookingSuccessModelLiveData.value = null
    }

    fun clearAcceptPrescheduleProposalError() {
        acceptPrescheduleProposalErrorLiveData.value = null
    }

    fun clearAcceptPrescheduleProposalInvalidTimeError() {
        acceptPrescheduleProposalInvalidTimeErrorLiveData.value = null
    }

    /**
     * The progress overlay covers the map while the ride is being cancelled.
     */
    fun startCancellation() {
        // Cancellation and late cancellation only toggle the progress overlay.
        setLoading(true)
    }

    fun stopCancellation() {
        setLoading(false)
    }

    fun startLateCancelling() {
        setLoading(true)
    }

    fun stopLateCancelling() {
        setLoading(false)
    }

    fun sendHeartbeat() {
        sendHeartBeat(null)
    }

    /**
     * Fetches the rider's account from the server, so a changed profile shows at once.
     */
    fun refreshAccount(investigation: RequestFailureInvestigation) {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared; the
        // fetched account is not used here.
        viewModelScope.launch {
            AccountDataSource.get().getNetwork(failureInvestigation = investigation)
        }
    }
}

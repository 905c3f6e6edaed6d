/*
 * Holds the current drawer screen and an optional announcement in two state flows that the UI
 * observes. Each show method builds its screen and routes it through showScreen, the single place
 * that sets the screen. A Basic screen means the drawer is hidden, which is what hideDrawer
 * restores and what the visibility checks test against. Announcements are held separately, so
 * setting or clearing one leaves the drawer screen unchanged.
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.pelvevan.design_system.atom.ExpandedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import via.rider.activities.multileg.AnalyticsDataForMultileg
import via.rider.features.booking_flow.ui.BookingFlowDrawer
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep2
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.proposal.ui.ProposalDrawerScreen
import via.rider.features.proposal.ui.ProposalsLoadingDrawerScreen
import via.rider.features.proposal_terms_and_conditions.model.ProposalTermsAndConditionsModel
import via.rider.features.proposal_terms_and_conditions.ui.ProposalTermsAndConditionsDrawerScreen
import via.rider.features.trip_details.ui.DraggableRideDetailsDrawerScreen
import via.rider.features.trip_details.ui.DraggableTripDetailsDrawerScreen
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class DrawerRouter {

    private val logger = ViaLogger.getLogger(DrawerRouter::class.java)

    val drawerScreenFlow: StateFlow<DrawerScreen>
        get() = _drawerScreenFlow

    /**
     * asLiveData runs on every read of this getter, so each access builds a new LiveData. Callers
     * should keep the reference they get.
     */
    val drawerScreenLiveData: LiveData<DrawerScreen>
        get() = _drawerScreenFlow.asLiveData()

    val announcementFlow: StateFlow<AnnouncementScreen?>
        get() = _announcementFlow

    /**
     * The starting Basic value means the drawer begins hidden. The logging collector is launched
     * on Main.immediate while the property is initialised. This relies on logger, declared above,
     * already being set. Being a state flow, rapid changes may log only the latest screen.
     */
    private val _drawerScreenFlow = MutableStateFlow<DrawerScreen>(
        DrawerScreen.Basic()
    ).apply {
        onEach { drawerScreen ->
            logger.info("Switch to drawer screen: $drawerScreen")
        }
            .launchIn(CoroutineScope(Dispatchers.Main.immediate))
    }

    /**
     * Null means no announcement is showing.
     */
    private val _announcementFlow = MutableStateFlow<AnnouncementScreen?>(null)

    fun hideDrawer() {
        logger.info("Show drawer screen: HIDE")
        _drawerScreenFlow.value = DrawerScreen.Basic()
    }

    fun clearAnnouncement() {
        _announcementFlow.value = null
    }

    /**
     * The drawer counts as visible for any screen other than Basic.
     */
    fun isDrawerVisible() = drawerScreenFlow.value !is DrawerScreen.Basic

    /**
     * Only Basic versus non-Basic changes emit. For example, switching from ProposalDrawerScreen
     * to DraggableRideDetailsDrawerScreen stays true and emits nothing.
     */
    fun isDrawerVisibleFlow(): Flow<Boolean> {
        return drawerScreenFlow.map { drawerScreen ->
            drawerScreen !is DrawerScreen.Basic
        }.distinctUntilChanged()
    }

    fun showDrawerScreen(screen: DrawerScreen) = showScreen(screen)

    /**
     * Replaces any current announcement, since only one is held at a time. Each call returns a
     * new, memberless marker object.
     */
    fun showAnnouncement(announcementScreen: AnnouncementScreen): DrawerMarker {
        _announcementFlow.value = announcementScreen

        return object : DrawerMarker {}
    }

    fun showProposalTermsAndConditions(
        proposalTermsAndConditionsModel: ProposalTermsAndConditionsModel,
        onTermsAndConditionsAccepted: () -> Unit,
        onBack: () -> Unit
    ) {
        showScreen(
            ProposalTermsAndConditionsDrawerScreen(
                proposalTermsAndConditionsModel = proposalTermsAndConditionsModel,
                onTermsAndConditionsAccepted = onTermsAndConditionsAccepted,
                onBack = onBack
            )
        )
    }

    fun showHomeSearch(initialState: ExpandedType = ExpandedType.Collapsed) {
        showScreen(
            HomeSearchDrawerScreen(
                initialState = initialState,
            )
        )
    }

    fun showProposal() {
        showScreen(
            ProposalDrawerScreen()
        )
    }

    fun showProposalsLoading() {
        showScreen(
            ProposalsLoadingDrawerScreen()
        )
    }

    fun showBookingFlow(
        bookingFlowEntrypoint: BookingFlowEntrypoint,
        onBack: () -> Unit,
    ) {
        // The booking flow always opens at the ScheduleRide step, whatever the entry point.
        showScreen(
            BookingFlowDrawer(
                requestedBookingStepType = BookingFlowStep2.ScheduleRide,
                bookingFlowEntrypoint = bookingFlowEntrypoint,
                onBack = onBack,
            )
        )
    }

    /**
     * showFooter has no default and must always be passed, while openedByUser and showImLateOption
     * default to false.
     */
    fun showTripDetails(
        proposalId: String,
        proposalType: String?,
        recurringRideType: RecurringType?,
        analyticsData: AnalyticsDataForMultileg?,
        onClosed: () -> Unit,
        openedByUser: Boolean = false,
        showImLateOption: Boolean = false,
        showFooter: Boolean,
    ) {
        showScreen(
            DraggableTripDetailsDrawerScreen(
                proposalId = proposalId,
                proposalType = proposalType,
                recurringRideType = recurringRideType,
                analyticsData = analyticsData,
                showImLateOption = showImLateOption,
                showFooter = showFooter,
                openedByUser = openedByUser,
                onClosed = onClosed,
            )
        )
    }

    fun showRideDetails() {
        showScreen(
            DraggableRideDetailsDrawerScreen()
        )
    }

    /**
     * The new screen replaces the previous one. A state flow skips the emission when the value
     * equals the current one, so collectors are then not notified.
     */
    internal fun showScreen(screen: DrawerScreen) {
        logger.info("Show drawer screen: $screen")
        _drawerScreenFlow.value = screen
    }

}

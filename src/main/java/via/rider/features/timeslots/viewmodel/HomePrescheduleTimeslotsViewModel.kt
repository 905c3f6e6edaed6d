/*
 * Drives the home-screen preschedule booking flow. validatePrescheduledRide checks, in a fixed
 * order, whether a passengers, timeslot-picker or booking-details drawer must come first, and
 * otherwise calls validateImmediately to request a preschedule proposal. That request runs in
 * viewModelScope through proposalsRepository. A response is dispatched to the trip state machine
 * and then logged as an analytics event built from the stored origin and destination selections.
 * Errors are posted to proposalFlowsHandler, whose error and loading flows this view model
 * re-exposes. Flags in proposalFlowHelperRepository decide which step comes next.
 */
package via.rider.features.timeslots.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.features.booking_details.ui.BookingDetailsDrawerScreen
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.extra_passengers.ui.PassengersDrawerScreen
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.features.service_area.usecase.ServiceAreaExclusionChecker
import via.rider.features.timeslots.analytics.ValidationRideNotAvailableEvent
import via.rider.features.timeslots.analytics.ValidationRideNotAvailableSource
import via.rider.features.timeslots.analytics.ValidationRideNotAvailableType
import via.rider.features.timeslots.ui.TimeslotsPickerDrawerScreen
import via.rider.frontend.entity.google.Geometry
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.managers.ConfigManager
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.ProposalsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.analytics.events.proposal.AnalyticsRideLocation
import via.rider.statemachine.analytics.events.proposal.AnalyticsRideRequestDetails
import via.rider.statemachine.analytics.events.proposal.SetPuDoRequestedPrescheduledRideProposalAnalyticsLog
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.util.AddressHistoryHelper
import via.rider.util.DeviceInfo
import via.rider.viewmodel.InterceptedError
import via.rider.viewmodel.ProposalFlowsHandler
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.statemachine.Event
import via.statemachine.analytics.AnalyticsContext

/**
 * Presents the on-demand unavailable and prescheduled unavailable drawers on the home screen, and validates
 * prescheduled ride proposals with the backend.
 */
public class HomePrescheduleTimeslotsViewModel(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val proposalsRepository: ProposalsRepository,
    private val scheduleRepository: RideScheduleRepository,
    private val legacyTimeslotsRepository: PreschedulingTimeslotsRepository,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val drawerRouter: DrawerRouter,
    private val proposalFlowsHandler: ProposalFlowsHandler,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase,
) : ViewModel() {
    /**
     * Shared state machine: it receives validation responses and back clicks, and its current
     * state is read when the proposal analytics are built.
     */
    private val tripStateMachine = TripStateMachine.instance
    private val repositoriesContainer = RepositoriesContainer.getInstance()
    /**
     * The same flow objects as the handler's, not copies, so anything the handler posts reaches
     * observers of this view model.
     */
    public val errorEvents: StateFlow<InterceptedError<out Throwable>?> = proposalFlowsHandler.errorState
    /**
     * Exposes the handler's loadingState under another name; it is the flow that
     * setProposalLoadingState drives.
     */
    public val navigationEvents: SharedFlow<Unit> = proposalFlowsHandler.loadingState
    /**
     * The checker and the polygon resolver share one polygons delegate; the checker returns the
     * Boolean logged as the in-service-area flag.
     */
    private val serviceAreaChecker =
        ServiceAreaExclusionChecker(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())
    private val polygonResolver =
        PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())
    private val analyticsContext = AnalyticsContext.getInstance()

    /**
     * The first matching branch wins, and every branch except else needs passengersSet to be
     * false, so once passengers are set the call always goes straight to validateImmediately.
     * Example: plus-one types off, max passengers 3 and a passenger count of 0 show the passengers
     * drawer even for a scheduled-only service.
     */
    public fun validatePrescheduledRide(): Unit {
        when {
            needsPassengerStep() && !proposalFlowHelperRepository.passengersSet ->
                drawerRouter.showDrawerScreen(
                    PassengersDrawerScreen(
                        isPlusOneType = localFeatureToggleRepository.isPlusOneTypesEnabled(),
                        onButtonClick = HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure(this),
                    )
                )

            // Reached only when no passenger step is needed: the service offers scheduled booking
            // but not immediate booking, and no schedule has been set yet.
            isScheduledOnly() && !proposalFlowHelperRepository.passengersSet ->
                drawerRouter.showDrawerScreen(
                    TimeslotsPickerDrawerScreen(
                        source = SchedulerOpenAnalyticsSource.HOME,
                        onBackPressed = HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure2(this),
                        onTimeslotSelected = HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure3(this),
                    )
                )

            // Checked last, so travel reason or notes are asked for only after the passenger and
            // schedule steps are settled.
            needsTravelDetails() && !proposalFlowHelperRepository.passengersSet ->
                drawerRouter.showDrawerScreen(
                    BookingDetailsDrawerScreen(onBackPressed = HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure4(this))
                )

            else -> validateImmediately()
        }
    }

    /**
     * Starts the home preschedule flow over: the passengers, details and schedule picked so far
     * are dropped.
     */
    public fun reset() {
        proposalFlowHelperRepository.reset()
    }

    /**
     * Address history is recorded synchronously, before the coroutine starts the network request.
     */
    public fun validateImmediately() {
        AddressHistoryHelper.recordSelections(
            originDestinationUserSelectionRepository,
            repositoriesContainer,
        )
        viewModelScope.launch {
            // The loading state is posted before the request is issued.
            proposalFlowsHandler.setProposalLoadingState()
            // The coroutine scope is passed as the first argument, and missing credentials are
            // passed as null. The extra feature list holds "RECURRING_INTERMODAL" only while that
            // toggle is on.
            proposalsRepository.requestPrescheduleProposal(
                this,
                credentialsRepository.getCredentials().orElse(null),
                clientUtil.createClientInfo(),
                repositoriesContainer.cityRepository.getCityId(),
                proposalFlowHelperRepository.payload,
                repositoriesContainer.concessionPlusOneResponseManager.getValidPlusOneTypes(),
                repositoriesContainer.travelReasonRepository.lastTravelReason,
                scheduleRepository.rideSchedule,
                legacyTimeslotsRepository.selectedTimeslotMethod,
                if (getGrowthBookFeatureToggleUseCase.isRecurringIntermodalEnabled()) listOf("RECURRING_INTERMODAL") else emptyList(),
                ResponseListener<ValidatePrescheduledRideResponse> { onValidateResponse(it) },
            ) {
                // The error callback may be invoked with null; only a non-null error is forwarded
                // to errorEvents.
                if (it != null) proposalFlowsHandler.postError(it)
            }
        }
    }

    /**
     * Dispatching first lets the state machine act on the response before logProposalRequested
     * reads its state. The passenger count comes from the first proposal; a null or empty proposal
     * list gives null.
     */
    private fun onValidateResponse(response: ValidatePrescheduledRideResponse): Unit {
        tripStateMachine.dispatch(
            Event.Builder(ValidatePreschedulesRideResponseEvent::class.java).setPayload(response)
        )
        val rideProposal = response.proposals?.takeIf { it.isNotEmpty() }?.first()
        val passengers = rideProposal?.rideInfo?.passengers
        logProposalRequested(response.uuid, passengers)
    }

    private fun logProposalRequested(uuid: String?, passengers: Int?): Unit {
        // If the state is not a ProposalState, payload is null, and both suggestion labels and the
        // deeplink flag are derived from null.
        val proposalState: ProposalState<*>? = tripStateMachine.state as? ProposalState<*>
        val payload = proposalState?.payload
        val originLocation = originDestinationUserSelectionRepository.originSelection
        val destinationLocation = originDestinationUserSelectionRepository.destinationSelection
        val originCoordinates = originLocation?.latLng
        val originProposalAddress = originLocation?.address
        val destinationCoordinates = destinationLocation?.latLng
        val destinationProposalAddress = destinationLocation?.address
        // Falls back to APPROXIMATE when there is no destination or its address has no location
        // type.
        val dropOffGoogleLocationType =
            destinationLocation?.address?.locationType ?: Geometry.GoogleLocationType.APPROXIMATE
        val pickupSource = originLocation?.source ?: SearchSource.NotAvailable
        // The drop-off source and location type are read from the destination selection.
        val dropOffSource = destinationLocation?.source ?: SearchSource.NotAvailable
        val pickUpLocationTypeSource = originLocation?.locationType ?: LocationSource2.NotAvailable
        val dropOffLocationTypeSource = destinationLocation?.locationType ?: LocationSource2.NotAvailable
        // -1 marks a location that is not a favorite; otherwise the favorite's type is logged.
        val favoritePickupType = (originLocation?.locationType as? LocationSource2.Favorites)?.type ?: -1
        val favoriteDestinationType = (destinationLocation?.locationType as? LocationSource2.Favorites)?.type ?: -1
        // Service-area membership is checked for the destination coordinates only.
        val isInServiceArea = serviceAreaChecker(destinationCoordinates?.googleStyleLatLng)

        // The event is built and tracked right away. A missing coordinate becomes the string
        // "null" through toString, and a location outside every polygon logs NO_POLYGON_ID.
        SetPuDoRequestedPrescheduledRideProposalAnalyticsLog(
            uuid,
            passengers,
            AnalyticsRideLocation(
                destinationProposalAddress?.proposalAddress,
                destinationCoordinates?.lat.toString(),
                destinationCoordinates?.lng.toString(),
                polygonResolver(destinationCoordinates?.polygonStyleLatLng, true)?.id?.toString() ?: NO_POLYGON_ID,
                FavoriteTypeLabels.labelForSuggestion(payload?.corePayload?.selectedDestinationSuggestion),
                originProposalAddress?.proposalAddress,
                originCoordinates?.lat.toString(),
                originCoordinates?.lng.toString(),
                polygonResolver(originCoordinates?.polygonStyleLatLng, true)?.id?.toString() ?: NO_POLYGON_ID,
                FavoriteTypeLabels.labelForSuggestion(payload?.corePayload?.selectedOriginSuggestion),
            ),
            AnalyticsRideRequestDetails(
                if (isInServiceArea) BOOLEAN_STRING_TRUE else BOOLEAN_STRING_FALSE,
                if (payload?.proposalDeeplink != null) BOOLEAN_STRING_TRUE else BOOLEAN_STRING_FALSE,
                if (ConfigManager.KioskModeConfig.isKioskModeEnabled()) KIOSK_MODE_ENABLED else NULL_STRING,
                "standard",
                dropOffGoogleLocationType.name,
            ),
            pickupSource,
            dropOffSource,
            pickUpLocationTypeSource,
            dropOffLocationTypeSource,
            favoritePickupType,
            favoriteDestinationType,
            analyticsContext.getParametersForAnalyticsLog(SetPuDoRequestedPrescheduledRideProposalAnalyticsLog::class.java),
        ).track()
    }

    /**
     * Back is handled by the state machine rather than by local state.
     */
    public fun onBackClick(): Unit {
        tripStateMachine.dispatch(Event.Builder(ClickActivityBackButtonEvent::class.java))
    }

    /**
     * A null or unrecognised id tracks nothing: else -> return leaves the whole function. Example:
     * "scheduled_time_not_available" maps to DEPART_TIMESLOT_NOT_AVAILABLE.
     */
    public fun trackRideNotAvailable(announcementId: String?): Unit {
        if (announcementId != null) {
            val type =
                when (announcementId) {
                    "scheduled_ride_not_available" -> ValidationRideNotAvailableType.SCHEDULED_NOT_AVAILABLE
                    "on_demand_ride_not_available" -> ValidationRideNotAvailableType.ON_DEMAND_NOT_AVAILABLE
                    "scheduled_time_not_available" -> ValidationRideNotAvailableType.DEPART_TIMESLOT_NOT_AVAILABLE
                    else -> return
                }
            // The source is SEARCH when luggageSet is true and HOME otherwise.
            val source =
                if (proposalFlowHelperRepository.luggageSet) ValidationRideNotAvailableSource.SEARCH
                else ValidationRideNotAvailableSource.HOME
            ValidationRideNotAvailableEvent(source, type).track()
        }
    }

    /**
     * Opens the booking flow at its on-demand-unavailable entry, passing a callback that holds
     * this view model.
     */
    public fun showOnDemandUnavailableDrawer(): Unit {
        drawerRouter.showBookingFlow(
            BookingFlowEntrypoint.OnDemandUnavailable,
            HomePrescheduleTimeslotsViewModelShowTimeslotsPickerForOnDemandNotAvailableClosure(this),
        )
    }

    /**
     * Same as the on-demand variant, but with the prescheduled-unavailable entry and its own
     * callback.
     */
    public fun showPrescheduledUnavailableDrawer(): Unit {
        drawerRouter.showBookingFlow(
            BookingFlowEntrypoint.PrescheduledUnavailable,
            HomePrescheduleTimeslotsViewModelShowTimeslotsPickerForPrescheduledNotAvailableClosure(this),
        )
    }

    /**
     * The exception is not inspected: every validation error is handled as a back click.
     */
    public fun onValidationError(exception: Exception) {
        onBackClick()
    }

    /**
     * Setting proposalAccepted makes needsTravelDetails false, so re-running the routing skips the
     * details drawer.
     */
    public fun onPassengerStepSkipped() {
        proposalFlowHelperRepository.proposalAccepted = true
        validatePrescheduledRide()
    }

    /**
     * With both plus-one toggles on, the step is needed while dialogFlow is false. Otherwise, if
     * plus-one types are off (or the extra step is allowed) and more than one passenger is
     * permitted, it is needed while the passenger count is below 1, with null counted as 0.
     * Example: plus-one off, max 4, count null gives true.
     */
    private fun needsPassengerStep(): Boolean {
        return if (localFeatureToggleRepository.isPlusOneTypesEnabled() && localFeatureToggleRepository.isAddExtraPassengerStepAllowed()) {
            !proposalFlowHelperRepository.dialogFlow.value
        } else if ((!localFeatureToggleRepository.isPlusOneTypesEnabled() || localFeatureToggleRepository.isAddExtraPassengerStepAllowed()) &&
            localFeatureToggleRepository.getMaxAllowedPassengersCount() > 1
        ) {
            (repositoriesContainer.concessionPlusOneResponseManager.passengerCountLiveData.value ?: 0) < 1
        } else {
            // For example, a max passenger count of 1 with plus-one types off never needs the
            // step.
            false
        }
    }

    /**
     * True when the travel-reason popup or pickup/drop-off notes are enabled and the proposal has
     * not yet been accepted through onPassengerStepSkipped.
     */
    private fun needsTravelDetails(): Boolean {
        val featureEnabled =
            localFeatureToggleRepository.isShowTravelReasonPopup() ||
                localFeatureToggleRepository.isPickupAndDropoffNotesEnabled()
        return featureEnabled && !proposalFlowHelperRepository.proposalAccepted
    }

    /**
     * Needs all three conditions: the schedule booking type is present, the immediate type is
     * absent, and no schedule is set yet.
     */
    private fun isScheduledOnly(): Boolean {
        return legacyTimeslotsRepository.containsScheduleBookingType() &&
            !legacyTimeslotsRepository.containsImmediateBookingType() &&
            !proposalFlowHelperRepository.scheduleSet
    }

    /**
     * String values placed into the analytics payload.
     */
    companion object {
        private const val BOOLEAN_STRING_FALSE: String = "False"
        private const val BOOLEAN_STRING_TRUE: String = "True"
        private const val KIOSK_MODE_ENABLED: String = "kiosk"
        /**
         * Logged in place of a polygon id when the resolver finds no polygon.
         */
        private const val NO_POLYGON_ID: String = "-1"
        /**
         * Logged as the literal text "null" when kiosk mode is off.
         */
        private const val NULL_STRING: String = "null"
    }
}

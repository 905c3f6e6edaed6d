/*
 * Builds analytics log and event objects for rider screens and flows, filling in details that
 * callers do not pass from the injected repositories and managers. These details include the rider
 * id, the ride id and pickup time from the heartbeat state, the current proposal state, the
 * passenger count and the ride schedule. Most builders are pure reads, but two change shared
 * state. createRideProposalAnalytics records a booking request in bookingAnalyticsManager.
 * createTripDetailsAnalytics stores the ride id in analyticsRepository, so a second call for the
 * same ride throws. Several builders throw IllegalStateException when the state they read is
 * missing, so callers must invoke them only while that state exists.
 */
package via.rider.analytics

import java.util.concurrent.TimeUnit
import via.rider.ViaRiderApplication
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.enums.WelcomeScreenEntryPoint
import via.rider.analytics.logs.account.AddPaymentCardPageViewAnalyticsLog
import via.rider.analytics.logs.authentication.LoginSuccessAnalyticsLog
import via.rider.analytics.logs.authentication.WelcomeScreenImpressionAnalyticsLog
import via.rider.analytics.logs.trip.ChangePaxConfirmAnalyticsLog
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAnalyticsLog
import via.rider.common.analytics.RideStartTimeValidator
import via.rider.features.city.CityManager
import via.rider.features.common.secondsToMillis
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneFailedCancelRideEvent
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneFailedImpressionEvent
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneFailedKeepRideEvent
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneScreenCancelEvent
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneScreenConfirmEvent
import via.rider.features.edit_ride_in_wfr.analytics.EditPlusOneScreenImpressionEvent
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsMapper
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.features.proposal.analytics.BookRideAnalyticsEvent
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.features.trip_details.events.InRideScreenOpenedEvent
import via.rider.frontend.entity.person.PersonaInfo
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.recurring.isIntermodal
import via.rider.managers.ConfigManager.KioskModeConfig
import via.rider.managers.PlusOneManager
import via.rider.account.data_manager.AccountDataSource
import via.rider.repository.AnalyticsRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.RideScheduleRepository
import via.rider.infra.logging.ViaLogger
import via.rider.model.MParticleLoginType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.analytics.events.proposal.BookRideClickOrigin
import via.rider.statemachine.analytics.events.proposal.BookRideFlow
import via.rider.statemachine.analytics.events.proposal.CommonAcceptProposalAnalyticsData
import via.rider.statemachine.analytics.events.proposal.ProposalAnalyticsEvent
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.statemachine.analytics.AbstractAnalyticsLog

/**
 * Keeps no mutable state of its own; anything remembered between calls lives in the injected
 * objects, such as analyticsRepository.lastRideIdInRide and the booking data in
 * bookingAnalyticsManager.
 */
class AnalyticsLogFactory(
    private val application: ViaRiderApplication,
    private val credentialsRepository: CredentialsRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val tripStateMachine: TripStateMachine,
    private val cityRepository: CityManager,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val accountManager: AccountDataSource,
    private val concessionPlusOneResponseManager: PlusOneManager,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val flexityRepository: FlexityReaderConfigRepository,
    private val bookingAnalyticsManager: BookingAnalyticsManager,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val passengersAndLuggageAnalyticsMapper: PassengersAndLuggageAnalyticsMapper,
    private val rideScheduleRepository: RideScheduleRepository,
    private val isRideConsideredForNowUseCase: RideStartTimeValidator
) {

    /**
     * Rider id and ride id are read at call time, not passed in; the heartbeat ride id can be null
     * here and is passed on without a check.
     */
    fun createTripLog(
        flowId: String? = null,
        passengersAndLuggageSelection: PassengersAndLuggageSelection
    ): ChangePaxConfirmAnalyticsLog =
        ChangePaxConfirmAnalyticsLog(
            flowId = flowId,
            riderId = credentialsRepository.getRiderId(),
            rideId = heartbeatInfoRepository.state.rideId,
            passengersAndLuggageSelection = passengersAndLuggageSelection,
        )

    /**
     * Always tags the event as BookRideFlow.PreBook. It throws IllegalStateException if the trip
     * state machine is not in a ProposalState, if account data has no rider account, or if the
     * passenger count live data has no value.
     */
    fun createRideProposalAnalytics(
        proposalContainer: RideProposalContainer,
        bookRideClickOrigin: BookRideClickOrigin
    ): BookRideAnalyticsEvent {
        // Null when the proposal has no pickup; the same value goes to both addBookingRequest and
        // the event.
        val etaTime = proposalContainer.proposal.rideInfo.pickup?.etaTime
        // A booking request is recorded only when the proposal has a prescheduled ride id,
        // otherwise only a warning is logged. This runs before the state checks below, so a later
        // throw still leaves the request recorded. It also runs before getActiveBookingCount is
        // read.
        proposalContainer.proposal.prescheduledRideId?.let {
            bookingAnalyticsManager.addBookingRequest(
                etaTime,
                it
            )
        } ?: logger.warning("PreScheduledRideId is null, not incrementing booking request count for session")

        val proposalState: ProposalState<*> =
            tripStateMachine.state as? ProposalState<*> ?: throw IllegalStateException(
                "State is not ProposalState"
            )
        // Read once so isRecurring and the start-time check use the same schedule; with no
        // schedule isRecurring is false and a null start time goes to the validator.
        val rideSchedule = rideScheduleRepository.rideSchedule
        // The intermodal flag is true only when a legs preview exists and reports intermodal. The
        // final flag negates isValidRideStartTime, so it is true whenever the validator rejects
        // the schedule's start time.
        return BookRideAnalyticsEvent(
            ProposalAnalyticsEvent.ProposalAnalyticsEventFactory.create(
                originSelection = originDestinationUserSelectionRepository.originSelection,
                destinationSelection = originDestinationUserSelectionRepository.destinationSelection,
                riderAccount = accountManager.data.value?.riderAccount
                    ?: throw IllegalStateException(
                        "Rider account is null"
                    ),
                cityRepository,
                PolygonForLocationFinder(ViaRiderApplication.getInstance().getServiceAreaMapper().polygonsUpdateDelegate),
                passengerCount = concessionPlusOneResponseManager.getPassengerCountLiveData().value
                    ?: throw IllegalStateException(
                        "Passenger count is null"
                    ),
            ),
            CommonAcceptProposalAnalyticsData.Factory.create(
                proposalState,
                proposalContainer,
                bookRideClickOrigin,
                BookRideFlow.PreBook
            ),
            bookingAnalyticsManager.getActiveBookingCount(),
            etaTime,
            isRecurring = rideSchedule?.isRecurring() ?: false,
            proposalContainer.proposal.rideInfo.legsPreview?.isIntermodal() == true,
            !isRideConsideredForNowUseCase.isValidRideStartTime(rideSchedule?.startTime)
        )
    }

    /**
     * Produces one in-ride event per ride id. The pickup delay in minutes is filled in only when
     * both the booking-side pickup timestamp and the heartbeat pickup time are known.
     */
    fun createTripDetailsAnalytics(): AbstractAnalyticsLog {
        // This holds the ride id from the heartbeat state; a missing ride id
        // throws.
        val rideId = heartbeatInfoRepository.state.rideId
            ?: throw IllegalStateException(
                "rideId is null"
            )
        val lastRideInRide = analyticsRepository.lastRideIdInRide
        // A repeated call for the ride already logged throws IllegalStateException; the stored id
        // changes only after this check passes.
        check(rideId != lastRideInRide) {
            "rideId is same as last rideId in ride"
        }
        // Stored before the pickup times are looked at, so even the fallback event below marks
        // this ride as logged.
        analyticsRepository.lastRideIdInRide = rideId
        // This value is in seconds and is converted before subtracting, while the heartbeat
        // pickUpTime is used directly as milliseconds.
        val pickupTime =
            bookingAnalyticsManager.findPickupTimestamp(rideId)
        val pickupTimeInServiceRequestState = heartbeatInfoRepository.state.pickUpTime
        if (pickupTime != null && pickupTimeInServiceRequestState != null) {
            val etaVsActualPickupTimeMilliSec: Long =
                pickupTime.secondsToMillis() - pickupTimeInServiceRequestState
            // Example: pickup 1000 s is 1,000,000 ms, minus a heartbeat time of 820,000 ms gives
            // 180,000 ms, which is 3 minutes. toMinutes truncates toward zero, so 150,000 ms gives
            // 2 and -90,000 ms gives -1.
            val timeInMinutes = TimeUnit.MILLISECONDS.toMinutes(etaVsActualPickupTimeMilliSec)
            return InRideScreenOpenedEvent(
                heartbeatInfoRepository,
                bookingAnalyticsManager.getActiveBookingCount(),
                pickupTime,
                timeInMinutes
            )
        } else {
            // Without both times, the booking count is sent as 0 rather than the active count, and
            // pickup time and delay are null.
            return InRideScreenOpenedEvent(
                heartbeatInfoRepository, 0, null,
                null
            )
        }
    }

    /**
     * This builder and the two that follow share one shape. The rider id is converted with
     * toLong(), the ride id comes from the heartbeat state and may be null, and the selection goes
     * through passengersAndLuggageAnalyticsMapper.
     */
    fun createEditRideStartLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection
    ): EditPlusOneFailedCancelRideEvent =
        EditPlusOneFailedCancelRideEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            analyticsInfo = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
        )

    fun createEditRideSubmitLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection
    ): EditPlusOneFailedImpressionEvent =
        EditPlusOneFailedImpressionEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            analyticsInfo = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
        )

    fun createEditRideCancelLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection
    ): EditPlusOneFailedKeepRideEvent =
        EditPlusOneFailedKeepRideEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            analyticsInfo = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
        )

    /**
     * This builder and the two that follow add prices to the same fields; origPrice may be null,
     * and both prices are passed through as given strings.
     */
    fun createEditRidePriceChangeLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection,
        origPrice: String?,
        newPrice: String
    ): EditPlusOneScreenCancelEvent =
        EditPlusOneScreenCancelEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            passengersAndLuggageAnalyticsData = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
            origPrice = origPrice,
            newPrice = newPrice,
        )

    fun createEditRidePriceUpdateLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection,
        origPrice: String?,
        newPrice: String
    ): EditPlusOneScreenConfirmEvent =
        EditPlusOneScreenConfirmEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            passengersAndLuggageAnalyticsData = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
            origPrice = origPrice,
            newPrice = newPrice,
        )

    fun createEditRidePriceAdjustLog(
        flowId: String,
        passengersAndLuggageSelection: PassengersAndLuggageSelection,
        origPrice: String?,
        newPrice: String
    ): EditPlusOneScreenImpressionEvent =
        EditPlusOneScreenImpressionEvent(
            credentialsRepository.getRiderId().toLong(),
            heartbeatInfoRepository.state.rideId,
            flowId,
            passengersAndLuggageAnalyticsData = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
            origPrice = origPrice,
            newPrice = newPrice,
        )

    /**
     * Any sign-up type other than exactly "otp", including missing configurations, is reported as
     * "email_password". The login type is always AUTO. When kiosk mode is off, the third value is
     * the literal string "null", not a Kotlin null.
     */
    fun createAuthenticationLog(): LoginSuccessAnalyticsLog {
        val signUpType =
            if (localRiderConfigurationRepository.getSignUpConfigurations()?.getSignUpType() != "otp") {
                "email_password"
            } else {
                "otp"
            }
        return LoginSuccessAnalyticsLog(
            signUpType,
            MParticleLoginType.AUTO.value,
            if (KioskModeConfig.isKioskModeEnabled()) {
                "kiosk"
            } else {
                "null"
            }
        )
    }

    /**
     * Unlike the edit-ride builders, flowId and rideId come only from the caller and default to
     * null. The passenger total and the detailed mapper data are both derived from the same
     * selection.
     */
    fun createTripEventLog(
        flowId: String? = null,
        rideId: Long? = null,
        source: AccessFromScreenEnum,
        eventType: EventType,
        action: PassengerTypeNumberEventAction?,
        passengersAndLuggageSelection: PassengersAndLuggageSelection
    ): PassengerTypeNumberEventAnalyticsLog =
        PassengerTypeNumberEventAnalyticsLog(
            flowId = flowId,
            action = action,
            source = source,
            riderId = credentialsRepository.getRiderId().toLong(),
            rideId = rideId,
            eventType = eventType,
            numOfPassengers = passengersAndLuggageSelection.totalPassengerCount,
            passengersAndLuggageAnalyticsData = passengersAndLuggageAnalyticsMapper.buildAnalytics(
                passengersAndLuggageSelection,
            ),
        )

    /**
     * Suspends while the reader config loads. A failed load becomes null through getOrNull and is
     * treated like having no proposal options.
     */
    suspend fun paymentMethodListImpressionAnalyticsEvent(
        accessFromScreen: AccessFromScreenEnum,
        personaInfo: PersonaInfo?
    ): AddPaymentCardPageViewAnalyticsLog {
        val flexityConfig = flexityRepository.loadConfig().getOrNull()
        // Options whose rules are null or disabled are dropped; the flag below is true only if at
        // least one option stays enabled.
        val proposalOptions = flexityConfig?.flexityReaderSettings?.proposalOptions
            ?.filter { it.rules?.isEnabled == true }
            ?: emptyList()

        val isProposalOptionsActive = proposalOptions.isNotEmpty()
        return AddPaymentCardPageViewAnalyticsLog(
            accessFromScreen = accessFromScreen,
            personaInfo,
            isProposalOptionsActive
        )
    }

    /**
     * The when branches are checked in order and the first match wins. If isLocationFlag and
     * userJustLoggedOut are both true, the entry point is Deeplink. Logout is reported only when
     * the three application flags above it are false, and Launch only when nothing matches.
     */
    fun createWelcomeScreenLog(userJustLoggedOut: Boolean) =
        WelcomeScreenImpressionAnalyticsLog(
            when {
                application.isLocationFlag -> WelcomeScreenEntryPoint.Deeplink
                application.isInboxCheckPending -> WelcomeScreenEntryPoint.Back
                application.isFromLocationFlag -> WelcomeScreenEntryPoint.AppSettings
                userJustLoggedOut -> WelcomeScreenEntryPoint.Logout
                application.isAlternateFlag -> WelcomeScreenEntryPoint.AuthError
                else -> WelcomeScreenEntryPoint.Launch
            }
        )

    companion object {
        // Used only for the warning about a missing prescheduled ride id in
        // createRideProposalAnalytics.
        private val logger: ViaLogger = ViaLogger.getLogger(
            AnalyticsLogFactory::class.java
        )
    }
}

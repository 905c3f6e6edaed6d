/*
 * Builds and sends the rider's requests for pre-scheduled rides, which may be one-time or
 * recurring: it validates a proposal, books the series, fetches a price breakdown and reports
 * acceptance of terms and conditions. Validation is two steps. A coroutine first checks whether
 * the selected origin-to-destination route is permitted, and the result either sends a
 * ValidatePrescheduledRideRequest or reports an out-of-zone error. Pending validation requests are
 * kept in a static map keyed by request class, which every instance shares, so the cancel methods
 * can stop them. Schedule dates are sent as epoch seconds, derived from millisecond Dates.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase;
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase;
import via.rider.features.service_area.module.PolygonsEntryPoint;
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.EnteredLocation;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.AccountContext;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.SupportedFeaturesRideRequest;
import via.rider.frontend.request.BookRecurringPrescheduledRideRequest;
import via.rider.frontend.request.SendAppEventRequest;
import via.rider.frontend.request.GetPriceBreakdownRequest;
import via.rider.frontend.request.AppEventRequestBody;
import via.rider.frontend.request.ValidatePrescheduledRideRequest;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.frontend.response.SendAppEventResponse;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.infra.InfraConsts;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.PlusOneManager;
import via.rider.model.AddressEntity;
import via.rider.model.LocationSource2;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.payload.CorePayload;
import via.rider.statemachine.states.proposal.ProposalState;
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection;
import via.rider.analytics.logs.trip.prescheduling.RouteVerifyAnalyticsLog;

/**
 * Holds only dependencies resolved at construction; per-request data comes from arguments and
 * app-wide singletons on every call.
 */
public class ProposalsRepository {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(ProposalsRepository.class);

    private final Context appContext;

    private final IsRoutePermittedUseCase isRoutePermittedUseCase;
    private final LocationSelectionSource originDestinationUserSelectionRepository;
    /**
     * One pending request per request class: a new validation replaces the previous entry, and
     * both of its callbacks remove the entry again. Booking, pricing and app-event requests are
     * never put here, so the cancel methods don't reach them.
     */
    public static HashMap<Class<? extends RiderBaseRequest>, RiderBaseRequest> sSentRequests = new HashMap<>();
    private final GetGrowthBookFeatureToggleUseCase getGrowthBookFeatureToggleUseCase;
    private final FastHeartbeatUntilRideStatusChangeUseCase mFastHeartbeatUntilRideStatusChangeUseCase;

    /**
     * Dependencies come from the Hilt entry point and the AppEntryPoint singleton. Only the
     * application context is kept, so string resources can be read later without holding a
     * shorter-lived context.
     */
    public ProposalsRepository(Context application) {
        Context context = application;
        PolygonsEntryPoint polygonsFragmentInterface = EntryPointAccessors.fromApplication(context, PolygonsEntryPoint.class);
        this.isRoutePermittedUseCase = polygonsFragmentInterface.getRoutePermittedUseCase();
        this.getGrowthBookFeatureToggleUseCase = AppEntryPoint.getInstance().getGrowthBookFeatureToggleUseCase();
        this.mFastHeartbeatUntilRideStatusChangeUseCase = AppEntryPoint.getInstance().getFastHeartbeatUntilRideStatusChangeUseCase();
        this.originDestinationUserSelectionRepository = AppEntryPoint.getInstance().getMapActivityController();
        this.appContext = context.getApplicationContext();
    }

    /**
     * Called only after the route was found permitted. Turns the schedule, passenger count and
     * current origin and destination into series details, then sends the validation request and
     * registers it in sSentRequests.
     */
    private void callPrescheduleProposal(WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, CorePayload payload,
                                         List<PlusOneType> plusOneTypes, String session, RideSchedule rideSchedule, String selectedTimeMethod, ResponseListener<ValidatePrescheduledRideResponse> onSuccess, ErrorListener onError, List<String> accountUUIDs) {
        // Defaults describe a one-time ride: type OT, with no day names and no end timestamps,
        // which also covers a null rideSchedule.
        RecurringType seriesType = RecurringType.OT;
        List<String> recurringDaysNames = null;
        Long recurringEndDate = null;
        Long rideEndDateTimestamp = null;
        if (rideSchedule != null) {
            seriesType = ObjectUtils.resolveOrElse(() -> rideSchedule.getRecurringSeriesType(), RecurringType.OT);
            if (rideSchedule.getRecurringEndDate() != null) {
                // Epoch milliseconds become seconds by integer division, dropping the sub-second
                // part. This is set even for a one-time ride that has an end date, but only
                // recurring rides copy it into rideEndDateTimestamp below.
                recurringEndDate = rideSchedule.getRecurringEndDate().getTime() / InfraConsts.MILLIS_IN_SECOND;
            }

            // Only a recurring series sends day names and a ride end timestamp; for OT both stay
            // null.
            if (seriesType != RecurringType.OT) {
                recurringDaysNames = rideSchedule.getRecurringDaysNames();
                rideEndDateTimestamp = recurringEndDate;
            }
        }
        NotesRepository notesRepository = AppEntryPoint.getInstance().getNotesRepository();

        PrescheduledRecurringSeriesRideDetails recSeriesRideDetails = createPrescheduledRecurringSeriesRideDetails(selectedTimeMethod, rideSchedule);

        PlusOneManager plusOneManager = PlusOneManager.getInstance();
        boolean isPlusOneFeatureEnabled = plusOneManager.isPlusOneFeatureEnabled();
        Integer repositoryPassengerCount = plusOneManager.getPassengerCountLiveData().getValue();
        // With the plus-one feature off the count is always 1. With it on, the live-data value is
        // sent as is, including null when nothing has been posted yet.
        Integer passengerCount = isPlusOneFeatureEnabled ? repositoryPassengerCount : Integer.valueOf(1);

        LOGGER.info("Validating passenger count - Passenger feature enabled: " + isPlusOneFeatureEnabled + ", repository count: " + repositoryPassengerCount + ", decided count: " + passengerCount);

        // The selections are read again here rather than passed in from
        // requestPrescheduleProposal. If the user changes a selection while the route check runs,
        // the request carries the newer one.
        UserLocationSelection originLocation = originDestinationUserSelectionRepository.getOriginSelection();
        UserLocationSelection destinationLocation = originDestinationUserSelectionRepository.getDestinationSelection();

        // A location counts as pin-dropped only when its source is ManualSelection. A selection
        // with no coordinates becomes a null location through locationFrom.
        PrescheduledRecurringSeriesDetails recSeriesDetails = new PrescheduledRecurringSeriesDetails(
                locationFrom(originLocation.getLatLng(), getShortNameFromEntity(originLocation.getAddress()), getFullAddressFromEntity(originLocation.getAddress()), originLocation.getLocationType() == LocationSource2.ManualSelection.INSTANCE),
                locationFrom(destinationLocation.getLatLng(), getShortNameFromEntity(destinationLocation.getAddress()), getFullAddressFromEntity(destinationLocation.getAddress()), destinationLocation.getLocationType() == LocationSource2.ManualSelection.INSTANCE),
                passengerCount, seriesType, plusOneTypes, session, recurringDaysNames
        );

        // Each callback removes the map entry before forwarding, so the listener already sees the
        // validation as no longer pending.
        BaseRequest<ValidatePrescheduledRideResponse, SupportedFeaturesRideRequest> request = new ValidatePrescheduledRideRequest(whoAmI, localTimeToUniversalTimeDifferenceSeconds, recSeriesRideDetails, recSeriesDetails, recurringEndDate,
            rideEndDateTimestamp, clientInfo, notesRepository.getPickupNotes(), notesRepository.getDropoffNotes(), response -> {
            sSentRequests.remove(ValidatePrescheduledRideRequest.class);
            onSuccess.onResponse(response);
        }, e -> {
            sSentRequests.remove(ValidatePrescheduledRideRequest.class);
            onError.onErrorResponse(e);
        }, accountUUIDs);
        // The request is registered in the map only after send.
        request.send();

        ((HashMap) sSentRequests).put(ValidatePrescheduledRideRequest.class, request);
    }

    /**
     * Launches the check in the caller's scope with default start and an empty context, and hands
     * the suspending use case the coroutine's continuation. The answer arrives through
     * consumerOnRoutePermitted; if the scope is cancelled first, the consumer may never be called.
     */
    private void checkRoutePermitted(CoroutineScope scope, ViaLatLng originLocation, ViaLatLng destinationLocation, Consumer<Boolean> consumerOnRoutePermitted) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, completion) ->
            isRoutePermittedUseCase.isRoutePermittedAsync(originLocation, destinationLocation,
                    consumerOnRoutePermitted, completion)
        );
    }

    /**
     * Used by both validation and booking, so both requests describe the time window the same way.
     */
    @NotNull
    private PrescheduledRecurringSeriesRideDetails createPrescheduledRecurringSeriesRideDetails(String selectedTimeMethod, @Nullable RideSchedule rideSchedule) {
        // resolveOrNull yields null when rideSchedule or its start time is missing. For example, a
        // start of 1,700,000,000,500 ms becomes 1,700,000,000 s.
        Long preSchedulingStartTime = via.statemachine.utils.ObjectUtils.resolveOrNull(() -> rideSchedule.getStartTime().getTime() / InfraConsts.MILLIS_IN_SECOND);
        Long preSchedulingEndTime = via.statemachine.utils.ObjectUtils.resolveOrNull(() -> rideSchedule.getEndTime().getTime() / InfraConsts.MILLIS_IN_SECOND);

        // The selected time method is sent only when there is a start time; without one it is null
        // as well.
        String selectedTimeslotIfPreScheduling = preSchedulingStartTime == null ? null : selectedTimeMethod;
        // The trailing fields are always null in what this method builds.
        return new PrescheduledRecurringSeriesRideDetails(preSchedulingStartTime, preSchedulingEndTime, selectedTimeslotIfPreScheduling, null, null, null, null, null);
    }

    /**
     * Uses the proposal address and falls back to the default address when it can't be resolved.
     */
    private String getAddressFromEntity(AddressEntity location) {
        return via.statemachine.utils.ObjectUtils.resolveOrElse(() -> location.getProposalAddress(), location.getDefaultAddress());
    }

    /**
     * Delegates the choice of a non-empty address to the Kotlin helper object.
     */
    private String getFullAddressFromEntity(AddressEntity location) {
        return ProposalsRepositoryKt.INSTANCE.getNonEmptyAddress(location);
    }

    /**
     * The short name is the proposal address unchanged and may be null.
     */
    private String getShortNameFromEntity(AddressEntity location) {
        return location.getProposalAddress();
    }

    /**
     * Returns null instead of a location when there are no coordinates, so the request then
     * carries a null endpoint.
     */
    private EnteredLocation locationFrom(ViaLatLng relevantGeopoint, String name, String address, boolean isPinDropped) {
        return relevantGeopoint != null ?
                        new EnteredLocation(relevantGeopoint, null, name, address, isPinDropped) : null;
    }

    /**
     * Result handler for the route check. isPermitted is unboxed, so it must not be null. The list
     * passed as pendingRides is forwarded as the account UUID list.
     */
    void handleRoutePermittedResult(WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, CorePayload payload,
                                            List plusOneTypes, String session, RideSchedule rideSchedule, String selectedTimeMethod,
                                            ResponseListener responseListener, ErrorListener errorListener, List pendingRides,
                                            UserLocationSelection originLocation, UserLocationSelection destinationLocation, Boolean isPermitted) {
        if (isPermitted) {
            callPrescheduleProposal(whoAmI, clientInfo, localTimeToUniversalTimeDifferenceSeconds,
                    payload, plusOneTypes, session, rideSchedule, selectedTimeMethod, responseListener, errorListener, pendingRides);
        } else {
            // A forbidden route sends no request: it logs the route for analytics and fails
            // through errorListener with the out-of-zone message from resources.
            new RouteVerifyAnalyticsLog(originLocation.getLatLng(), originLocation.getAddress(), destinationLocation.getLatLng(), destinationLocation.getAddress())
                    .track();
            errorListener.onErrorResponse(new APIError(appContext.getString(R.string.ooz_error_message)));
        }
    }

    /**
     * Books the series from the given endpoints, and reads the schedule, timeslot method, travel
     * reason and valid plus-one types from RepositoriesContainer. The request isn't tracked in
     * sSentRequests, so the cancel methods can't stop it.
     */
    public void bookPreScheduledRecurringSeriesRide(WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, RideProposal rideProposal,
                                                    NonceDetails nonceDetails, EnteredLocation origin, EnteredLocation destination, BookingFeatureToggles bookingFeatureToggles,
                                                    ResponseListener<PrescheduledRecurringRideResponse> onSuccess, ErrorListener onError,
                                                    OnBookingStarted onBookingStarted) {
        RepositoriesContainer repositoriesContainer = RepositoriesContainer.getInstance();
        NotesRepository notesRepository = AppEntryPoint.getInstance().getNotesRepository();
        RideSchedule rideSchedule = repositoriesContainer.getRideScheduleRepository().getRideSchedule();

        PrescheduledRecurringSeriesRideDetails recSeriesRideDetails = createPrescheduledRecurringSeriesRideDetails(
                repositoriesContainer.getPreschedulingTimeslotsRepository().getSelectedTimeslotMethod(), rideSchedule);

        String preSchedulingRideUUID = null;
        Long prescheduledRideId = null;
        // Without a proposal, both the proposal UUID and the prescheduled ride id are sent as
        // null.
        if (rideProposal != null) {
            preSchedulingRideUUID = rideProposal.getProposalUUID();
            prescheduledRideId = rideProposal.getPrescheduledRideId();
        }

        // resolveOrElse falls back to OT when rideSchedule is null.
        RecurringType recurringSeriesType = ObjectUtils.resolveOrElse(() -> rideSchedule.getRecurringSeriesType(), RecurringType.OT);
        // Unlike validation, a missing schedule yields the current time as the end date, so
        // recurringEndDate is then the current epoch second instead of null.
        Date recurringEndDateDate = rideSchedule != null ? rideSchedule.getRecurringEndDate() : new Date();

        Long recurringEndDate = null;
        if (recurringEndDateDate != null) {
            recurringEndDate = recurringEndDateDate.getTime() / InfraConsts.MILLIS_IN_SECOND;
        }

        Long rideEndDateTimestamp = null;
        List<String> recurringDaysNames = null;
        if (recurringSeriesType != RecurringType.OT) {
            recurringDaysNames = ObjectUtils.resolveOrNull(() -> rideSchedule.getRecurringDaysNames());
            rideEndDateTimestamp = recurringEndDate;
        }
        // Falls back to 1 when the live data holds null, and writes the chosen count back so the
        // stored value matches what is booked. The plus-one feature flag isn't checked on this
        // path.
        int passengerCount = via.statemachine.utils.ObjectUtils.resolveOrElse(() -> PlusOneManager.getInstance().getPassengerCountLiveData().getValue(), 1);
        PlusOneManager.getInstance().getRepository().setPassengerCount(passengerCount);
        // The success listener is wrapped in OnBookingSuccess so that a successful booking also
        // starts the fast heartbeat.
        BaseRequest request = new BookRecurringPrescheduledRideRequest(whoAmI, localTimeToUniversalTimeDifferenceSeconds, bookingFeatureToggles, preSchedulingRideUUID,
                prescheduledRideId, recSeriesRideDetails, new PrescheduledRecurringSeriesDetails(origin, destination, passengerCount, recurringSeriesType,
                repositoriesContainer.getConcessionPlusOneResponseManager().getValidPlusOneTypes(), repositoriesContainer.getTravelReasonRepository().getLastTravelReason(), recurringDaysNames),
                recurringEndDate, rideEndDateTimestamp, clientInfo, notesRepository.getPickupNotes(), notesRepository.getDropoffNotes(), new AccountContext(nonceDetails),
                new OnBookingSuccess(mFastHeartbeatUntilRideStatusChangeUseCase, onSuccess), onError);

        request.send();

        // Runs right after send, before any response. It receives true when the ride details carry
        // no opening-timeslot timestamp.
        onBookingStarted.onBookingStarted(recSeriesRideDetails.getOpeningTimeSlotsTs() == null);
    }

    /**
     * Cancels every tracked request and then empties the map, so later callbacks find nothing to
     * remove.
     */
    public void cancelAllProposalRelatedRequests() {
        if (sSentRequests != null) {
            for (RiderBaseRequest request : sSentRequests.values()) {
                request.cancel();
            }
            sSentRequests.clear();
        }
    }

    /**
     * Does nothing when no request of that class is pending.
     */
    public void cancelRequestByType(Class<? extends RiderBaseRequest> requestType) {
        RiderBaseRequest request = sSentRequests.get(requestType);
        if (request != null) {
            request.cancel();
            sSentRequests.remove(requestType);
        }
    }

    /**
     * Sends one app event for the first button whose action is accept-terms, then returns. The id
     * is null when the button has no action data. Without such a button nothing is sent and
     * neither listener is called.
     */
    public void executeAcceptTermsAndConditionsAppEvent(WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, ProposalState state,
                                                        ResponseListener<SendAppEventResponse> onSuccess, ErrorListener onError) {
        List<AnnouncementButton> buttons =  state.getPayload().getSelectedProposalContainer().getAnnouncement().getButtons();
        for (AnnouncementButton button : buttons) {
            if (AnnouncementButtonAction.ACCEPT_TERMS_AND_CONDITIONS.equals(button.getAction())) {

                String termsAndConditionsId = ObjectUtils.resolveOrNull(() ->
                    button.getActionData().getId()
             );
                new SendAppEventRequest(whoAmI, localTimeToUniversalTimeDifferenceSeconds, clientInfo, "TERMS_AND_CONDITION_APPROVAL",
                    new AppEventRequestBody(termsAndConditionsId), onSuccess, onError).send();

                return;
            }
        }
    }

    /**
     * Unpacks the schedule, time method and core payload from the state's payload and delegates to
     * the main overload.
     */
    public void requestPrescheduleProposal(CoroutineScope scope, WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, List<PlusOneType> plusOneTypes, String session, RequestingValidatePrescheduledRideState state,
                                           List<String> accountUUIDs, ResponseListener<ValidatePrescheduledRideResponse> onSuccess, ErrorListener onError) {
        CorePayload payload = state.getPayload().getCorePayload();
        requestPrescheduleProposal(scope, whoAmI, clientInfo, localTimeToUniversalTimeDifferenceSeconds, payload, plusOneTypes, session,
                state.getPayload().getRideSchedule(), state.getPayload().getSelectedTimeslotMethod(), accountUUIDs, onSuccess, onError);
    }

    /**
     * Sends the request directly, without registering it for cancellation.
     */
    public void requestPricingBreakdown(WhoAmI iamResponse, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, Long requestedTime, ResponseListener<PriceBreakdownResponse> responseListener, ErrorListener errorListener) {
        new GetPriceBreakdownRequest(iamResponse, localTimeToUniversalTimeDifferenceSeconds, clientInfo, requestedTime, responseListener, errorListener)
                .send();
    }

    /**
     * Reads the current selections for the route check and for the out-of-zone analytics log;
     * callPrescheduleProposal reads them again when building the request.
     */
    public void requestPrescheduleProposal(CoroutineScope scope, WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, CorePayload payload,
                                           List<PlusOneType> plusOneTypes, String session, RideSchedule rideSchedule, String selectedTimeMethod,
                                           List<String> accountUUIDs, ResponseListener<ValidatePrescheduledRideResponse> onSuccess, ErrorListener onError) {
        UserLocationSelection originLocation = originDestinationUserSelectionRepository.getOriginSelection();
        UserLocationSelection destinationLocation = originDestinationUserSelectionRepository.getDestinationSelection();

        checkRoutePermitted(scope, originLocation.getLatLng(), destinationLocation.getLatLng(),
                isPermitted -> handleRoutePermittedResult(whoAmI, clientInfo, localTimeToUniversalTimeDifferenceSeconds, payload,
                        plusOneTypes, session, rideSchedule, selectedTimeMethod, onSuccess, onError, accountUUIDs, originLocation, destinationLocation, isPermitted));
    }

    /**
     * Static nested class, so the listener holds no reference to the repository.
     */
    private static class OnBookingSuccess implements ResponseListener<PrescheduledRecurringRideResponse> {
        FastHeartbeatUntilRideStatusChangeUseCase mFastHeartbeatUntilRideStatusChangeUseCase;
        ResponseListener<PrescheduledRecurringRideResponse> onSuccess;

        public OnBookingSuccess(FastHeartbeatUntilRideStatusChangeUseCase mFastHeartbeatUntilRideStatusChangeUseCase, ResponseListener<PrescheduledRecurringRideResponse> onSuccess) {
            this.mFastHeartbeatUntilRideStatusChangeUseCase = mFastHeartbeatUntilRideStatusChangeUseCase;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(PrescheduledRecurringRideResponse response) {

            // The caller's handler runs first; the fast heartbeat starts only after a successful
            // booking, once that handler returns.
            onSuccess.onResponse(response);
            mFastHeartbeatUntilRideStatusChangeUseCase.execute();
        }
    }
}

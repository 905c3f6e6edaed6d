/*
 * Keeps every argument of a proposals request that waits on a route-permission check, then, when
 * accept receives the permission outcome, hands all of them back to
 * ProposalsRepository.handleRoutePermittedResult together with that outcome. State is fixed at
 * construction in public final fields, so one instance serves exactly one pending request. Because
 * it implements the raw Consumer type, it can be passed to any API that delivers the outcome as a
 * plain Object.
 */
package via.rider.repository;

import java.util.List;
import java.util.function.Consumer;

import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.statemachine.payload.CorePayload;
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection;

// Holds the captured request arguments and forwards them, together with the received Boolean, to ProposalsRepository.
public final class ProposalsRepositoryConsumer implements Consumer {
    public final ProposalsRepository proposalsRepository;
    public final WhoAmI whoAmI;
    public final ClientInfo clientInfo;
    public final Long localTimeToUniversalTimeDifferenceSeconds;
    public final CorePayload corePayload;
    public final List plusOneTypes;
    public final String session;
    public final RideSchedule rideSchedule;
    public final String selectedTimeMethod;
    public final ResponseListener responseListener;
    public final ErrorListener errorListener;
    public final List pendingRides;
    public final UserLocationSelection originLocation;
    public final UserLocationSelection destinationLocation;

    /**
     * Stores each argument by reference as given; the two lists are not copied, so later changes
     * made by the caller are seen when accept runs.
     */
    public ProposalsRepositoryConsumer(ProposalsRepository proposalsRepository, WhoAmI whoAmI, ClientInfo clientInfo, Long localTimeToUniversalTimeDifferenceSeconds, CorePayload corePayload, List plusOneTypes, String session, RideSchedule rideSchedule, String selectedTimeMethod, ResponseListener responseListener, ErrorListener errorListener, List pendingRides, UserLocationSelection originLocation, UserLocationSelection destinationLocation) {
        this.proposalsRepository = proposalsRepository;
        this.whoAmI = whoAmI;
        this.clientInfo = clientInfo;
        this.localTimeToUniversalTimeDifferenceSeconds = localTimeToUniversalTimeDifferenceSeconds;
        this.corePayload = corePayload;
        this.plusOneTypes = plusOneTypes;
        this.session = session;
        this.rideSchedule = rideSchedule;
        this.selectedTimeMethod = selectedTimeMethod;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.pendingRides = pendingRides;
        this.originLocation = originLocation;
        this.destinationLocation = destinationLocation;
    }

    @Override
    public final void accept(Object isPermitted) {
        // The argument order must match handleRoutePermittedResult's parameter list, with the
        // outcome last. The cast throws ClassCastException for a non-Boolean value, while null
        // passes through as a null Boolean.
        this.proposalsRepository.handleRoutePermittedResult(this.whoAmI, this.clientInfo, this.localTimeToUniversalTimeDifferenceSeconds, this.corePayload, this.plusOneTypes, this.session, this.rideSchedule, this.selectedTimeMethod, this.responseListener, this.errorListener, this.pendingRides, this.originLocation, this.destinationLocation, (Boolean) isPermitted);
    }
}

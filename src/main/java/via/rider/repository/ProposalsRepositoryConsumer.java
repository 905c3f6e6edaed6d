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
    public final Long longValue;
    public final CorePayload corePayload;
    public final List firstList;
    public final String firstString;
    public final RideSchedule rideSchedule;
    public final String secondString;
    public final ResponseListener responseListener;
    public final ErrorListener errorListener;
    public final List secondList;
    public final UserLocationSelection firstLocationSelection;
    public final UserLocationSelection secondLocationSelection;

    public ProposalsRepositoryConsumer(ProposalsRepository proposalsRepository, WhoAmI whoAmI, ClientInfo clientInfo, Long longValue, CorePayload corePayload, List firstList, String firstString, RideSchedule rideSchedule, String secondString, ResponseListener responseListener, ErrorListener errorListener, List secondList, UserLocationSelection firstLocationSelection, UserLocationSelection secondLocationSelection) {
        this.proposalsRepository = proposalsRepository;
        this.whoAmI = whoAmI;
        this.clientInfo = clientInfo;
        this.longValue = longValue;
        this.corePayload = corePayload;
        this.firstList = firstList;
        this.firstString = firstString;
        this.rideSchedule = rideSchedule;
        this.secondString = secondString;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.secondList = secondList;
        this.firstLocationSelection = firstLocationSelection;
        this.secondLocationSelection = secondLocationSelection;
    }

    /**
     * The argument must be a Boolean (or null); anything else causes a ClassCastException. The
     * flag goes last, after the thirteen captured values, in the same order as the constructor.
     */
    @Override
    public final void accept(Object isPermitted) {
        this.proposalsRepository.handleRoutePermittedResult(this.whoAmI, this.clientInfo, this.longValue, this.corePayload, this.firstList, this.firstString, this.rideSchedule, this.secondString, this.responseListener, this.errorListener, this.secondList, this.firstLocationSelection, this.secondLocationSelection, (Boolean) isPermitted);
    }
}

package via.rider.statemachine.eventhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.AppEntryPoint;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.statemachine.events.idle.ClickSetDestinationEvent;
import via.rider.statemachine.events.idle.ClickSetOriginEvent;
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent;
import via.rider.statemachine.events.idle.ResetDestinationEvent;
import via.rider.statemachine.events.idle.ResetOriginEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.rider.statemachine.payload.ClickSetOriginEventPayload;
import via.rider.statemachine.payload.CorePayload;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.proposal.ProposalState;
import via.rider.util.StateMachineLogger;
import via.statemachine.EventHandler;
import via.statemachine.StateMachine;
import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.logging.LoggingMiddleware;

/**
 * The idle flow through IdleEventHandler as TripStateMachine registers it: choosing the pick-up and
 * drop-off, resetting each, requesting proposals, and an event that the current state does not
 * accept.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleFlowTest {

    private StateMachine machine;

    private void start(Class<?> stateClass) {
        machine = new StateMachine((Class) stateClass, new IdleStatePayload(new CorePayload()),
                new LoggingMiddleware(new StateMachineLogger(), "via.rider"));
        machine.addEventHandlers(List.<EventHandler>of(new IdleEventHandler(machine), new ProposalEventHandler(machine)));
    }

    @Test
    public void settingOriginRecordsThePickup() {
        start(SetOriginState.class);
        ViaLatLng pickup = new ViaLatLng(40.7128, -74.0060);

        machine.dispatch(ClickSetOriginEvent.class, new ClickSetOriginEventPayload(pickup));

        assertEquals(pickup, AppEntryPoint.getInstance().getMapActivityStateHolder().getOriginSelection().getLatLng());
    }

    @Test
    public void settingDestinationRecordsTheDropoff() {
        start(SetDestinationState.class);
        ViaLatLng dropoff = new ViaLatLng(40.7306, -73.9866);

        machine.dispatch(ClickSetDestinationEvent.class, dropoff);

        assertEquals(dropoff, AppEntryPoint.getInstance().getMapActivityStateHolder().getDestinationSelection().getLatLng());
    }

    @Test
    public void resetOriginReturnsToSettingOrigin() {
        start(SetDestinationState.class);

        machine.dispatch(ResetOriginEvent.class);

        assertTrue(machine.getState() instanceof SetOriginState);
    }

    @Test
    public void resetDestinationReturnsToSettingDestination() {
        start(SetOriginState.class);

        machine.dispatch(ResetDestinationEvent.class);

        assertTrue(machine.getState() instanceof SetDestinationState);
    }

    @Test
    public void proposalRequestLeavesIdleForTheProposalFlow() {
        start(SetDestinationState.class);

        machine.dispatch(DestinationIsReadyForProposalEvent.class, null);

        assertTrue(machine.getState() instanceof ProposalState);
    }

    @Test
    public void eventOutsideItsStatesLeavesTheStateAsIs() {
        start(SetOriginState.class);

        machine.dispatch(WavToggleUpdateResponseEvent.class, null);

        assertTrue(machine.getState() instanceof SetOriginState);
        assertTrue(machine.getErrorHistory().get(machine.getErrorHistory().size() - 1).getException()
                instanceof IllegalEventInStateException);
    }
}

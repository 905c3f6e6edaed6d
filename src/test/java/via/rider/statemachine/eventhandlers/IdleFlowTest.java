/*
 * Drives the shared TripStateMachine with idle-flow events and checks the state type it lands in,
 * along with a marker, a button visibility or the error history. Each test starts from both
 * resets, which leave the machine in SetOriginState; tests that need SetDestinationState dispatch
 * ResetDestinationEvent again. One test turns the dropoff-first setting on and restores it in a
 * finally block, because the settings outlive the test.
 */
package via.rider.statemachine.eventhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.MarkerType;
import via.rider.managers.AppSettings;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.idle.ClickSetDestinationEvent;
import via.rider.statemachine.events.idle.ClickSetOriginEvent;
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent;
import via.rider.statemachine.events.idle.ResetDestinationEvent;
import via.rider.statemachine.events.idle.ResetOriginEvent;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.rider.statemachine.payload.ClickSetOriginEventPayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState;
import via.rider.statemachine.states.idle.map.DestinationMapReadyAndMovingState;
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState;
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState;
import via.rider.statemachine.states.proposal.ProposalState;
import via.statemachine.exceptions.ExceptionHistoryElement;
import via.statemachine.exceptions.IllegalEventInStateException;

/**
 * The idle flow through IdleEventHandler as TripStateMachine registers it, on the machine the app
 * starts: choosing the pick-up and drop-off, resetting each, requesting proposals, and an event
 * that the current state does not accept.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleFlowTest {

    /**
     * The same instance is used across tests and nothing here rebuilds it, so setUp has to reset
     * it.
     */
    private final TripStateMachine machine = TripStateMachine.getInstance();

    @Before
    public void setUp() {
        // The machine outlives each test's Application; both resets are taken in any state.
        machine.dispatch(ResetDestinationEvent.class);
        // Dispatched last, so each test begins in SetOriginState, which
        // eventOutsideItsStatesLeavesTheStateAsIs relies on.
        machine.dispatch(ResetOriginEvent.class);
    }

    @Test
    public void resetsReturnToTheFieldTheyClear() {
        // Each reset switches to the state for the field it clears, whichever field the machine
        // was on before.
        machine.dispatch(ResetDestinationEvent.class);
        assertEquals(SetDestinationState.class, machine.getStateType());

        machine.dispatch(ResetOriginEvent.class);
        assertEquals(SetOriginState.class, machine.getStateType());
    }

    @Test
    public void settingOriginMarksThePickupAndAsksForTheDestination() {
        // The coordinates in the origin payload become the ORIGIN_MARKER position, which is
        // compared below as a Google Maps LatLng with the same numbers.
        machine.dispatch(ClickSetOriginEvent.class, new ClickSetOriginEventPayload(new ViaLatLng(40.7128, -74.0060)));

        assertEquals(EditDestinationAddressState.class, machine.getStateType());
        // The cast relies on the state type checked just above; LatLng compares by latitude and
        // longitude values.
        assertEquals(new LatLng(40.7128, -74.0060),
                ((EditDestinationAddressState<?>) machine.getState()).getMarker(MarkerType.ORIGIN_MARKER));
    }

    @Test
    public void settingDestinationWithoutPickupAsksForThePickup() {
        // Moves to SetDestinationState first; because setUp cleared the origin, choosing a
        // destination makes the machine ask for the pick-up.
        machine.dispatch(ResetDestinationEvent.class);

        machine.dispatch(ClickSetDestinationEvent.class, new ViaLatLng(40.7306, -73.9866));

        assertEquals(EditOriginAddressState.class, machine.getStateType());
    }

    @Test
    public void proposalRequestLeavesIdleForTheProposalFlow() {
        machine.dispatch(ResetDestinationEvent.class);

        // A null payload is dispatched, and the test checks only that the resulting state is some
        // ProposalState.
        machine.dispatch(DestinationIsReadyForProposalEvent.class, null);

        assertTrue(machine.getState() instanceof ProposalState);
    }

    @Test
    public void mapReadyWithDropoffFirstShowsTheDropoffButton() {
        // The settings are shared repository state: the temp flag is set and then committed, and
        // the finally block reverses both steps so later tests see dropoff-first turned off.
        AppSettings settings = RepositoriesContainer.getInstance().getSettingsManager();
        settings.setTempDropoffFirstEnabled(true);
        settings.commitPermanentDropoffFirst();
        try {
            // With dropoff-first on, the map-ready event must land in the destination map state
            // with its destination button animating in.
            machine.dispatch(MapReadyEvent.class, new ViaLatLng(40.7128, -74.0060));

            assertEquals(DestinationMapReadyAndMovingState.class, machine.getStateType());
            assertEquals(AnimatedVisibility.ANIMATE_VISIBLE,
                    ((DestinationMapReadyAndMovingState) machine.getState()).getDestinationButtonVisibility());
        } finally {
            settings.setTempDropoffFirstEnabled(false);
            settings.commitPermanentDropoffFirst();
        }
    }

    @Test
    public void wavConfirmationTappedTwiceIsLeftByCancellingItTwice() {
        // Two taps on the WAV button still leave the machine in the confirmation dialog state, and
        // the test expects exactly two cancels to get back to SetOriginState.
        machine.dispatch(ClickToolbarWavButtonEvent.class);
        machine.dispatch(ClickToolbarWavButtonEvent.class);
        assertEquals(WavToggleConfirmationDialogState.class, machine.getStateType());

        machine.dispatch(ClickNegativeWavConfirmationEvent.class);
        machine.dispatch(ClickNegativeWavConfirmationEvent.class);

        assertEquals(SetOriginState.class, machine.getStateType());
    }

    @Test
    public void eventOutsideItsStatesLeavesTheStateAsIs() {
        // SetOriginState does not take this event: dispatch does not throw and the state stays the
        // same.
        machine.dispatch(WavToggleUpdateResponseEvent.class, null);

        assertEquals(SetOriginState.class, machine.getStateType());
        List<ExceptionHistoryElement> errors = machine.getErrorHistory();
        // Only the newest entry is checked, because earlier tests on the same machine may have
        // added errors; an empty history would fail here with IndexOutOfBoundsException.
        assertTrue(errors.get(errors.size() - 1).getException() instanceof IllegalEventInStateException);
    }
}

/*
 * Builds a DataBindingStateMachine that starts in HomeState, with one event handler, one state
 * listener and one transition rule. The listener and the rule both append to the calls list. Each
 * test dispatches events and compares that list with the expected sequence. The rule names
 * RideState as both its from-state and its to-state, so it reacts both to entering and to leaving
 * RideState. In the list, each listener line comes before the rule's lines, which fixes the order
 * the machine calls them in.
 */
package via.smvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.smvvm.transitions.Transition2;
import via.smvvm.transitions.TransitionRule;
import via.statemachine.Event;
import via.statemachine.EventHandler;
import via.statemachine.State;
import via.statemachine.StateMachine;
import via.statemachine.logging.ILogger;
import via.statemachine.logging.LoggingMiddleware;

/**
 * Runs events through a DataBindingStateMachine and checks what its state listeners and transition
 * rules get: a rule applies when its from-state is entered or its to-state is left, but not while a
 * DataBindingMarker state (a dialog over the screen) is current, nor on coming back from one to the
 * same state.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingStateMachineTest {

    /**
     * Rebuilt in setUp before every test; calls belongs to the test instance, so each test starts
     * with an empty list.
     */
    private DataBindingStateMachine machine;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // HomeState is the start state, so the first ToRide dispatched is a move from home to
        // ride.
        machine = new DataBindingStateMachine(HomeState.class, null,
                new LoggingMiddleware(new SilentLogger(), "via.smvvm"));
        machine.addEventHandler(new MoveHandler(machine));
        machine.addStateListener(state -> calls.add("state " + state.getClass().getSimpleName()));
        // The rule watches RideState only, so moves between HomeState and DialogState alone would
        // never trigger it.
        machine.addTransitionHandler(new RecordingRule(RideState.class));
    }

    @Test
    public void enteringAndLeavingTheRuleStateRunsTheRule() {
        machine.dispatch(ToRide.class);
        machine.dispatch(ToHome.class);

        // Each rule run records "changed" from onViewModelChanged before the line from
        // createTransition.
        assertEquals(Arrays.asList(
                "state RideState", "changed", "transition HomeState->RideState",
                "state HomeState", "changed", "transition RideState->HomeState"), calls);
    }

    @Test
    public void markedStateAndTheReturnFromItSkipTheRule() {
        machine.dispatch(ToRide.class);
        // Clearing after the first move leaves only what the round trip through the dialog
        // records.
        calls.clear();

        machine.dispatch(ToDialog.class);
        // DialogState implements DataBindingMarker, and that is what this check reports.
        assertTrue(machine.isCurrentStateDatabinding());
        machine.dispatch(ToRide.class);
        // Coming back to RideState from the marked state counts as a return to the same state, so
        // the rule doesn't run for it.
        assertTrue(machine.isBackToSameStateAfterStateWithoutDatabinding(RideState.class));

        // State listeners still hear both changes; the rule runs for neither.
        assertEquals(Arrays.asList("state DialogState", "state RideState"), calls);
    }

    /**
     * Records rule callbacks into calls. With the same class as from-state and to-state, one rule
     * covers both entering and leaving that state.
     */
    private class RecordingRule implements TransitionRule<BaseViewModel> {
        private final Class<? extends State> stateClass;

        RecordingRule(Class<? extends State> stateClass) {
            this.stateClass = stateClass;
        }

        @Override
        public Class<? extends State> getFromStateClass() {
            return stateClass;
        }

        @Override
        public Class<? extends State> getToStateClass() {
            return stateClass;
        }

        @Override
        public Transition2 createTransition(State fromState, State toState) {
            calls.add("transition " + toState.getClass().getSimpleName() + "->" + fromState.getClass().getSimpleName());
            return new Transition2();
        }

        /**
         * bindViewModel does nothing and getViewModel returns null, since the tests need only the
         * callbacks that record.
         */
        @Override
        public void bindViewModel(BaseViewModel vm) {
        }

        @Override
        public BaseViewModel getViewModel() {
            return null;
        }

        /**
         * The expected lists show this is called before createTransition each time the rule
         * applies.
         */
        @Override
        public void onViewModelChanged(BaseViewModel vm) {
            calls.add("changed");
        }
    }

    /**
     * None of these states or events carries a payload, so each reports a null payload type.
     */
    public static class HomeState extends State<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    public static class RideState extends State<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    /**
     * Implementing DataBindingMarker is the only difference from the other states, and it makes
     * this the state the rule skips.
     */
    public static class DialogState extends State<Void> implements DataBindingMarker {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    public static class ToHome extends Event<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    public static class ToRide extends Event<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    public static class ToDialog extends Event<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    /**
     * Maps each event to a fixed target whatever the current state is: ToRide to RideState,
     * ToDialog to DialogState, and anything else, that is ToHome, to HomeState.
     */
    private static class MoveHandler extends EventHandler {
        MoveHandler(StateMachine stateMachine) {
            super(stateMachine);
        }

        @Override
        public List<Class<? extends Event>> getHandledEvents() {
            // Only these three event classes are routed to this handler.
            return Arrays.asList(ToHome.class, ToRide.class, ToDialog.class);
        }

        @Override
        public State handleEvent(State currentState, Event event) {
            if (event instanceof ToRide) {
                return buildState(RideState.class);
            }
            return event instanceof ToDialog ? buildState(DialogState.class) : buildState(HomeState.class);
        }
    }

    /**
     * Drops all log output; the LoggingMiddleware built in setUp needs an ILogger.
     */
    private static class SilentLogger implements ILogger {
        @Override public void d(String tag, String message) { }
        @Override public void e(String tag, String message) { }
        @Override public void i(String tag, String message) { }
        @Override public void w(String tag, String message) { }
        @Override public void e(String tag, String message, Throwable tr) { }
        @Override public void w(String tag, String message, Throwable tr) { }
    }
}

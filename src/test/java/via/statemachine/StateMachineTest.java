/*
 * Builds a StateMachine that starts in TestIdleState, with RideEventHandler as its only handler
 * and a silent logger. Each test dispatches events and reads back the current state type, its
 * payload, the previous state type and the error history. BookRideEvent moves the machine from
 * idle to ride and carries a String payload into the new state, and CancelRideEvent moves it back
 * to idle. CancelRideEvent accepts only TestRideState as the current state. The third test
 * therefore sends it while idle and expects a recorded IllegalEventInStateException, with no move.
 */
package via.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import via.statemachine.annotations.AutoEventHandler;
import via.statemachine.exceptions.ExceptionHistoryElement;
import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.logging.ILogger;
import via.statemachine.logging.LoggingMiddleware;

/**
 * Runs events through a real StateMachine. RideEventHandler implements IAutoRideEventHandler,
 * which the annotation processor generates from its @AutoEventHandler at test-compile time.
 */
public class StateMachineTest {

    /**
     * Rebuilt before each test, so each test starts idle with an empty error history.
     */
    private StateMachine mStateMachine;

    @Before
    public void setUp() {
        // The state machine logs through the LoggingMiddleware's logger and needs one to run.
        mStateMachine = new StateMachine(TestIdleState.class, new LoggingMiddleware(new SilentLogger(), "via.statemachine"));
        mStateMachine.addEventHandler(new RideEventHandler(mStateMachine));
    }

    @Test
    public void eventMovesToNextStateWithPayload() {
        // The payload travels from the event into the new state, and the idle state becomes the
        // previous state.
        mStateMachine.dispatch(BookRideEvent.class, "airport");

        assertEquals(TestRideState.class, mStateMachine.getStateType());
        assertEquals("airport", mStateMachine.getState().getPayload());
        assertEquals(TestIdleState.class, mStateMachine.getPreviousStateType());
    }

    @Test
    public void generatedHandlerRoutesEachEventToItsMethod() {
        mStateMachine.dispatch(BookRideEvent.class, "airport");
        mStateMachine.dispatch(CancelRideEvent.class);

        assertEquals(TestIdleState.class, mStateMachine.getStateType());
        // An empty history shows both events were accepted in the states they arrived in.
        assertEquals(Collections.emptyList(), mStateMachine.getErrorHistory());
    }

    @Test
    public void eventNotSupportedInCurrentStateIsRejected() {
        // CancelRideEvent is supported only in TestRideState; the machine is still idle.
        mStateMachine.dispatch(CancelRideEvent.class);

        // A rejected event leaves the state unchanged and isn't thrown to the caller; dispatch
        // returns normally and the exception is kept in the history.
        assertEquals(TestIdleState.class, mStateMachine.getStateType());
        List<ExceptionHistoryElement> errors = mStateMachine.getErrorHistory();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getException() instanceof IllegalEventInStateException);
    }

    /**
     * Drops all log output.
     */
    private static class SilentLogger implements ILogger {
        @Override public void d(String tag, String message) { }
        @Override public void e(String tag, String message) { }
        @Override public void i(String tag, String message) { }
        @Override public void w(String tag, String message) { }
        @Override public void e(String tag, String message, Throwable tr) { }
        @Override public void w(String tag, String message, Throwable tr) { }
    }

    public static class TestIdleState extends State<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }
    }

    /**
     * String matches the payload that BookRideEvent carries into this state.
     */
    public static class TestRideState extends State<String> {
        @Override
        public Class getPayloadClassType() {
            return String.class;
        }
    }

    /**
     * isPayloadRequired is true; every dispatch of this event in these tests passes a payload.
     */
    public static class BookRideEvent extends Event<String> {
        @Override
        public Class getPayloadClassType() {
            return String.class;
        }

        @Override
        public boolean isPayloadRequired() {
            return true;
        }
    }

    public static class CancelRideEvent extends Event<Void> {
        @Override
        public Class getPayloadClassType() {
            return null;
        }

        /**
         * Limits where the event is accepted; dispatching it in any other state is rejected, as
         * the third test shows.
         */
        @Override
        public List<Class<? extends State>> getSupportedCurrentStates() {
            return Collections.singletonList(TestRideState.class);
        }
    }

    /**
     * Each event listed here gets a handle method named after it in the generated
     * IAutoRideEventHandler, and this class overrides both.
     */
    @AutoEventHandler(events = {BookRideEvent.class, CancelRideEvent.class})
    public static class RideEventHandler extends EventHandler implements IAutoRideEventHandler {

        public RideEventHandler(StateMachine stateMachine) {
            super(stateMachine);
        }

        @Override
        public State handleBookRideEvent(State state, BookRideEvent event) {
            // Passing the event's payload to buildState makes it the new state's payload, which
            // getState().getPayload() returns in the first test.
            return buildState(TestRideState.class, event.getPayload());
        }

        @Override
        public State handleCancelRideEvent(State state, CancelRideEvent event) {
            // Cancelling builds a new TestIdleState with no payload.
            return buildState(TestIdleState.class);
        }
    }
}

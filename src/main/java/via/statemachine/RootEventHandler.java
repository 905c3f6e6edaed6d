/*
 * Routes each event to a registered EventHandler and records the resulting state. Handlers
 * register under state-event pairs and under bare event classes. A pair matches when its event
 * class equals the event's class and the current state is an instance of its state class. The
 * bare-event map is used only when no pair names the event class at all. The returned state must
 * come from a builder. If it asks to reuse the last state and one of its class is stored, the
 * stored one is deserialized and used instead. The result is then saved into the caller's state
 * stack, keyed by class.
 */
package via.statemachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.exceptions.InstantiationWithoutBuilderException;
import via.statemachine.exceptions.NewStateIsNullException;
import via.statemachine.exceptions.UnhandledEventException;
import via.statemachine.interfaces.IEventHandler;
import via.statemachine.interfaces.IPayloadWithDisposableProperties;
import via.statemachine.logging.ILogger;
import via.statemachine.serialization.IStateSerializer;
import via.statemachine.serialization.SerializedStateHolder;

public class RootEventHandler {

    private static final String TAG = "RootEventHandler";

    /**
     * Keyed by StateEventPair, which is equal when both classes match; registering the same pair
     * again keeps the later handler.
     */
    private Map<StateEventPair, EventHandler> mSubEventHandlersByStateEventPair;

    /**
     * Fallback lookup by exact event class, consulted only when no pair names the event.
     */
    private Map<Class<? extends Event>, EventHandler> mSubEventHandlersByEvent;

    private IStateSerializer mStateSerializer;

    private final ILogger mLogger;

    public RootEventHandler(ILogger logger, IStateSerializer stateSerializer) {
        mStateSerializer = stateSerializer;
        mSubEventHandlersByStateEventPair = new HashMap<>();
        mSubEventHandlersByEvent = new HashMap<>();
        mLogger = logger;
    }

    /**
     * Registers the handler under every pair and every event class it reports and skips a null
     * list. A later registration replaces an earlier one for the same key.
     */
    public void addEventHandler(EventHandler eventHandler) {

        if (eventHandler.getHandledStateEventPairs() != null) {
            for (StateEventPair stateEventPair : eventHandler.getHandledStateEventPairs()) {
                mSubEventHandlersByStateEventPair.put(stateEventPair, eventHandler);
            }
        }

        if (eventHandler.getHandledEvents() != null) {
            for (Class event : eventHandler.getHandledEvents()) {
                mSubEventHandlersByEvent.put(event, eventHandler);
            }
        }

    }

    @NotNull
    final public State handleEvent(State currentState, Event event, LinkedHashMap<Class<? extends State>, SerializedStateHolder> stateStackByClass) throws IllegalEventInStateException, UnhandledEventException, InstantiationWithoutBuilderException {

        // Uses exact class equality, so an event of a subclass does not match a pair registered
        // for its superclass.
        List<StateEventPair> stateEventPairsToCompare = new ArrayList<>();
        for (StateEventPair stateEventPair : mSubEventHandlersByStateEventPair.keySet()) {
            //noinspection unchecked
            if (event.getClass().equals(stateEventPair.getEventClass())) {
                stateEventPairsToCompare.add(stateEventPair);
            }
        }

        EventHandler handlerToUse = null;

        // Once any pair names this event class, the bare-event map is ignored even if no pair fits
        // the current state. For example, with only a pair for state S and event E, an E arriving
        // in another state ends unhandled. When several pairs fit, the first in HashMap iteration
        // order wins, and that order is not defined.
        if (stateEventPairsToCompare.size() != 0) {
            for (StateEventPair stateEventPair : stateEventPairsToCompare) {
                if (stateEventPair.getStateClass().isInstance(currentState)) {
                    handlerToUse = mSubEventHandlersByStateEventPair.get(stateEventPair);
                    break;
                }
            }
        } else if (mSubEventHandlersByEvent.containsKey(event.getClass())) {
            handlerToUse = mSubEventHandlersByEvent.get(event.getClass());
        }

        if (handlerToUse != null) {
            if (mLogger != null)
                mLogger.d(TAG, "passing " + event.getClass().getSimpleName() + " to " + handlerToUse.getClass().getSimpleName() + " to handle");
            State newState = handlerToUse.handleEvent(currentState, event);

            // A handler must return a state; null throws NewStateIsNullException and nothing is
            // stored.
            if (newState == null) {
                throw new NewStateIsNullException(handlerToUse.getClass().getSimpleName() + " Returned a null State", false);
            }

            // A state not made by State.Builder throws InstantiationWithoutBuilderException here,
            // before the stack is touched.
            newState.throwIfNotCreatedByBuilder();

            // reuse the stored state of the same class if the new state asks for it
            if (newState.shouldReuseLastState() && stateStackByClass.containsKey(newState.getClass())) {
                SerializedStateHolder serializedStateHolder = stateStackByClass.remove(newState.getClass());
                // The deserialized stored state replaces the freshly built one, discarding the new
                // instance and its payload. dispose is then called on the reused payload if it
                // implements IPayloadWithDisposableProperties.
                newState = serializedStateHolder.getDeserializedState();
                newState.setIsReused(true);
                if (newState.getStatePayload() instanceof IPayloadWithDisposableProperties) {
                    ((IPayloadWithDisposableProperties) newState.getStatePayload()).dispose();
                }
            }
            // Every handled event stores its resulting state, replacing any earlier holder for the
            // same class.
            stateStackByClass.put(newState.getClass(), new SerializedStateHolder<>(newState, mStateSerializer, mLogger));

            return newState;

        } else {
            // Reached when no pair fits the current state or, with no pairs for the event, no
            // bare-event handler exists.
            throw new UnhandledEventException("No EventHandler found to handleEvent event " + event.getClass().getName(), false);
        }

    }

    /**
     * Takes effect for the holders created by later handleEvent calls.
     */
    public void setStateSerializer(IStateSerializer stateSerializer) {
        mStateSerializer = stateSerializer;
    }

}

/*
 * Base for event handlers that RootEventHandler calls to turn an event and the current state into
 * a new state. Each handler keeps the StateMachine it was given and sends state construction
 * through that machine's buildState. The helpers wrap Event.Builder and State.Builder, so a
 * subclass can build an event or state in one call. A state can optionally carry a payload and the
 * reuse-last-state and force-notify flags.
 */
package via.statemachine;

import via.statemachine.interfaces.IEventHandler;

public abstract class EventHandler implements IEventHandler {

    private StateMachine mStateMachine;

    public EventHandler(StateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    protected <NewEvent extends Event> NewEvent buildEvent(Class<NewEvent> eventTypeClass) {
        // Event.Builder.build throws IllegalEventPayloadException when this event type requires a
        // payload, which this overload never sets.
        return (NewEvent) new Event.Builder(eventTypeClass).build();
    }

    protected State buildState(State.Builder selectedTargetStateBuilder) {
        return mStateMachine.buildState(selectedTargetStateBuilder);
    }

    public StateMachine getStateMachine() {
        return mStateMachine;
    }

    /**
     * The payload is checked against the event's payload class inside build, so a mismatched type
     * throws here.
     */
    protected <NewEvent extends Event> NewEvent buildEvent(Class<NewEvent> eventTypeClass, Object payload) {
        return (NewEvent) new Event.Builder(eventTypeClass).setPayload(payload).build();
    }

    protected <NewState extends State> NewState buildState(Class<NewState> targetStateClass) {
        return (NewState) mStateMachine.buildState(State.builder(targetStateClass));
    }

    protected <NewState extends State> NewState buildState(Class<NewState> targetStateClass, Object payload) {
        return (NewState) mStateMachine.buildState(State.builder(targetStateClass).setPayload(payload));
    }

    /**
     * reuseLastState asks RootEventHandler to swap this new state for the stored instance of the
     * same class, if the state stack holds one.
     */
    protected <NewState extends State> NewState buildState(Class<NewState> targetStateClass, Object payload, boolean reuseLastState) {
        return (NewState) mStateMachine.buildState(State.builder(targetStateClass).setPayload(payload).setReuseLastState(reuseLastState));
    }

    /**
     * forceNotifyListeners is stored on the built state and read back through
     * shouldForceNotifyListeners.
     */
    protected <NewState extends State> NewState buildState(Class<NewState> targetStateClass, Object payload, boolean reuseLastState, boolean forceNotifyListeners) {
        return (NewState) mStateMachine.buildState(State.builder(targetStateClass).setPayload(payload)
                .setReuseLastState(reuseLastState)
                .setForceNotifyListeners(forceNotifyListeners));
    }

    protected <NewState extends State> NewState buildState(Class<NewState> targetStateClass, boolean reuseLastState) {
        return (NewState) mStateMachine.buildState(State.builder(targetStateClass).setReuseLastState(reuseLastState));
    }
}

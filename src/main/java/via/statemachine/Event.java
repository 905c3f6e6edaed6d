/*
 * Base class for events, which extends TypeAndPayload. Its Builder creates the event class by
 * reflection through its public no-arg constructor. It validates and attaches an optional payload,
 * then marks the instance as builder-created. Subclasses narrow which current states accept them
 * by overriding getSupportedCurrentStates, which allows every State by default, and
 * getExcludedCurrentStates, which excludes none by default.
 */
package via.statemachine;

import java.util.Collections;
import java.util.List;

import via.statemachine.exceptions.IllegalEventPayloadException;

/**
 * generic event that flows down the event handling chain
 */
public abstract class Event<Payload> extends TypeAndPayload<Payload> {

    public Event() {
    }

    public static class Builder {

        private Object mPayload = null;
        private Event mEvent;

        public <T extends Event> Builder(Class<T> t) {
            mEvent = TypeAndPayload.create(t);
        }

        /**
         * A null payload is never passed to setPayload, so the type and content checks run only
         * for non-null values. A required payload that is null throws before the event is marked
         * as built.
         */
        public Event build() throws IllegalEventPayloadException {
            if (mPayload != null) {
                mEvent.setPayload(mPayload);
            } else if (mEvent.isPayloadRequired()) {
                throw new IllegalEventPayloadException(mEvent, null, mEvent.getClass().getSimpleName() + "'s payload must not be null", "null", false);
            }
            mEvent.markAsCreatedByBuilder();
            return mEvent;
        }

        /**
         * Gives package code the instance before build has validated it or marked it as
         * builder-created.
         */
        Event getTemporaryEventWithTypeForException() {
            return mEvent;
        }

        public Builder setPayload(Object payload) {
            mPayload = payload;
            return this;
        }
    }

    public List<Class<? extends State>> getExcludedCurrentStates() {
        return Collections.emptyList();
    }

    /**
     * Override the method to supply preconditions when the Event can be accepted
     *
     * @return List of supported current states classes to accept and handle this Event
     */
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(State.class);
    }

    @Override
    protected void validatePayloadContent(Payload payload) throws IllegalEventPayloadException {
    }

    @Override
    protected void validatePayloadType(Payload payload) throws IllegalEventPayloadException {
        // Skips the check when there is no payload or no declared payload class. Otherwise a
        // payload that is not an instance of that class throws, reporting the expected and actual
        // class names.
        if (payload != null && getPayloadClassType() != null && !getPayloadClassType().isInstance(payload)) {
            throw new IllegalEventPayloadException(this, payload, getPayloadClassType() != null ? getPayloadClassType().getName() : "null", payload.getClass().getName(), false);
        }
    }


}

/*
 * Map key that routes an event to a handler when the current state is of a given class. Equality
 * and the hash both use the state class and the event class, so it works as a HashMap key.
 */
package via.statemachine;

import java.util.Objects;

/**
 * Pair consists of a State & Event
 */
public class StateEventPair {

    private Class<? extends State> mStateClass;

    private Class<? extends Event> mEventClass;

    public StateEventPair(Class<? extends State> mStateClass, Class<? extends Event> mEventClass) {
        this.mStateClass = mStateClass;
        this.mEventClass = mEventClass;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Compares the classes with equals, so a pair for a superclass never equals one for its
        // subclass. RootEventHandler does subclass matching for states itself, with isInstance.
        if (obj != null && StateEventPair.class.isInstance(obj)) {
            StateEventPair se = (StateEventPair) obj;
            if (getEventClass().equals(se.getEventClass())) {
                if (getStateClass().equals(se.getStateClass())) {
                    isEqual = true;
                }
            }
        }
        return isEqual;
    }

    public Class<? extends Event> getEventClass() {
        return mEventClass;
    }

    public Class<? extends State> getStateClass() {
        return mStateClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mStateClass, mEventClass);
    }
}

/*
 * Describes an event to fire: a name, the Event subclass and a payload object, with value equality
 * over all three fields.
 */
package via.rider.statemachine.viewaction;

import java.util.Objects;

import via.statemachine.Event;

public class EventSpec {

    private String name;
    private Class<? extends Event> eventClass;
    private Object payload;

    public Class<? extends Event> getEventClass() {
        return eventClass;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EventSpec other = (EventSpec) obj;
        // The name has no getter and matters only here and in hashCode, so specs with the same
        // class and payload but different names are not equal.
        return Objects.equals(name, other.name) &&
                Objects.equals(eventClass, other.eventClass) &&
                Objects.equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, eventClass, payload);
    }
}

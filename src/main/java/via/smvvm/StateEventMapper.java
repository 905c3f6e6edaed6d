package via.smvvm;

import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * Maps a state to the events fired by an alert dialog's positive and negative buttons; a null
 * payload makes the event go out without one.
 */
public interface StateEventMapper {

    default Object getPositiveEventPayload(State state, Class<? extends Event> positiveEvent) {
        return null;
    }

    default Object getNegativeEventPayload(State state, Class<? extends Event> negativeEvent) {
        return null;
    }

    /**
     * Returning null makes the click only log an error, with no event dispatched.
     */
    Class<? extends Event> getPositiveEventType(State state);

    /**
     * @return List of state classes for which an alert dialog payload is shown.
     */
    List<Class> getStatesWithoutDatabinding();

    Class<? extends Event> getNegativeEventType(State state);
}

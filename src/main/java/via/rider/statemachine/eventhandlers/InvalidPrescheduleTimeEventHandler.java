/*
 * Routes one event type, OnInvalidPrescheduleTimeEvent, to handleInvalidPrescheduleTime after the
 * inherited required-state check, and getHandledEvents advertises just that class.
 */
package via.rider.statemachine.eventhandlers;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.events.proposal.preschedule.error.OnInvalidPrescheduleTimeEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

public interface InvalidPrescheduleTimeEventHandler extends IEventHandler {

    State handleInvalidPrescheduleTime(@NonNull State state, @NonNull OnInvalidPrescheduleTimeEvent event);

    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        return Arrays.asList(
                OnInvalidPrescheduleTimeEvent.class
        );
    }

    @Override
    default State handleEvent(@NonNull State state, @NonNull Event event) {
        verifyRequiredState(state, event);

        if (OnInvalidPrescheduleTimeEvent.class.equals(event.getClass())) {
            return handleInvalidPrescheduleTime(state, ((OnInvalidPrescheduleTimeEvent) event));
        }

        // Reached when the event's exact class is not OnInvalidPrescheduleTimeEvent, including any
        // subclass of it, because Class.equals does not match subclasses.
        return null;
    }

}

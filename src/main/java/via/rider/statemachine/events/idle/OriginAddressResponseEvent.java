package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.loading.MapLoadingState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * Carries no payload and returns Void.class as its payload type.
 */
public class OriginAddressResponseEvent extends Event<Void> {

    /**
     * This event doesn't need data.
     */
    @Override
    public Class getPayloadClassType() {
        return Void.class;
    }

    /**
     * This event is relevant only for idle state, map loading state and default preschedule step state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Also accepted during MapLoadingState and DefaultPrescheduleStepState, so an origin
        // response that arrives during loading or at the preschedule step is still handled.
        return Arrays.asList(IdleState.class,
                             MapLoadingState.class,
                             DefaultPrescheduleStepState.class);
    }
}

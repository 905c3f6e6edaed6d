/*
 * Event whose payload is a ViaLatLng position. It is supported in three states: two from the idle
 * destination flow and DefaultPrescheduleStepState from the booking flow package.
 */
package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState;
import via.statemachine.Event;
import via.statemachine.State;

public class ClickSetDestinationEvent extends Event<ViaLatLng> {
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // This list mixes the idle-flow states SetDestinationState and SetOnMapDestinationState
        // with DefaultPrescheduleStepState from the booking flow.
        return Arrays.asList(SetDestinationState.class,
                             SetOnMapDestinationState.class,
                             DefaultPrescheduleStepState.class);
    }

    @Override
    public Class getPayloadClassType() {
        return ViaLatLng.class;
    }
}

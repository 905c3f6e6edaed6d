/*
 * Event for a click on the destination address in the bubble view. It reuses the parent click
 * event but overrides both state lists.
 */
package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState;
import via.statemachine.State;

/**
 * This Event is fired when the Destination Address label view in the Destination bubble view was clicked.
 */
public class ClickDestinationAddressBubbleViewEvent extends ClickDestinationAddressViewEvent {

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Unlike the parent, SetOnMapDestinationState is in the supported list, alongside
        // SetOriginState and SetDestinationState.
        return Arrays.asList(SetOriginState.class,
                SetDestinationState.class,
                SetOnMapDestinationState.class);
    }

    @Override
    public List<Class<? extends State>> getExcludedCurrentStates() {
        // The parent's excluded list contains SetOnMapDestinationState. This override leaves it
        // out so the exclusion doesn't clash with the state supported above. The other three
        // on-map states stay excluded.
        return Arrays.asList(SetOnMapOriginState.class,
                SetOnMapDestinationMapMovingState.class,
                SetOnMapOriginMapMovingState.class);
    }

    @Override
    public Class getPayloadClassType() {
        return null;
    }
}

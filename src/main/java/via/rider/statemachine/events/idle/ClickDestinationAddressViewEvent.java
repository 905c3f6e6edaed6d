/*
 * Event with no payload for a click on the destination address view. It names two states where it
 * is supported and four on-map states where it is excluded. The bubble-view subclass changes both
 * of these lists.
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
import via.statemachine.Event;
import via.statemachine.State;

public class ClickDestinationAddressViewEvent extends Event<Void> {

    public ClickDestinationAddressViewEvent() {
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Only SetDestinationState and SetOriginState are listed. Both are also named in the
        // subclass's own supported list.
        return Arrays.asList(SetDestinationState.class,
                             SetOriginState.class);
    }

    @Override
    public List<Class<? extends State>> getExcludedCurrentStates() {
        // All four on-map states are excluded: origin and destination, each in a still and a
        // map-moving variant.
        return Arrays.asList(SetOnMapOriginState.class,
                             SetOnMapDestinationState.class,
                             SetOnMapDestinationMapMovingState.class,
                             SetOnMapOriginMapMovingState.class);
    }

    @Override
    public Class getPayloadClassType() {
        // This method returns null rather than Void.class to report that the event has no payload.
        return null;
    }
}

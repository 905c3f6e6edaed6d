/*
 * Map-ready variant of the destination moving state. It extends SetDestinationMapMovingState as a
 * raw type, so it has no payload type parameter and inherits the parent's generic methods in raw
 * form.
 */
package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.states.interfaces.MapReadyAndMovingStateInterface;

/**
 * Reverses the parent's hidden destination button, and animates the addresses view in.
 */
public class DestinationMapReadyAndMovingState extends SetDestinationMapMovingState implements MapReadyAndMovingStateInterface {

    @Override
    public AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }

    @Override
    public AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}

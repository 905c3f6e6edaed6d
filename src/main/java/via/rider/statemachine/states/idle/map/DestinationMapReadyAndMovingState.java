package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.states.interfaces.MapReadyAndMovingStateInterface;

/**
 * Keeps the destination button its parent hides, and additionally animates the origin button and
 * addresses view in.
 */
public class DestinationMapReadyAndMovingState extends SetDestinationMapMovingState implements MapReadyAndMovingStateInterface {

    @Override
    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }

    @Override
    public AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}

/*
 * Origin counterpart of the map-ready moving state. It extends the raw SetOriginMapMovingState and
 * sets the origin button back to ANIMATE_VISIBLE after the parent hid it, while the addresses view
 * stays visible.
 */
package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.states.interfaces.MapReadyAndMovingStateInterface;

public class OriginMapReadyAndMovingState extends SetOriginMapMovingState implements MapReadyAndMovingStateInterface {

    @Override
    public AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }

    @Override
    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}

/*
 * Origin-selection state while the map is moving: it marks itself with MapMovingStateInterface and
 * animates the addresses view in.
 */
package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.interfaces.MapMovingStateInterface;

public class SetOriginMapMovingState<Payload extends IdleStatePayload> extends SetOriginState<Payload>
        implements MapMovingStateInterface<Payload> {

    /**
     * Hides the origin button that SetOriginState shows, so the button goes away while the map
     * moves; OriginMapReadyAndMovingState shows it again.
     */
    @Override
    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_INVISIBLE;
    }

    @Override
    public AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}

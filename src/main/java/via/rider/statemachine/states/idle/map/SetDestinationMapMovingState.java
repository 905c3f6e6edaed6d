/*
 * Destination-selection state while the map is moving: it marks itself with
 * MapMovingStateInterface and animates the addresses view in.
 */
package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.interfaces.MapMovingStateInterface;

public class SetDestinationMapMovingState<Payload extends IdleStatePayload> extends SetDestinationState<Payload>
        implements MapMovingStateInterface<Payload> {

    /**
     * Hides the destination button that SetDestinationState shows, so the button goes away while
     * the map moves; DestinationMapReadyAndMovingState shows it again.
     */
    @Override
    public AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.ANIMATE_INVISIBLE;
    }

    @Override
    public AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}

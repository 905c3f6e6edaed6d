/*
 * Supplies idle-state defaults for the origin and destination buttons and the addresses view;
 * implementing states override any of them individually.
 */
package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;
import via.statemachine.StateInterface;

public interface IdleStateInterface<Payload extends IdleStatePayload> extends StateInterface<Payload> {

    /**
     * The origin and destination button defaults both animate to invisible.
     */
    default AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_INVISIBLE;
    }

    default AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.ANIMATE_INVISIBLE;
    }

    /**
     * The addresses view is the one default that animates to visible.
     */
    default AnimatedVisibility getAddressesViewVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }

    /**
     * Both clickability defaults return true, so a state must override them to disable either
     * button.
     */
    default boolean getSetOriginButtonClickable() {
        return true;
    }

    default boolean getSetDestinationButtonClickable() {
        return true;
    }
}

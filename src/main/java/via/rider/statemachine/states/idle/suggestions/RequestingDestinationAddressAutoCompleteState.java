/*
 * Destination-editing state whose only change is reporting the address suggestions progress
 * indicator as shown.
 */
package via.rider.statemachine.states.idle.suggestions;

import android.view.View;

import via.rider.statemachine.payload.EditIdleAddressStatePayload;

public class RequestingDestinationAddressAutoCompleteState<Payload extends EditIdleAddressStatePayload> extends EditDestinationAddressState<Payload> {
    /**
     * Returns View.VISIBLE unconditionally and never reads the payload.
     */
    public int getAddressesSuggestionsProgressVisibility() {
        return View.VISIBLE;
    }
}

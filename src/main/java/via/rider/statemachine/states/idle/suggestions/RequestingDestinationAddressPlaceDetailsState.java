/*
 * Extends the destination autocomplete-request state, keeping its behaviour and re-declaring the
 * progress visibility method.
 */
package via.rider.statemachine.states.idle.suggestions;

import android.view.View;

import via.rider.statemachine.payload.EditIdleAddressStatePayload;

public class RequestingDestinationAddressPlaceDetailsState<Payload extends EditIdleAddressStatePayload> extends RequestingDestinationAddressAutoCompleteState<Payload> {

    /**
     * Returns the same View.VISIBLE as the parent, so the result is unchanged.
     */
    @Override
    public int getAddressesSuggestionsProgressVisibility() {
        return View.VISIBLE;
    }
}

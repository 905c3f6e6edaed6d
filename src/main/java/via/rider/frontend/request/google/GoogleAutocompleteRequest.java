/*
 * Direct place-autocomplete call to the Google API: the constructor packs the inputs into a
 * PlacesAutocompleteRequest body, and getCall unpacks them into the Retrofit call's arguments.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.PlacesAutocompleteRequest;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

class GoogleAutocompleteRequest extends RiderBaseRequest<GoogleGeocodeWebResponse, PlacesAutocompleteRequest> {

    GoogleAutocompleteRequest(final String address, String apiKey, String radius, String location,
                              final ResponseListener<GoogleGeocodeWebResponse> responseListener,
                              final ErrorListener errorListener,
                              String sessionToken) {
        // The body takes the key before the address, the reverse of this constructor's parameter
        // order.
        super(new PlacesAutocompleteRequest(apiKey, address, radius, location, sessionToken), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GoogleGeocodeWebResponse> getCall() {
        // The Retrofit method takes location before radius, so the values are read from the body
        // in that order rather than in the constructor's order.
        return getGoogleApi().getAutocomplete(getRequestBody().getAddress(), getRequestBody().getKey(),
                getRequestBody().getLocation(),
                getRequestBody().getRadius(),
                getRequestBody().getSessionToken());
    }
}

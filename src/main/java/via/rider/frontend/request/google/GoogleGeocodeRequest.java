/*
 * Direct geocode call to the Google API, sending the address and key held in a GeocodeRequestBody.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.GeocodeRequestBody;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

class GoogleGeocodeRequest extends RiderBaseRequest<GoogleGeocodeResponse, GeocodeRequestBody> {

    GoogleGeocodeRequest(String sessionToken, String address, String apiKey,
                         final ResponseListener<GoogleGeocodeResponse> responseListener,
                         final ErrorListener errorListener) {
        // GeocodeRequestBody takes the key before the address, swapping this constructor's order.
        super(new GeocodeRequestBody(sessionToken, apiKey, address), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GoogleGeocodeResponse> getCall() {
        // The session token stored in the body is not one of this call's arguments; only key and
        // address are sent.
        return getGoogleApi().getGoogleGeocode(getRequestBody().getKey(), getRequestBody().getAddress());
    }
}

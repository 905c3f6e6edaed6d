/*
 * Direct walking-directions call to the Google API, built from a DirectionsRequestBody that holds
 * the session token, both end points and the API key.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.DirectionsRequestBody;
import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

class GoogleDirectionsRequest extends RiderBaseRequest<GoogleDirectionsResponse, DirectionsRequestBody> {

    GoogleDirectionsRequest(String sessionToken, LatLng origin, LatLng destination, String apiKey,
                            final ResponseListener<GoogleDirectionsResponse> responseListener,
                            final ErrorListener errorListener) {
        // The LatLng points are handed to DirectionsRequestBody as given; its getters return
        // Strings, which is what getCall passes on.
        super(new DirectionsRequestBody(sessionToken, origin, destination, apiKey), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GoogleDirectionsResponse> getCall() {
        DirectionsRequestBody body = getRequestBody();

        // Only origin, destination and key are arguments of this call.
        return getGoogleApi().getDirections(body.getOrigin(), body.getDestination(), body.getApiKey());
    }
}

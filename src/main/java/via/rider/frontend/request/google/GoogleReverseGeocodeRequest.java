package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.ReverseGeocodeRequestBody;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Calls Google's reverse-geocode endpoint directly with the API key and the raw coordinate string
 * from a ReverseGeocodeRequestBody. The session token is stored in the body, but the call sends
 * only the key and the coordinates. Unlike the proxy version, the "lat,lng" string is passed
 * through without being split or parsed, so a malformed value is not rejected on the device.
 */
class GoogleReverseGeocodeRequest extends RiderBaseRequest<GoogleGeocodeResponse, ReverseGeocodeRequestBody> {

    GoogleReverseGeocodeRequest(String sessionToken, String mLatLng, String key,
                                ResponseListener<GoogleGeocodeResponse> responseListener, ErrorListener errorListener) {
        super(new ReverseGeocodeRequestBody(sessionToken, key, mLatLng),
                responseListener,
                errorListener);
    }

    @NonNull
    @Override
    protected Call<GoogleGeocodeResponse> getCall() {
        return getGoogleApi()
                .getGoogleReverseGeocode(getRequestBody().getKey(), getRequestBody().getLatLng());
    }
}

package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.PlaceDetailsRequestBody;
import via.rider.frontend.response.GooglePlacesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Fetches place details for one place id straight from the Google API, carrying the session token,
 * place id and key in a PlaceDetailsRequestBody.
 */
class GooglePlacesRequest extends RiderBaseRequest<GooglePlacesResponse, PlaceDetailsRequestBody> {
    GooglePlacesRequest(String sessionToken, String placeId, String googleMapsKey,
                        ResponseListener<GooglePlacesResponse> responseListener, ErrorListener errorListener) {
        // LocationOfPlaceProxyRequest fills the last two body slots with the focus point and the
        // place data source. This direct call leaves them null, and getCall sends only the place
        // id, key and session token.
        super(
            new PlaceDetailsRequestBody(sessionToken, placeId, googleMapsKey, null, null),
            responseListener,
            errorListener);
    }

    @NonNull
    @Override
    protected Call<GooglePlacesResponse> getCall() {
        return getGoogleApi()
                .getPlaces(getRequestBody().getPlaceId(), getRequestBody().getKey(), getRequestBody().getSessionToken());
    }
}

/*
 * Direct snap-to-road call to the Google API for a path, with an interpolate flag and an API key,
 * all carried in a SnapToRoadsRequest body.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.SnapToRoadsRequest;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

class GoogleSnapToRoadRequest extends RiderBaseRequest<GoogleSnapToRoadResponse, SnapToRoadsRequest> {

    GoogleSnapToRoadRequest(final LatLng path, boolean interpolate, String apiKey,
                            final ResponseListener<GoogleSnapToRoadResponse> responseListener,
                            final ErrorListener errorListener) {
        // The single LatLng path and the flag are stored in the body and read back unchanged by
        // getCall.
        super(new SnapToRoadsRequest(path, interpolate, apiKey), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GoogleSnapToRoadResponse> getCall() {
        // ViaSnapToRoadRequest.getGoogleCall builds this same call to obtain the URL query
        // parameters it forwards.
        return getGoogleApi().getSnapToRoad(getRequestBody().getPath(), getRequestBody().getInterpolate(), getRequestBody().getKey());
    }
}

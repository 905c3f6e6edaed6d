/*
 * Fetches walking directions through the proxy geocode API. The body is the same
 * DirectionsRequestBody the direct request uses, and getCall splits its string end points into
 * numbers for the proxy endpoint.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.DirectionsRequestBody;
import via.rider.frontend.response.geocode.walking_directions_by_locations.WalkingDirectionsByLocationsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.DeviceInfo;

class ViaDirectionsRequest extends ViaBaseRequest<WalkingDirectionsByLocationsResponse, DirectionsRequestBody> {

    ViaDirectionsRequest(String sessionToken,
                         WhoAmI whoAmI,
                         Long cityId,
                         ClientInfo clientDetails,
                         LatLng origin,
                         LatLng destination,
                         String apiKey,
                         final ResponseListener<WalkingDirectionsByLocationsResponse> responseListener,
                         final ErrorListener errorListener) {
        // The API key is stored in the body but is not among the arguments getCall sends on this
        // path.
        super(new DirectionsRequestBody(sessionToken, origin, destination, apiKey), whoAmI, cityId, clientDetails, responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<WalkingDirectionsByLocationsResponse> getCall() {
        DirectionsRequestBody body = getRequestBody();

        // Each end point is a comma-separated string. The first and second parts are parsed and
        // passed in that order; fewer than two parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] startCoordinates = body.getOrigin().split(",");
        String[] endCoordinates = body.getDestination().split(",");

        // The start point's two values come before the end point's, and the device client ID and
        // session token close the argument list.
        return getViaGeocodeApi().getWalkingDirectionsByLocations("lite",
                Double.parseDouble(startCoordinates[0]), Double.parseDouble(startCoordinates[1]),
                Double.parseDouble(endCoordinates[0]), Double.parseDouble(endCoordinates[1]),
                "metric",
                false,
                DeviceInfo.getClientId(getContext()), body.getSessionToken());
    }
}

/*
 * Builds a walking-directions request between two points, sent either to the Google directions API
 * or through the proxy's walking-directions endpoint, with ProxyableRequestFactory choosing
 * between them. Origin, destination, key and session token are fixed at construction, and the
 * proxy result, a WalkingDirectionsByLocationsResponse, is mapped by WalkingDirectionsMapper into
 * the GoogleDirectionsResponse the caller's listener takes.
 */
package via.rider.frontend.request.google;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.frontend.response.geocode.walking_directions_by_locations.WalkingDirectionsByLocationsResponse;
import via.rider.frontend.response.geocode.walking_directions_by_locations.WalkingDirectionsMapper;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.ApplicationUtils;

/**
 * Use this class to get GoogleDirectionsRequest or ViaDirectionsRequest depending on what is currently supported.
 */
public class DirectionsRequestFactory extends ProxyableRequestFactory<GoogleDirectionsRequest, ViaDirectionsRequest, GoogleDirectionsResponse> {
    /**
     * Taken from ApplicationUtils once in the constructor, so every request from this factory
     * shares the token.
     */
    private final String sessionToken;
    private final LatLng origin;
    private final LatLng destination;
    private final String apiKey;

    public DirectionsRequestFactory(Context context, LatLng origin, LatLng destination, String apiKey) {
        sessionToken = ApplicationUtils.getInstance(context).getSessionToken();
        this.origin = origin;
        this.destination = destination;
        this.apiKey = apiKey;
    }

    @Override
    protected GoogleDirectionsRequest getDirectRequest(ResponseListener<GoogleDirectionsResponse> okListener, ErrorListener errorListener) {
        // The direct request gets the same values as the proxy request, minus identity, city and
        // client details.
        return new GoogleDirectionsRequest(sessionToken, origin, destination, apiKey, okListener, errorListener);
    }

    @Override
    protected ViaDirectionsRequest getProxyRequest(WhoAmI whosAsking, Long cityId, ClientInfo clientDetails, ResponseListener<GoogleDirectionsResponse> okListener, ErrorListener errorListener) {
        // Note the argument order: the session token comes first here, unlike
        // ViaAutocompleteRequest where it comes last. The lambda converts the proxy response
        // before it reaches okListener, and errorListener is passed straight through.
        return new ViaDirectionsRequest(sessionToken, whosAsking, cityId, clientDetails, origin, destination, apiKey, (WalkingDirectionsByLocationsResponse response) -> {
            okListener.onResponse(WalkingDirectionsMapper.INSTANCE.mapToGoogleDirectionsResponse(response));
        }, errorListener);
    }
}

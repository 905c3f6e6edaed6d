/*
 * Builds a snap-to-road request, direct or through the proxy, from a path, an interpolate flag and
 * an API key. Unlike the other factories here it needs no Context or session token, and both paths
 * return GoogleSnapToRoadResponse, so the caller's listener is passed through without any mapping.
 */
package via.rider.frontend.request.google;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class SnapToRoadRequestFactory extends ProxyableRequestFactory<GoogleSnapToRoadRequest, ViaSnapToRoadRequest, GoogleSnapToRoadResponse> {

    /**
     * Set only in the constructor; every request this factory creates uses these same three
     * values.
     */
    private LatLng path;
    private boolean interpolate;
    private String key;

    public SnapToRoadRequestFactory(LatLng path, boolean interpolate, String apiKey) {
        this.path = path;
        this.interpolate = interpolate;
        this.key = apiKey;
    }

    @Override
    protected GoogleSnapToRoadRequest getDirectRequest(ResponseListener<GoogleSnapToRoadResponse> okListener, ErrorListener errorListener) {
        // Plain pass-through of the stored values to the direct request.
        return new GoogleSnapToRoadRequest(path, interpolate, key, okListener, errorListener);
    }

    @Override
    protected ViaSnapToRoadRequest getProxyRequest(WhoAmI whosAsking, Long cityId, ClientInfo clientDetails, ResponseListener<GoogleSnapToRoadResponse> okListener, ErrorListener errorListener) {
        // The okListener goes straight through because the proxy request already yields
        // GoogleSnapToRoadResponse.
        return new ViaSnapToRoadRequest(whosAsking, cityId, clientDetails, path, interpolate, key, okListener, errorListener);
    }
}

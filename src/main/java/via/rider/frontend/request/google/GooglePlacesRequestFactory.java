/*
 * Builds either a direct Google place-details request or a Via proxy request for one place id, and
 * makes both report a GooglePlacesResponse to the caller's listener. The direct path uses the
 * session token read at construction. The proxy path reads the application's current token when it
 * is built and then resets it, so the two paths can send different tokens. The focus point is
 * optional and reaches only the proxy request.
 */
package via.rider.frontend.request.google;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.GooglePlacesResponse;
import via.rider.frontend.response.geocode.location_of_place.LocationOfPlaceMapper;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.ApplicationUtils;

public class GooglePlacesRequestFactory extends ProxyableRequestFactory<GooglePlacesRequest, LocationOfPlaceProxyRequest, GooglePlacesResponse> {
    private final String placeId;
    private final String placeDataSource;
    private final String key;
    private final String sessionToken;
    /**
     * May be null. LocationOfPlaceProxyRequest reads its lat and lng through a null fallback.
     */
    @Nullable
    private final ViaLatLng focusPoint;

    public GooglePlacesRequestFactory(Context appContext, String placeId, String placeDatSource, String key, ViaLatLng focusPoint) {
        this.sessionToken =  ApplicationUtils.getInstance(appContext).getSessionToken();
        this.placeId = placeId;
        this.placeDataSource = placeDatSource;
        this.key = key;
        this.focusPoint = focusPoint;
    }

    @Override
    protected GooglePlacesRequest getDirectRequest(ResponseListener<GooglePlacesResponse> listener, ErrorListener errorListener) {
        return new GooglePlacesRequest(sessionToken, placeId, key, listener, errorListener);
    }

    @Override
    protected LocationOfPlaceProxyRequest getProxyRequest(WhoAmI whoAmI, Long lastServerTimeStamp, ClientInfo clientInfo, ResponseListener<GooglePlacesResponse> listener, ErrorListener errorListener) {
        ApplicationUtils appUtils = ApplicationUtils.getInstance(ViaRiderApplication.getInstance());
        String stateToken = appUtils.getSessionToken();
        // The token is read before the reset, so this request carries the value that was current
        // until now. Each proxy request built here calls the reset again.
        appUtils.resetSessionToken();
        // The proxy answers with a LocationOfPlaceResponse, so the listener is wrapped to convert
        // that through LocationOfPlaceMapper into the GooglePlacesResponse the caller expects.
        return new LocationOfPlaceProxyRequest(stateToken, whoAmI, lastServerTimeStamp, clientInfo, placeId, placeDataSource, key,
                result -> listener.onResponse(LocationOfPlaceMapper.INSTANCE.mapToGooglePlacesResponse(result)),
                errorListener, focusPoint);
    }
}

/*
 * Produces two forms of a reverse-geocode lookup for one coordinate string: a direct Google
 * request and a Via proxy request. Both use the session token captured at construction and the
 * same coordinates and key. Both deliver a GoogleGeocodeResponse to the caller's listener, so the
 * caller handles one response type whichever form runs.
 */
package via.rider.frontend.request.google;

import android.content.Context;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationMapper;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.ApplicationUtils;

/**
 * Factory class for building the {@link GoogleReverseGeocodeRequest}.
 */
public class GoogleGeocodeRequestFactory extends ProxyableRequestFactory<GoogleReverseGeocodeRequest, AddressOfLocationProxyRequest, GoogleGeocodeResponse> {
    private final String sessionToken;
    private final String latLng;
    private final String apiKey;

    public GoogleGeocodeRequestFactory(Context applicationContext, String latLng, String apiKey) {
        // The token is read once here, and every request this factory builds reuses it, even if
        // the application's token changes later.
        sessionToken = ApplicationUtils.getInstance(applicationContext).getSessionToken();
        this.latLng = latLng;
        this.apiKey = apiKey;
    }

    /**
     * Builds a {@link GoogleReverseGeocodeRequest} with session token, API key, and LatLng.
     */
    @Override
    public GoogleReverseGeocodeRequest getDirectRequest(ResponseListener<GoogleGeocodeResponse> listener, ErrorListener errorListener) {
        return new GoogleReverseGeocodeRequest(sessionToken, latLng, apiKey, listener, errorListener);
    }

    @Override
    protected AddressOfLocationProxyRequest getProxyRequest(WhoAmI whoAmI, Long lastServerTimeStamp, ClientInfo clientInfo, ResponseListener<GoogleGeocodeResponse> listener, ErrorListener errorListener) {
        // The proxy replies with an AddressOfLocationResponse, so the listener is wrapped to
        // convert that through AddressOfLocationMapper before passing it on. Errors go to
        // errorListener unchanged.
        return new AddressOfLocationProxyRequest(sessionToken, whoAmI, lastServerTimeStamp, clientInfo, latLng, apiKey,
                result -> listener.onResponse(AddressOfLocationMapper.INSTANCE.mapToGoogleGeocodeResponse(result)),
                errorListener);
    }
}

/*
 * Builds a place-autocomplete request for a typed address, sent either straight to the Google API
 * or through the proxy geocode search, and ProxyableRequestFactory.createRequest chooses which.
 * Both paths end in a GoogleGeocodeWebResponse delivered to the caller's listener: the proxy path
 * converts its SearchResponse with SearchResponseMapper before forwarding it. All inputs are
 * captured in the constructor, so both request kinds are built from identical values.
 */
package via.rider.frontend.request.google;

import android.content.Context;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.frontend.response.geocode.search.SearchResponse;
import via.rider.frontend.response.geocode.search.SearchResponseMapper;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.ApplicationUtils;

/**
 * Use this class to get GoogleAutocompleteRequest or ViaAutocompleteRequest depending on what is currently supported.
 */
public class AutocompleteRequestFactory extends ProxyableRequestFactory<GoogleAutocompleteRequest, ViaAutocompleteRequest, GoogleGeocodeWebResponse> {
    /**
     * The session token is read once in the constructor and reused for every request this factory
     * creates.
     */
    private final String sessionToken;
    private final String address;
    private final String key;
    private final String radius;
    private final String location;

    public AutocompleteRequestFactory(Context context, String address, String key, String radius, String location) {
        // A Context is needed only to reach ApplicationUtils for the session token; it is not kept
        // afterwards.
        sessionToken = ApplicationUtils.getInstance(context).getSessionToken();
        this.address = address;
        this.key = key;
        this.radius = radius;
        this.location = location;
    }

    @Override
    protected GoogleAutocompleteRequest getDirectRequest(ResponseListener<GoogleGeocodeWebResponse> okListener, ErrorListener errorListener) {
        return new GoogleAutocompleteRequest(address, key, radius, location, okListener, errorListener, sessionToken);
    }

    @Override
    protected ViaAutocompleteRequest getProxyRequest(WhoAmI whosAsking, Long cityId, ClientInfo clientDetails, ResponseListener<GoogleGeocodeWebResponse> okListener, ErrorListener errorListener) {
        // The lambda adapts the proxy's SearchResponse into the GoogleGeocodeWebResponse the
        // caller expects, so the caller's listener works the same whichever path was taken; errors
        // go to errorListener untouched.
        return new ViaAutocompleteRequest(whosAsking, cityId, clientDetails, address, key, radius, location, (SearchResponse response) -> {
            okListener.onResponse(SearchResponseMapper.INSTANCE.mapToGoogleGeocodeWebResponse(response));
        }, errorListener, sessionToken);
    }
}

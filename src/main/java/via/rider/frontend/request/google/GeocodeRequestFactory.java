/*
 * Builds a request that resolves an address to a location, sent either to the Google geocode API
 * or through the proxy's location-of-address endpoint, as ProxyableRequestFactory decides. The
 * proxy result, a LocationOfAddressResponse, is turned into a GoogleGeocodeResponse by
 * LocationOfAddressMapper, so callers always receive the Google response type.
 */
package via.rider.frontend.request.google;

import android.content.Context;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.frontend.response.geocode.location_of_address.LocationOfAddressMapper;
import via.rider.frontend.response.geocode.location_of_address.LocationOfAddressResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.ApplicationUtils;

/**
 * Use this class to get GoogleGeocodeRequest or ViaGeocodeRequest depending on what is currently supported.
 */
public class GeocodeRequestFactory extends ProxyableRequestFactory<GoogleGeocodeRequest, ViaGeocodeRequest, GoogleGeocodeResponse> {
    /**
     * Read from ApplicationUtils once at construction and shared by both request kinds.
     */
    private final String sessionToken;
    private final String address;
    private final String apiKey;

    public GeocodeRequestFactory(Context context, String address, String apiKey) {
        sessionToken = ApplicationUtils.getInstance(context).getSessionToken();
        this.address = address;
        this.apiKey = apiKey;
    }

    @Override
    protected GoogleGeocodeRequest getDirectRequest(ResponseListener<GoogleGeocodeResponse> okListener, ErrorListener errorListener) {
        // Needs only the stored address, key and token plus the listeners; identity and city apply
        // only to the proxy path.
        return new GoogleGeocodeRequest(sessionToken, address, apiKey, okListener, errorListener);
    }

    @Override
    protected ViaGeocodeRequest getProxyRequest(WhoAmI whosAsking, Long cityId, ClientInfo clientDetails, ResponseListener<GoogleGeocodeResponse> okListener, ErrorListener errorListener) {
        // The mapping lambda is what lets a proxy response satisfy the caller's ResponseListener
        // typed for GoogleGeocodeResponse.
        return new ViaGeocodeRequest(sessionToken, whosAsking, cityId, clientDetails, address, apiKey, (LocationOfAddressResponse response) -> {
            okListener.onResponse(LocationOfAddressMapper.INSTANCE.mapToGoogleGeocodeResponse(response));
        }, errorListener);
    }
}

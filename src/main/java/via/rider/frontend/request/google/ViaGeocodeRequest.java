/*
 * Resolves an address to a location through the proxy geocode API, using the same
 * GeocodeRequestBody as the direct request but sending only the address, the device client ID and
 * the session token from it.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.GeocodeRequestBody;
import via.rider.frontend.response.geocode.location_of_address.LocationOfAddressResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.DeviceInfo;

class ViaGeocodeRequest extends ViaBaseRequest<LocationOfAddressResponse, GeocodeRequestBody> {
    ViaGeocodeRequest(String sessionToken, WhoAmI whoAsking, Long cityId, ClientInfo clientInfo,
                      String address, String apiKey,
                      final ResponseListener<LocationOfAddressResponse> responseListener,
                      final ErrorListener errorListener) {
        // The body takes the key before the address, as in GoogleGeocodeRequest.
        super(new GeocodeRequestBody(sessionToken, apiKey, address), whoAsking, cityId, clientInfo, responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<LocationOfAddressResponse> getCall() {
        GeocodeRequestBody body = getRequestBody();

        // Only the address and session token come from the body; the client ID is read from the
        // device each time a call is built.
        return getViaGeocodeApi().getLocationOfAddress("lite", body.getAddress(),
                "autocomplete",
                1,
                "google",
                DeviceInfo.getClientId(getContext()), body.getSessionToken());
    }
}

/*
 * Sends a reverse-geocode lookup for one coordinate pair through the Via geocode API instead of
 * calling Google directly. The constructor packs the session token, key and coordinate string into
 * a ReverseGeocodeRequestBody and hands identity, server timestamp and client info to
 * ViaBaseRequest. getCall later unpacks that body to build the Retrofit call.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ReverseGeocodeRequestBody;
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.DeviceInfo;

public class AddressOfLocationProxyRequest extends ViaBaseRequest<AddressOfLocationResponse, ReverseGeocodeRequestBody> {

    public AddressOfLocationProxyRequest(String stateToken, WhoAmI mWhoAMI, Long lastServerTimestamp, ClientInfo clientInfo, String mLatLng, String key, ResponseListener<AddressOfLocationResponse> responseListener, ErrorListener errorListener) {
        super(new ReverseGeocodeRequestBody(stateToken, key, mLatLng),
                mWhoAMI,
                lastServerTimestamp,
                clientInfo,
                responseListener,
                errorListener);
    }

    @NonNull
    @Override
    public Call<AddressOfLocationResponse> getCall() {
        ReverseGeocodeRequestBody requestBody = getRequestBody();
        // The coordinate string must be "lat,lng": "40.7,-74.0" splits into 40.7 and -74.0. With
        // no comma, reading index 1 throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // makes Float.parseFloat throw NumberFormatException.
        String[] latAndLong = requestBody.getLatLng().split(",");
        return getViaGeocodeApi()
                .getAddressOfLocation(Float.parseFloat(latAndLong[0]), Float.parseFloat(latAndLong[1]), "lite", 1, "google", DeviceInfo.getClientId(getContext()), requestBody.getSessionToken());
    }

}

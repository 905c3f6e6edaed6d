/*
 * Looks up the coordinates of a place through the Via geocode API rather than through Google
 * directly. The constructor stores the session token, place id, key, optional focus point and
 * place data source in a PlaceDetailsRequestBody, and passes identity, timestamp and client info
 * to ViaBaseRequest. getCall reads them back to assemble the Retrofit call.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.body.PlaceDetailsRequestBody;
import via.rider.frontend.response.geocode.location_of_place.LocationOfPlaceResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.DeviceInfo;

class LocationOfPlaceProxyRequest extends ViaBaseRequest<LocationOfPlaceResponse, PlaceDetailsRequestBody> {


    LocationOfPlaceProxyRequest(String stateToken, WhoAmI whoAmI, Long lastServerTimeStamp, ClientInfo clientInfo, String placeId, String placeDataSource, String key, ResponseListener<LocationOfPlaceResponse> listener, ErrorListener errorListener, ViaLatLng focusPoint) {
        super(new PlaceDetailsRequestBody(stateToken, placeId, key, focusPoint, placeDataSource),
                whoAmI,
                lastServerTimeStamp,
                clientInfo,
                listener,
                errorListener);
    }

    @NonNull
    @Override
    protected Call<LocationOfPlaceResponse> getCall() {
        PlaceDetailsRequestBody requestBody = getRequestBody();
        // The focus point may be null, since the factory marks it @Nullable. For that reason lat
        // and lng are read through resolveOrElse with null as the fallback, rather than read from
        // it directly.
        return getViaGeocodeApi()
                .getLocationOfPlace("lite",
                        ObjectUtils.resolveOrElse(() -> requestBody.getFocusPoint().getLat(), null),
                        ObjectUtils.resolveOrElse(() -> requestBody.getFocusPoint().getLng(), null),
                        ListUtils2.singletonList(requestBody.getPlaceDataSource() + "|" + requestBody.getPlaceId()),
                        DeviceInfo.getClientId(getContext()),
                        requestBody.getSessionToken());
    }
}

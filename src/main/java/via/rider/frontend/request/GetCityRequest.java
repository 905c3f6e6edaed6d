/*
 * Resolves the city for a map position. The constructor stores the display coordinates, rider id,
 * client info and identity in a LocationRequest2 and keeps a caller-chosen timeout. getCall passes
 * both the timeout and the body to ViaApi.getCity.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.body.LocationRequest2;
import via.rider.frontend.response.GetCityResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetCityRequest extends RiderBaseRequest<GetCityResponse, LocationRequest2> {

    /**
     * Timeout handed to getCity with every call this request builds. Its unit is set by that
     * endpoint method, not here.
     */
    private final long mTimeout;

    public GetCityRequest(ViaLatLng displayLatLng, Long riderId, ClientInfo clientInfo, WhoAmI whoAmI, long timeout,
                          ResponseListener<GetCityResponse> listener, ErrorListener errorListener) {
        super(new LocationRequest2(displayLatLng, riderId, clientInfo, whoAmI), listener,errorListener);
        mTimeout = timeout;
    }

    @NonNull
    @Override
    protected Call<GetCityResponse> getCall() {
        return getViaApi().getCity(mTimeout, getRequestBody());
    }
}

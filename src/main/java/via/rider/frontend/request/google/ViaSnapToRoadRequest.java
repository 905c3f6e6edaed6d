/*
 * Snap-to-road through the proxy. It first builds the direct Google call, reads that call's URL
 * query parameters, drops the API key, and wraps the rest with the caller's identity, city and
 * client details in an ApiProxyRequest. Unlike the other proxy requests here, the response type is
 * the same as the direct one, so there is no mapping step.
 */
package via.rider.frontend.request.google;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ApiProxyRequest;
import via.rider.frontend.request.body.SnapToRoadsRequest;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.UrlQueryParser;

class ViaSnapToRoadRequest extends ViaBaseRequest<GoogleSnapToRoadResponse, SnapToRoadsRequest> {

    ViaSnapToRoadRequest(WhoAmI whosAsking, Long cityId, ClientInfo clientDetails, final LatLng path,
                         boolean interpolate, String key,
                         final ResponseListener<GoogleSnapToRoadResponse> okListener,
                         final ErrorListener errorListener) {
        // The body is the same SnapToRoadsRequest the direct request uses, so both paths produce
        // the same query parameters.
        super(new SnapToRoadsRequest(path, interpolate, key), whosAsking, cityId, clientDetails,
                okListener, errorListener);
    }

    ApiProxyRequest createBody() {
        // Reuse the direct Google call's query parameters, without the API key
        HashMap<String, Object> requestParams = UrlQueryParser.parseQueryParameters(getGoogleCall().request().url());
        // Removing "key" does nothing if the URL had no such parameter.
        requestParams.remove("key");

        // getViaApiId supplies the fixed identifier this body carries.
        return new ApiProxyRequest(getWhosAsking(), getCityId(), getClientDetails(), requestParams, getViaApiId());
    }


    @NonNull
    @Override
    protected Call<GoogleSnapToRoadResponse> getCall() {
        // Each call builds a fresh body, so the parameters always reflect the current request
        // body.
        return getViaApi().getSnapToRoad(createBody());
    }

    /**
     * Protected and used here only to obtain the request URL; this class does not execute that
     * call.
     */
    protected Call<GoogleSnapToRoadResponse> getGoogleCall() {
        return getGoogleApi().getSnapToRoad(getRequestBody().getPath(), getRequestBody().getInterpolate(), getRequestBody().getKey());
    }

    /**
     * Protected, so a subclass can supply a different identifier for the proxy body.
     */
    protected int getViaApiId() {
        return 4;
    }
}

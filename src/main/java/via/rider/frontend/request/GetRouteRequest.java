package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RouteRequestBody;
import via.rider.frontend.response.GetRouteResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Fetches a route by id, with its own shorter retry policy.
 */
public class GetRouteRequest extends RiderBaseRequest<GetRouteResponse, RouteRequestBody> {

    /**
     * Constructor.
     *
     * @param riderId          the rider ID
     * @param whoAmI           The requestBody who am i details
     * @param errorListener    the error listener.
     * @param responseListener the response listener.
     * @param clientInfo       the requestBody client info.
     * @param routeId          the current route id of the ride.
     */
    public GetRouteRequest(WhoAmI whoAmI, Long riderId, String routeId, ClientInfo clientInfo, ResponseListener<GetRouteResponse> responseListener, ErrorListener errorListener) {
        // The body order is whoAmI, riderId, routeId, clientInfo.
        super(new RouteRequestBody(whoAmI, riderId, routeId, clientInfo), responseListener, errorListener);
        // Up to 3 retries starting at 3 and doubling, assuming the multiplier scales each delay:
        // 3, 6, 12.
        setRetryPolicy(RetryPolicy.newBuilder()
                .withInitialDelay(3)
                .withRetryMultiplier(2)
                .withMaxRetries(3)
                .build());
    }

    @NonNull
    @Override
    protected Call<GetRouteResponse> getCall() {
        return getViaApi().getRoute(getRequestBody());
    }
}

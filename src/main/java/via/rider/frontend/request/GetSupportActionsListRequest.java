/*
 * Requests the list of support actions for a ride, keyed by the ride id and its ride status. The
 * constructor assembles a BasicRideRequestBody and passes the listeners up, and getCall sends the
 * body to the getSupportActionsList endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.support.BasicRideRequestBody;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to get list of support actions
 * The request body is ${@link BasicRideRequestBody}
 * The response is ${@link GetSupportActionsListResponse}
 */

public class GetSupportActionsListRequest extends
    RiderBaseRequest<GetSupportActionsListResponse, BasicRideRequestBody> {

    public GetSupportActionsListRequest(final WhoAmI whoAmI,
                                        final Long locationId,
                                        final ClientInfo clientInfo,
                                        final String rideId,
                                        final Long rideStatus,
                                        final ResponseListener<GetSupportActionsListResponse> responseListener,
                                        final ErrorListener errorListener) {
        // Client info goes before the location id in the body, the reverse of the constructor's
        // parameters; the two have different types, so a swap fails to compile rather than sending
        // wrong data.
        super(new BasicRideRequestBody(whoAmI, clientInfo, locationId, rideId, rideStatus),
            responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<GetSupportActionsListResponse> getCall() {
        return getViaApi().getSupportActionsList(getRequestBody());
    }
}

/*
 * Fetches the details of one support action for a ride. The constructor builds a
 * RideActionWithIdRequestBody from identity, client info, location, ride id, series id and action
 * name, and getCall sends it to the getSupportActionDetails endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.support.RideActionWithIdRequestBody;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to get support action details.
 * The request body is ${@link RideActionWithIdRequestBody}
 * The response is ${@link GetSupportActionDetailsResponse}
 */

public class GetSupportActionDetailsRequest extends
    RiderBaseRequest<GetSupportActionDetailsResponse, RideActionWithIdRequestBody> {

    public GetSupportActionDetailsRequest(final WhoAmI whoAmI,
                                          final Long locationId,
                                          final ClientInfo clientInfo,
                                          final String rideId,
                                          final Long seriesId,
                                          final String action,
                                          final ResponseListener<GetSupportActionDetailsResponse> responseListener,
                                          final ErrorListener errorListener) {
        // The body expects client info before the location id, while the constructor lists
        // location first; seriesId is a boxed Long here, so a null can be passed through, unlike
        // the primitive long the trip support actions request takes.
        super(new RideActionWithIdRequestBody(whoAmI, clientInfo, locationId, rideId, seriesId, action),
            responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<GetSupportActionDetailsResponse> getCall() {
        return getViaApi().getSupportActionDetails(getRequestBody());
    }
}

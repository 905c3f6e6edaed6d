/*
 * Sends a request to run one support action on a ride. The constructor gathers identity, location,
 * client info, rider ride id, ride status id and action id into a RideActionRequestBody, and
 * getCall hands that body to the executeSupportAction endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.support.RideActionRequestBody;
import via.rider.frontend.response.ExecuteSupportActionResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST for execute the support action
 * The request body is ${@link RideActionRequestBody}
 * The response is ${@link ExecuteSupportActionResponse}
 */

public class ExecuteSupportActionRequest extends
    RiderBaseRequest<ExecuteSupportActionResponse, RideActionRequestBody> {

    public ExecuteSupportActionRequest(final WhoAmI whoAmI,
                                       final Long locationId,
                                       final ClientInfo clientInfo,
                                       final String riderRideId,
                                       final Long rideStatusId,
                                       final String actionId,
                                       final ResponseListener<ExecuteSupportActionResponse> responseListener,
                                       final ErrorListener errorListener) {
        // The body takes client info before the location id, the reverse of this constructor's
        // parameter order, so keep the two apart when editing either signature.
        super(new RideActionRequestBody(whoAmI, clientInfo, locationId, riderRideId, rideStatusId, actionId),
            responseListener, errorListener);
    }

    /**
     * The class holds no fields of its own and reads the stored body back through getRequestBody.
     */
    @Override
    @NonNull
    protected Call<ExecuteSupportActionResponse> getCall() {
        return getViaApi().executeSupportAction(getRequestBody());
    }
}

/*
 * Fetches the rider's recurring prescheduled ride series. The constructor builds a body from
 * identity, rider id and client info, and getCall sends it to getRecurringPreScheduledRide, typed
 * for a PrescheduledRecurringSeriesRidesResponse.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.IntermodalSecondLegBody;
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetRecurringPreScheduledRideRequest extends RiderBaseRequest<PrescheduledRecurringSeriesRidesResponse, IntermodalSecondLegBody> {

    public GetRecurringPreScheduledRideRequest(WhoAmI whoAmI,
                                               Long riderId,
                                               ClientInfo clientInfo,
                                               ResponseListener<PrescheduledRecurringSeriesRidesResponse> responseListener,
                                               ErrorListener errorListener) {
        // The body type is IntermodalSecondLegBody, yet only the three common values are set. No
        // ride id or series id is sent, so the request is scoped to the rider alone.
        super(new IntermodalSecondLegBody(whoAmI, riderId, clientInfo), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledRecurringSeriesRidesResponse> getCall() {
        return getViaApi().getRecurringPreScheduledRide(getRequestBody());
    }
}

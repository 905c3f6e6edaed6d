/*
 * Cancels a prescheduled ride that belongs to a recurring series. The constructor builds a
 * CancelPrescheduledRideRequest from the rider id, ride id, a cancel-all flag, client info and a
 * free-text reason. getCall posts it to ViaApi.cancelRecurringPreScheduledRide.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.CancelPrescheduledRideRequest;
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class CancelRecurringPrescheduledRideRequest extends RiderBaseRequest<CancelPrescheduledRecurringSeriesRideResponse, CancelPrescheduledRideRequest> {

    /**
     * Both listeners are marked nullable, so callers may pass null for either. cancelAll is a
     * boxed Boolean and may also be null; it is forwarded without a default.
     */
    public CancelRecurringPrescheduledRideRequest(WhoAmI whoAmI, Long riderId, Long rideId, Boolean cancelAll,
                                                  ClientInfo clientInfo, String cancellationReason,
                                                  @Nullable ResponseListener<CancelPrescheduledRecurringSeriesRideResponse> listener, @Nullable ErrorListener errorListener) {
        super(new CancelPrescheduledRideRequest(whoAmI, riderId, rideId, cancelAll, clientInfo, cancellationReason), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<CancelPrescheduledRecurringSeriesRideResponse> getCall() {
        return getViaApi().cancelRecurringPreScheduledRide(getRequestBody());
    }
}

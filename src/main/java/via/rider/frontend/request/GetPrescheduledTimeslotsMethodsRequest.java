/*
 * Requests prescheduled-timeslot methods for a trip. The constructor builds an
 * OriginDestinationRequest from identity, rider id, client info and the pickup and dropoff points,
 * and getCall sends it to getPrescheduledTimeslotsMethods. GetPrescheduledTimeslotsRequest
 * differs: it uses a DailyTimeslotRequestBody and can add a service type and a service id.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.body.OriginDestinationRequest;
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetPrescheduledTimeslotsMethodsRequest extends RiderBaseRequest<PrescheduledTimeslotsMethodsResponse, OriginDestinationRequest> {

    /**
     * Constructor.
     *
     * @param whoAmI           The requestBody who am i details
     * @param riderId          the rider ID
     * @param clientInfo       the requestBody client info.
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public GetPrescheduledTimeslotsMethodsRequest(WhoAmI whoAmI,
                                                  Long riderId,
                                                  ClientInfo clientInfo,
                                                  ViaLatLng pickupLocation,
                                                  ViaLatLng dropoffLocation,
                                                  ResponseListener<PrescheduledTimeslotsMethodsResponse> responseListener,
                                                  ErrorListener errorListener) {
        // pickupLocation and dropoffLocation are missing from the Javadoc above, and both go into
        // the body in that order. Neither is marked @Nullable here, unlike the dropoff in
        // GetPrescheduledTimeslotsRequest.
        super(new OriginDestinationRequest(whoAmI, riderId, clientInfo, pickupLocation, dropoffLocation), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledTimeslotsMethodsResponse> getCall() {
        // This only builds the Retrofit call; nothing is sent until the returned Call is executed
        // or enqueued.
        return getViaApi().getPrescheduledTimeslotsMethods(getRequestBody());
    }
}

package via.rider.frontend.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.body.DailyTimeslotRequestBody;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Fetches daily prescheduling timeslots. There are two constructors: one without a service filter,
 * and one that narrows the request to a single service id.
 */
public class GetPrescheduledTimeslotsRequest extends RiderBaseRequest<PrescheduledTimeslotsResponse, DailyTimeslotRequestBody> {

    /**
     * Constructor.
     *
     * @param whoAmI            The requestBody who am i details
     * @param riderId           the rider ID
     * @param clientInfo        the requestBody client info.
     * @param pickupLocation    the requested pickup location.
     * @param dropoffLocation   the requested dropoff location.
     * @param responseListener  the response listener.
     * @param errorListener     the error listener.
     */
    public GetPrescheduledTimeslotsRequest(WhoAmI whoAmI,
                                           Long riderId,
                                           ClientInfo clientInfo,
                                           ViaLatLng pickupLocation,
                                           @Nullable ViaLatLng dropoffLocation,
                                           @Nullable String serviceType,
                                           ResponseListener<PrescheduledTimeslotsResponse> responseListener,
                                           ErrorListener errorListener) {
        // Without a service id, the body gets no service list argument at all; whatever default
        // that constructor applies is used.
        super(new DailyTimeslotRequestBody(whoAmI, riderId, clientInfo, pickupLocation, dropoffLocation, serviceType), responseListener, errorListener);
    }

    /**
     * Constructor.
     *
     * @param whoAmI            The requestBody who am i details
     * @param riderId           the rider ID
     * @param clientInfo        the requestBody client info.
     * @param pickupLocation    the requested pickup location.
     * @param dropoffLocation   the requested dropoff location.
     * @param serviceId         the service Id
     * @param responseListener  the response listener.
     * @param errorListener     the error listener.
     */
    public GetPrescheduledTimeslotsRequest(WhoAmI whoAmI,
                                           Long riderId,
                                           ClientInfo clientInfo,
                                           ViaLatLng pickupLocation,
                                           @Nullable ViaLatLng dropoffLocation,
                                           @Nullable String serviceType,
                                           @Nullable String serviceId,
                                           ResponseListener<PrescheduledTimeslotsResponse> responseListener,
                                           ErrorListener errorListener) {
        // A null serviceId becomes an empty list, never a list holding null, because List.of would
        // throw on null. A non-null id becomes a one-element list; for example, "a" becomes ["a"].
        super(new DailyTimeslotRequestBody(whoAmI, riderId, clientInfo, pickupLocation, dropoffLocation, serviceType,
                        serviceId != null ? ListUtils2.singletonList(serviceId) : Collections.emptyList()),
                responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledTimeslotsResponse> getCall() {
        // Both constructors use the same call; only the body contents differ.
        return getViaApi().getPrescheduledTimeslots(getRequestBody());
    }
}

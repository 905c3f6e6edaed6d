/*
 * Retrieves a public-transport timetable for a PoiTimetableRequest built by the caller. The body
 * is forwarded unchanged to ViaApi.getPublicTransportTimetable, and this class adds no fields or
 * retry settings of its own.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.request.body.PoiTimetableRequest;
import via.rider.frontend.response.PublicTransportTimetableResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class PublicTransportTimetableRequest extends RiderBaseRequest<PublicTransportTimetableResponse, PoiTimetableRequest> {

    public PublicTransportTimetableRequest(PoiTimetableRequest poiTimetableRequest,
                                           ResponseListener<PublicTransportTimetableResponse> listener,
                                           ErrorListener errorListener) {
        // Results and failures go to the two listeners handed to the base class here.
        super(poiTimetableRequest, listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PublicTransportTimetableResponse> getCall() {
        return getViaApi().getPublicTransportTimetable(getRequestBody());
    }
}

/*
 * Requests transit line information for a caller-built TransitLineStopBody. getCall passes that
 * body unchanged to ViaApi.getLineInfo, and the class declares no fields of its own.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.request.body.TransitLineStopBody;
import via.rider.frontend.response.GetLineInfoResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetLineInfoRequest extends RiderBaseRequest<GetLineInfoResponse, TransitLineStopBody> {

    public GetLineInfoRequest(TransitLineStopBody lineStopBody, ResponseListener<GetLineInfoResponse> listener, ErrorListener errorListener) {
        super(lineStopBody, listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GetLineInfoResponse> getCall() {
        return getViaApi().getLineInfo(getRequestBody());
    }
}

/*
 * Fetches a popup for the rider by sending a BaseRequest2 to getPopup. The body holds only
 * identity, rider id and client info, and ResendEmailVerificationRequest sends the same body type.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;
import via.rider.frontend.response.GetPopupResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetPopupRequest extends RiderBaseRequest<GetPopupResponse, BaseRequest2> {


    public GetPopupRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, ResponseListener<GetPopupResponse> responseListener, ErrorListener errorListener) {
        // The body holds no popup-specific field, so the endpoint chosen in getCall is the only
        // thing that marks this request.
        super(new BaseRequest2(whoAmI, riderId, clientInfo), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GetPopupResponse> getCall() {
        return getViaApi().getPopup(getRequestBody());
    }

}

/*
 * Asks for a masked phone number tied to a ride, using the generic BaseRequest2 body. getCall
 * sends that body to ViaApi.getMaskedPhone.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;
import via.rider.frontend.response.MaskedPhoneResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class MaskedPhoneRequest extends RiderBaseRequest<MaskedPhoneResponse, BaseRequest2> {

    public MaskedPhoneRequest(WhoAmI whoAmI, Long rideId, ClientInfo clientInfo,
                              ResponseListener<MaskedPhoneResponse> listener, ErrorListener errorListener) {
        // The second BaseRequest2 argument here is the ride id, whereas GetCommuterBenefitsRequest
        // fills the same position with a rider id.
        super(new BaseRequest2(whoAmI, rideId, clientInfo), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<MaskedPhoneResponse> getCall() {
        return getViaApi().getMaskedPhone(getRequestBody());
    }
}

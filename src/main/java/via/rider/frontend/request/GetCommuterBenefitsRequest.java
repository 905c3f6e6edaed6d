/*
 * Requests the rider's commuter-benefit data using only the generic BaseRequest2 body of identity,
 * rider id and client info. getCall sends that body to ViaApi.getCommuterBenefits.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetCommuterBenefitsRequest extends RiderBaseRequest<GetCommuterBenefitsResponse, BaseRequest2> {
    public GetCommuterBenefitsRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo,
                                      ResponseListener<GetCommuterBenefitsResponse> listener, ErrorListener errorListener) {
        // There are no request-specific fields here. MaskedPhoneRequest uses the same body type
        // but passes a ride id in this second slot.
        super(new BaseRequest2(whoAmI, riderId, clientInfo), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GetCommuterBenefitsResponse> getCall() {
        return getViaApi().getCommuterBenefits(getRequestBody());
    }
}

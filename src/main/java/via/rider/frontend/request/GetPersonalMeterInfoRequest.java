/*
 * Requests personal meter info and hands the answer back untyped. The body is a RiderIdRequest,
 * and the response type is Object, so the listener receives whatever ViaApi.getPersonalMeterInfo
 * yields and must interpret it itself.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RiderIdRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetPersonalMeterInfoRequest extends RiderBaseRequest<Object, RiderIdRequest> {

    public GetPersonalMeterInfoRequest (Long predefinedId,
                                        WhoAmI whoAmI,
                                        Long id,
                                        ClientInfo clientInfo,
                                        ResponseListener<Object> listener,
                                        ErrorListener errorListener) {
        // RiderIdRequest takes id last, after clientInfo, while this constructor lists id before
        // clientInfo. predefinedId comes first in both.
        super(new RiderIdRequest(predefinedId, whoAmI, clientInfo, id), listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<Object> getCall() {
        return getViaApi().getPersonalMeterInfo(getRequestBody());
    }
}

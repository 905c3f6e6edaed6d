/*
 * Loads configuration values for a list of keys. The constructor builds a KeysRequest from the
 * identity, client info, rider id and keys, and getCall sends it to ViaApi.getConfiguration.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.KeysRequest;
import via.rider.frontend.response.GetConfigurationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetConfigurationRequest extends RiderBaseRequest<GetConfigurationResponse, KeysRequest> {

    public GetConfigurationRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, List<String> keys,
                                   ResponseListener<GetConfigurationResponse> listener, ErrorListener errorListener) {
        // KeysRequest takes client info before rider id, the reverse of this constructor's order.
        // The keys list is forwarded as is, so an empty or null list reaches the body unchanged.
        super(new KeysRequest(whoAmI, clientInfo, riderId, keys), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GetConfigurationResponse> getCall() {
        return getViaApi().getConfiguration(getRequestBody());
    }
}

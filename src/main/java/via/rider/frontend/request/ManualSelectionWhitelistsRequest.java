/*
 * Fetches the whitelists for manual location selection. The constructor builds a
 * ManualSelectionRequest from the identity, client info, a maximum address count, a whitelist type
 * and the rider id. getCall sends it to ViaApi.getManualSelectionWhitelists.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ManualSelectionWhitelistType;
import via.rider.frontend.request.body.ManualSelectionRequest;
import via.rider.frontend.response.ManualSelectionWhitelistsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class ManualSelectionWhitelistsRequest extends RiderBaseRequest<ManualSelectionWhitelistsResponse, ManualSelectionRequest> {

    public ManualSelectionWhitelistsRequest(WhoAmI whoAmI, int maxAddressCount, Long riderId, ClientInfo clientInfo, ManualSelectionWhitelistType destinationsType,
                                                    ResponseListener<ManualSelectionWhitelistsResponse> listener, ErrorListener errorListener) {
        // The body's parameter order differs from this constructor's: client info comes second,
        // maxAddressCount third and riderId last. Take care when reordering either signature.
        // maxAddressCount is a primitive int with no range check, so zero or negative values pass
        // straight through.
        super(new ManualSelectionRequest (whoAmI, clientInfo, maxAddressCount, destinationsType, riderId), listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ManualSelectionWhitelistsResponse> getCall() {
        return getViaApi().getManualSelectionWhitelists(getRequestBody());
    }
}

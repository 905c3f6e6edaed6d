/*
 * Fetches the price breakdown for one proposal. The constructor wraps identity, rider id, client
 * info and proposal id in a ProposalRequest, and getCall submits that body to getPriceBreakdown.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ProposalRequest;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Request price breakdown from server.
 */
public class GetPriceBreakdownRequest extends RiderBaseRequest<PriceBreakdownResponse, ProposalRequest> {

    public GetPriceBreakdownRequest(WhoAmI whoAmI,
                                    Long riderId,
                                    ClientInfo clientInfo,
                                    Long proposalId,
                                    ResponseListener<PriceBreakdownResponse> responseListener,
                                    ErrorListener errorListener) {
        // proposalId selects the proposal whose price is broken down. It is a boxed Long passed on
        // without a check, so the constructor does not reject null.
        super(new ProposalRequest(whoAmI, riderId, clientInfo, proposalId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PriceBreakdownResponse> getCall() {
        // The Call is returned unexecuted and typed to PriceBreakdownResponse, the same type the
        // constructor's ResponseListener expects.
        return getViaApi().getPriceBreakdown(getRequestBody());
    }
}

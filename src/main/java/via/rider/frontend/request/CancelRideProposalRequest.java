/*
 * Withdraws a ride proposal. The constructor wraps the identity, rider id, proposal id and client
 * info in a ProposalRequestBody, and getCall builds the Retrofit call on
 * ViaApi.cancelRideProposal.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ProposalRequestBody;
import via.rider.frontend.response.CancelRideProposalResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class CancelRideProposalRequest extends RiderBaseRequest<CancelRideProposalResponse, ProposalRequestBody> {

    public CancelRideProposalRequest(WhoAmI whoAmI, Long riderId, Long proposalId, ClientInfo clientInfo,
                                     ResponseListener<CancelRideProposalResponse> listener, ErrorListener errorListener) {
        // The body names its target by the proposal id, not by a ride id.
        super(new ProposalRequestBody(whoAmI, riderId, proposalId, clientInfo), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<CancelRideProposalResponse> getCall() {
        return getViaApi().cancelRideProposal(getRequestBody());
    }
}

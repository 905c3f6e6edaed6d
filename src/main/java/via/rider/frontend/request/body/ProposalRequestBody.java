/*
 * Request body carrying one proposal id along with the base identity, city and client fields.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class ProposalRequestBody extends BaseRequest2 {

    private final Long proposalId;

    /**
     * Parameter order differs from the other bodies: proposal_id comes before city_id. Positional
     * callers must therefore pass the proposal id second.
     */
    @JsonCreator
    public ProposalRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("proposal_id") Long proposalId,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);

        this.proposalId = proposalId;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        return proposalId;
    }
}

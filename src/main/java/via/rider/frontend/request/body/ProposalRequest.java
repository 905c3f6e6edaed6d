/*
 * Identifies a proposal by id along with the common base fields, forwarding identity, city id and
 * client details to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body carrying an optional proposal id.
 */
public class ProposalRequest extends BaseRequest2 {

    /**
     * A null id drops the proposal_id key from the JSON, so the request can be sent with no
     * proposal id at all.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private final Long proposalId;

    @JsonCreator
    public ProposalRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("client_details") ClientInfo clientDetails,
                           @JsonProperty("proposal_id") Long proposalId) {
        super(whosAsking, cityId, clientDetails);
        this.proposalId = proposalId;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        return proposalId;
    }
}

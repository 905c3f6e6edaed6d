/*
 * Request body asking about a ride proposal by proposal id, with a ride status and a live-ETA
 * flag, on top of BaseRequest2's identity, city and client details. The constructor also fills the
 * inherited supported_features list with four fixed feature names, so every instance sends them
 * unless setSupportedFeatures replaces the list later.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideProposalRequest extends BaseRequest2 {

    private final String proposalId;
    private final String rideStatus;
    /**
     * A boxed Boolean, so null can be passed and is kept unchanged.
     */
    private final Boolean requestLiveEta;

    @JsonCreator
    public RideProposalRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                               @JsonProperty("city_id") Long cityId,
                               @JsonProperty("client_details") ClientInfo clientInfo,
                               @JsonProperty("proposal_id") String proposalId,
                               @JsonProperty("ride_status") String rideStatus,
                               @JsonProperty("request_live_eta") Boolean requestLiveEta) {
        super(whoAmI, cityId, clientInfo);
        this.proposalId = proposalId;
        this.rideStatus = rideStatus;
        this.requestLiveEta = requestLiveEta;
        // Arrays.asList returns a fixed-size list, so adding to or removing from it later throws
        // UnsupportedOperationException. To change the features, replace the list through
        // setSupportedFeatures.
        setSupportedFeatures(Arrays.asList(
                "PUBLIC_TRANSPORT_BUY_TICKET",
                "INTERMODAL_SECOND_LEG",
                "PUBLIC_TRANSPORT_LEGS_DETAILS_BANNER",
                "PUBLIC_TRANSPORT_LIVE_LOCATION"));
    }

    @JsonProperty("proposal_id")
    public String getProposalId() {
        return proposalId;
    }

    @JsonProperty("request_live_eta")
    public Boolean getRequestLiveEta() {
        return requestLiveEta;
    }

    @JsonProperty("ride_status")
    public String getRideStatus() {
        return rideStatus;
    }
}

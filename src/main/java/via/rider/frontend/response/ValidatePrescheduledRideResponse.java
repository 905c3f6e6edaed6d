/*
 * Result of validating a pre-scheduled ride. It holds a pricing message, a single proposal, a list
 * of proposals, a flag for disabling the edit-ride button, unavailable providers, header and
 * cost-disclaimer texts, a frequency header and a request id. Each field, constructor parameter
 * and getter uses the same JSON key, so reading and writing share one set of names. Every field
 * except requestId is final. The constructor assigns each value once, with no defaults or checks.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.entity.ride.recurring.FrequencyHeader;
import via.rider.frontend.entity.ride.UnavailableProvider;
import via.rider.infra.frontend.response.BaseResponse;

public class ValidatePrescheduledRideResponse extends BaseResponse implements Serializable {

    @JsonProperty("pricing_message")
    private final String pricingMessage;

    @JsonProperty("proposal")
    private final RideProposal proposal;

    /**
     * Kept apart from proposal; the constructor fills both independently, and either can be null.
     */
    @JsonProperty("proposals")
    private final List<RideProposal> proposals;

    /**
     * A primitive, so a missing disabled_edit_ride_button key reads as false.
     */
    @JsonProperty("disabled_edit_ride_button")
    private final boolean disabledEditRideButton;

    @JsonProperty("unavailable_providers")
    private final List<UnavailableProvider> unavailableProviders;

    @JsonProperty("header_text")
    private final String headerText;

    @JsonProperty("cost_disclaimer")
    private final String costDisclaimer;

    @JsonProperty("frequency_header")
    private final FrequencyHeader frequencyHeader;

    /**
     * Read from request_id and kept separate from the uuid passed to BaseResponse. It is not
     * final, yet no method here changes it.
     */
    @JsonProperty("request_id")
    private String requestId;

    @JsonCreator
    public ValidatePrescheduledRideResponse(@JsonProperty("uuid") String requestUUID,
                                            @JsonProperty("pricing_message") String pricingMessage,
                                            @JsonProperty("proposal") RideProposal rideProposal,
                                            @JsonProperty("proposals") List<RideProposal> rideProposals,
                                            @JsonProperty("disabled_edit_ride_button") boolean disabledEditRideButton,
                                            @JsonProperty("unavailable_providers") List<UnavailableProvider> unavailableProviders,
                                            @JsonProperty("header_text") String headerText,
                                            @JsonProperty("cost_disclaimer") String costDisclaimer,
                                            @JsonProperty("frequency_header") FrequencyHeader frequencyHeader,
                                            @JsonProperty("request_id") String requestId) {
        // The uuid key goes to the base class; request_id is a different value stored below.
        super(requestUUID);
        this.pricingMessage = pricingMessage;
        this.proposal = rideProposal;
        this.proposals = rideProposals;
        this.disabledEditRideButton = disabledEditRideButton;
        this.unavailableProviders = unavailableProviders;
        this.headerText = headerText;
        this.costDisclaimer = costDisclaimer;
        this.frequencyHeader = frequencyHeader;
        this.requestId = requestId;
    }

    @JsonProperty("cost_disclaimer")
    public String getCostDisclaimer() {
        return costDisclaimer;
    }

    @JsonProperty("frequency_header")
    public FrequencyHeader getFrequencyHeader() {
        return frequencyHeader;
    }

    @JsonProperty("header_text")
    public String getHeaderText() {
        return headerText;
    }

    @JsonProperty("pricing_message")
    public String getPricingMessage() {
        return pricingMessage;
    }

    /**
     * Null when the proposal key was absent; callers should handle that rather than assume a
     * proposal exists.
     */
    @Nullable
    @JsonProperty("proposal")
    public RideProposal getProposal() {
        return proposal;
    }

    /**
     * Null when the proposals key was absent, which is a different case from an empty list sent by
     * the server.
     */
    @Nullable
    @JsonProperty("proposals")
    public List<RideProposal> getProposals() {
        return proposals;
    }

    @JsonProperty("request_id")
    public String getRequestId() {
        return requestId;
    }

    @JsonProperty("unavailable_providers")
    public List<UnavailableProvider> getUnavailableProviders() {
        return unavailableProviders;
    }

    /**
     * The name does not follow getter conventions, so the JsonProperty annotation is what makes
     * Jackson treat this as the accessor for disabled_edit_ride_button.
     */
    @JsonProperty("disabled_edit_ride_button")
    public boolean shouldDisableEditRideButton() {
        return disabledEditRideButton;
    }
}

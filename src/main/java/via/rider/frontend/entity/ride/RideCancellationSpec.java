/*
 * Cancellation terms for a ride: a fee string plus three time values read as boxed Doubles. The
 * object only carries them; it does not compute how the times relate.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideCancellationSpec implements Serializable {
    /**
     * The fee arrives as text under "cancellation_fee_str" and is never parsed into a number here.
     */
    private final String cancellationFee;
    /**
     * The three time values are boxed, so each is null when its key is absent; unboxing one
     * without a check would throw.
     */
    private final Double issueTimeStamp;
    private final Double cancellationCliffTimeStamp;
    private final Double timeToCliff;

    @JsonCreator
    public RideCancellationSpec(
            @JsonProperty("cancellation_fee_str")
                    String cancellationFee,
            @JsonProperty("issue_ts")
                    Double issueTimeStamp,
            @JsonProperty("cancellation_cliff_ts")
                    Double cancellationCliffTimeStamp,
            @JsonProperty("time_to_cliff")
                    Double timeToCliff) {
        this.cancellationFee = cancellationFee;
        this.issueTimeStamp = issueTimeStamp;
        this.cancellationCliffTimeStamp = cancellationCliffTimeStamp;
        // Jackson fills the time to cliff separately from the two timestamps, and it is not
        // recomputed from them, so the three may disagree if the server sends values that do not
        // line up.
        this.timeToCliff = timeToCliff;
    }

    @JsonProperty("cancellation_cliff_ts")
    public Double getCancellationCliffTimeStamp() {
        return cancellationCliffTimeStamp;
    }

    @JsonProperty("cancellation_fee_str")
    public String getCancellationFee() {
        return cancellationFee;
    }

    @JsonProperty("issue_ts")
    public Double getIssueTimeStamp() {
        return issueTimeStamp;
    }

    @JsonProperty("time_to_cliff")
    public Double getTimeToCliff() {
        return timeToCliff;
    }
}

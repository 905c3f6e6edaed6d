/*
 * Parses the reply to cancelling a recurring prescheduled ride series into a single cancelled
 * flag.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class CancelPrescheduledRecurringSeriesRideResponse extends BaseResponse{
    /**
     * A Boolean, not a boolean, so a reply without "is_canceled" leaves this null rather than
     * false. The key is spelled differently from the field.
     */
    private Boolean isCancelled;

    @JsonCreator
    public CancelPrescheduledRecurringSeriesRideResponse(@JsonProperty("uuid") final String uuid,
                                final @JsonProperty("is_canceled") Boolean isCancelled) {
        super(uuid);
        this.isCancelled = isCancelled;
    }

    @JsonProperty("is_canceled")
    public Boolean getCancelled() {
        return isCancelled;
    }
}

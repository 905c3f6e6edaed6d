/*
 * Carries a server reply with a list of payment events and the timestamp of the last event.
 * Jackson maps it from payment_events and last_event_ts, and BaseResponse handles the uuid. The
 * fields are set once in the constructor and are only read afterwards.
 */
package via.rider.features.history.networking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.infra.frontend.response.BaseResponse;

public class RideHistoryPaymentResponse extends BaseResponse {
    private List<PaymentEvent> mPaymentEvents;
    /**
     * Uses the same double timestamp type as HistoryEventsRequest.startTs.
     */
    private double mLastEventTs;

    /**
     * Constructor
     * @param uuid - id
     */
    @JsonCreator
    public RideHistoryPaymentResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("payment_events") List<PaymentEvent> paymentEvents,
                               @JsonProperty("last_event_ts") double lastEventTs) {
        // The uuid goes to BaseResponse; this class keeps only the payment-specific data.
        super(uuid);
        mPaymentEvents = paymentEvents;
        mLastEventTs = lastEventTs;
    }

    /**
     * Getter last event timestamp
     * @return last event timestamp
     */
    @JsonProperty("last_event_ts")
    public double getLastEventTs() {
        return mLastEventTs;
    }

    /**
     * Getter payment event list for json converter(readOnly)
     * @return payment event list
     */
    @JsonProperty("payment_events")
    public List<PaymentEvent> getPaymentEvents() {
        // Returns the held list itself, not a copy, so callers share it with this response.
        return mPaymentEvents;
    }
}

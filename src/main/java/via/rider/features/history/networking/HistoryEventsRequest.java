/*
 * Holds the request body for fetching history events: a start timestamp, an event count and
 * sub-service names, each mapped to a snake_case JSON key by Jackson. The fields are only set in
 * the constructor.
 */
package via.rider.features.history.networking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HistoryEventsRequest {
    private double startTs;
    private int numberOfEvents;
    private List<String> subServices;

    @JsonCreator
    public HistoryEventsRequest(@JsonProperty("start_ts") double startTs,
                                @JsonProperty("number_of_events") int numberOfEvents,
                                @JsonProperty("sub_services") List<String> subServices) {
        this.startTs = startTs;
        this.numberOfEvents = numberOfEvents;
        this.subServices = subServices;
    }

    /**
     * This getter is serialized under number_of_events even though it is named getCount.
     */
    @JsonProperty("number_of_events")
    public int getCount(){ return numberOfEvents; }

    @JsonProperty("start_ts")
    public double getStartTs() { return startTs; };

    @JsonProperty("sub_services")
    public List<String> getSubServices() { return subServices; }

    /**
     * Always serialized as true; it has no backing field and no constructor argument, so
     * deserialization does not read it.
     */
    @JsonProperty("support_subscription_events")
    public boolean isSupportSubscription() { return true; }
}

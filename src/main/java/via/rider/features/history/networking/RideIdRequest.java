/*
 * Wraps a single ride id as a Jackson-mapped request body, which is written and read under the
 * JSON key ride_id.
 */
package via.rider.features.history.networking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RideIdRequest {
    private long rideId;

    @JsonCreator
    public RideIdRequest(@JsonProperty("ride_id") long rideId) {
        this.rideId = rideId;
    }

    @JsonProperty("ride_id")
    public long getRideId() {
        return rideId;
    }
}

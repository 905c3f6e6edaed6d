/*
 * Client state sent inside ClientInfo: a timestamp as a Double under client_ts and the location
 * setting under location_enabled.
 */
package via.rider.frontend.entity.clientinfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientState {

    private final Double clientTimeStamp;
    /**
     * Boxed, so a missing or null location_enabled stays null rather than becoming false; callers
     * must check for null.
     */
    private final Boolean locationEnabled;

    @JsonCreator
    public ClientState(@JsonProperty("client_ts") Double clientTimeStamp,
                       @JsonProperty("location_enabled") Boolean locationEnabled) {
        this.clientTimeStamp = clientTimeStamp;
        this.locationEnabled = locationEnabled;
    }

    @JsonProperty("client_ts")
    public Double getClientTimeStamp() { return clientTimeStamp; }

    @JsonProperty("location_enabled")
    public Boolean getLocationEnabled() { return locationEnabled; }

}

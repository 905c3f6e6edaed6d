/*
 * Immutable reference to a public transport leg: a line id plus pickup and drop-off station ids.
 * All three are opaque strings read from snake_case JSON keys and written back through the
 * matching getters.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PublicTransportInfo implements Serializable {

    /**
     * The ids are kept as strings and never parsed, so their format is whatever the server sends.
     */
    private final String lineId;
    private final String pickupStationId;
    private final String dropoffStationId;

    /**
     * A key missing from the JSON gives a null id; the constructor does not check that the pickup
     * and drop-off stations differ or that any id is present.
     */
    @JsonCreator
    public PublicTransportInfo(
            @JsonProperty("line_id")
                    String lineId,
            @JsonProperty("pickup_station_id")
                    String pickupStationId,
            @JsonProperty("dropoff_station_id")
                    String dropoffStationId) {
        this.lineId = lineId;
        this.pickupStationId = pickupStationId;
        this.dropoffStationId = dropoffStationId;
    }

    @JsonProperty("dropoff_station_id")
    public String getDropoffStationId() {
        return dropoffStationId;
    }

    @JsonProperty("line_id")
    public String getLineId() {
        return lineId;
    }

    @JsonProperty("pickup_station_id")
    public String getPickupStationId() {
        return pickupStationId;
    }
}

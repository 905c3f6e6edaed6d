package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class represents a snapped point object holding the matching coordinates for a given
 * timestamped coordinate list.
 */
public class SnappedPoint implements Serializable {
    /**
     * Keys here are camelCase, unlike the snake_case keys of the other entities, and must match
     * the response as written.
     */
    private final Location location;
    /**
     * Boxed so a missing originalIndex deserializes as null rather than zero.
     */
    private final Integer originalIndex;
    private final String placeId;

    @JsonCreator
    public SnappedPoint(@JsonProperty("location") Location location,
            @JsonProperty("originalIndex") Integer originalIndex,
            @JsonProperty("placeId") String placeId) {
        // Fields are final and stored as given without checks.
        this.location = location;
        this.originalIndex = originalIndex;
        this.placeId = placeId;
    }

    /**
     * Returns the latitude/longitude coordinating pair of the point.
     *
     * @return The latitude/longitude coordinating pair of the point.
     */
    @JsonProperty("location")
    public Location getLocation() {
        return location;
    }

    /**
     * Returns the index of the point in the timestamped coordinate list.
     *
     * @return The index of the point in the timestamped coordinate list.
     */
    @JsonProperty("originalIndex")
    public Integer getOriginalIndex() {
        return originalIndex;
    }

    /**
     * Returns the place id of the point.
     *
     * @return The place id of the point.
     */
    @JsonProperty("placeId")
    public String getPlaceId() {
        return placeId;
    }
}

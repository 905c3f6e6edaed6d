/*
 * Identifies the four map marker roles and serializes each one to JSON as its exact constant name.
 */
package via.rider.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum MarkerType implements Serializable {
    ORIGIN_MARKER,
    DESTINATION_MARKER,
    PICKUP_MARKER,
    DROPOFF_MARKER;

    @JsonCreator
    public MarkerType fromValue(String value) {
        return MarkerType.valueOf(value);
    }

    @JsonValue
    public String getValue() {
        return this.name();
    }
}

/*
 * Immutable latitude and longitude pair. Jackson reads it through the annotated constructor from
 * the "latitude" and "longitude" keys and writes it back under those same keys through the
 * getters. It is also Java-serializable.
 */
package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A latitude/longitude pair as the Google APIs and the platform configuration write it.
 */
public class Location implements Serializable {
    private final double mLatitude;
    private final double mLongitude;

    @JsonCreator
    public Location(@JsonProperty("latitude") double latitude,
                    @JsonProperty("longitude") double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return mLatitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return mLongitude;
    }
}

/*
 * Pairs a ViaLatLng with the time, in milliseconds since the epoch, at which this object was
 * built.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.ViaLatLng;

public class TimestampedLocation {

    private ViaLatLng mLocation;
    private Long mTimeStamp;

    @JsonCreator
    public TimestampedLocation(@JsonProperty("latlng") ViaLatLng location) {
        mLocation = location;
        // Set at construction, including during deserialization, so the creator never reads an
        // incoming timestamp key.
        mTimeStamp = System.currentTimeMillis();
    }

    @JsonProperty(value = "latlng")
    public ViaLatLng getLatLng() {
        return mLocation;
    }

    @JsonProperty(value = "timestamp")
    public long getTimeStamp() { return mTimeStamp; }
}

/*
 * Holds a box given by two corners, each a ViaLatLng, read from and written to the JSON keys
 * northeast and southwest.
 */
package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * This class represents a bounding box.
 */
public class Bounds {
    private ViaLatLng mNorthEast;
    private ViaLatLng mSouthWest;

    /**
     * The corners are stored as given; nothing checks that northeast really lies north and east of
     * southwest.
     */
    @JsonCreator
    public Bounds(@JsonProperty("northeast") ViaLatLng northeast,
                  @JsonProperty("southwest") ViaLatLng southwest) {
        mNorthEast = northeast;
        mSouthWest = southwest;
    }

    @JsonProperty("northeast")
    public ViaLatLng getNorthEast() {
        return mNorthEast;
    }

    @JsonProperty("southwest")
    public ViaLatLng getSouthWest() {
        return mSouthWest;
    }
}

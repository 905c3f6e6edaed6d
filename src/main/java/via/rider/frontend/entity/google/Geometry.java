package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.ViaLatLng;

public class Geometry {

    /**
     * Deserialization maps location_type strings to these constants by name, so a value not listed
     * here fails to parse unless the mapper is set to tolerate unknown enum values.
     */
    public enum GoogleLocationType {
        /**
         * The returned result reflects a precise geocode.
         */
        ROOFTOP,
        /**
         * The returned result reflects an approximation (usually on a road) interpolated between two
         * precise points (such as intersections). Interpolated results are generally returned when
         * rooftop geocodes are unavailable for a street address.
         */
        RANGE_INTERPOLATED,
        /**
         * The returned result reflects a geometric center of a result such as a polyline (for example,
         * a street) or polygon (region).
         */
        GEOMETRIC_CENTER,
        /**
         * The returned result is an approximation.
         */
        APPROXIMATE
    }

    /**
     * Bounds and viewport are separate boxes of the same type; either may be null when its key is
     * absent.
     */
    private Bounds mBounds;
    private ViaLatLng mLocation;
    private GoogleLocationType mLocationType;
    private Bounds mViewport;

    @JsonCreator
    public Geometry(@JsonProperty("bounds") Bounds bounds,
                    @JsonProperty("location") ViaLatLng latLng,
                    @JsonProperty("location_type") GoogleLocationType type,
                    @JsonProperty("viewport") Bounds viewport) {
        mBounds = bounds;
        mLocation = latLng;
        mLocationType = type;
        mViewport = viewport;
    }

    @JsonProperty("bounds")
    public Bounds getBounds() {
        return mBounds;
    }

    @JsonProperty("location")
    public ViaLatLng getLocation() {
        return mLocation;
    }

    @JsonProperty("location_type")
    public GoogleLocationType getLocationType() {
        return mLocationType;
    }

    @JsonProperty("viewport")
    public Bounds getViewport() {
        return mViewport;
    }
}

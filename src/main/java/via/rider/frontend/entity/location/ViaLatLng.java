/*
 * Holds a latitude and longitude pair that Jackson reads and writes as lat and lng, and converts
 * it to and from the maps library's LatLng and to the polygon GeoPoint type. isValid decides
 * whether toQuery returns a comma-joined string or null.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Objects;

import via.rider.features.polygons.GeoPoint;

/**
 * A POJO representing latitude longitude coordinates
 */

public class ViaLatLng implements Serializable {
    private double lat;
    private double lng;

    /**
     * This leaves both values at 0.0, which isValid rejects until setLat and setLng are called.
     */
    public ViaLatLng() {
    }

    @JsonCreator
    public ViaLatLng(@JsonProperty("lat") double lat, @JsonProperty("lng") double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public ViaLatLng(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    public static ViaLatLng fromGoogle(LatLng googleLatLng) {
        return new ViaLatLng(googleLatLng.latitude, googleLatLng.longitude);
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
     * Double boxing that Objects.hash uses in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ViaLatLng latLng = (ViaLatLng) o;
        return Double.compare(latLng.lat, lat) == 0 &&
                Double.compare(latLng.lng, lng) == 0;
    }

    @JsonIgnore
    public LatLng getGoogleStyleLatLng() {
        return new LatLng(lat, lng);
    }

    @JsonProperty("lat")
    public double getLat() {
        return lat;
    }

    @JsonProperty("lng")
    public double getLng() {
        return lng;
    }

    @JsonIgnore
    public GeoPoint getPolygonStyleLatLng() {
        return new GeoPoint(lat, lng);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lng);
    }

    public boolean isValid() {
        // An exact 0 on either axis counts as invalid, so (0, 35) fails. NaN fails the range
        // checks, and out-of-range values such as lat 91 fail too.
        return lat != 0 && lng != 0 &&
                (lat >= -90.0 && lat <= 90.0) &&
                (lng >= -180.0 && lng <= 180.0);
    }

    @JsonProperty("lat")
    public void setLat(double lat) {
        this.lat = lat;
    }

    @JsonProperty("lng")
    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Returns "lat,lng" for valid coordinates, or null otherwise.
     */
    public String toQuery() {
        if (isValid()) {
            // %s uses Double's own text form, so (40.7, -74.0) gives "40.7,-74.0", and very small
            // magnitudes can appear in E notation.
            return String.format("%s,%s", getLat(), getLng());
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}

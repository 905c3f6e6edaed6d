/*
 * Holds a map point as separate latitude and longitude plus a numeric offset; toLatLng builds a
 * new LatLng from the stored pair on each call, and the offset stays 0.0 unless the two-argument
 * constructor or setOffset supplies one.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

public class Bearing {

    private double longitude;
    private double latitude;
    private double offset;

    public Bearing(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public double getOffset() {
        return offset;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public Bearing(LatLng latLng, double offset) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.offset = offset;
    }
}

/*
 * Holds the values for a snap-to-roads lookup of a single point: the point formatted as a path
 * string, an interpolate flag and a key string. It passes null client details to ClientBaseRequest
 * and has no Jackson annotations, so its plain getters expose the values.
 */
package via.rider.frontend.request.body;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

public class SnapToRoadsRequest extends ClientBaseRequest {
    private String mPath;
    private boolean mInterpolate;
    private String mKey;

    public SnapToRoadsRequest(@NonNull LatLng latLng, @NonNull boolean interpolate, @NonNull String key) {
        super(null);
        // Joins latitude and longitude with a comma, for example 40.7 and -74.0 become
        // "40.7,-74.0".
        mPath = latLng.latitude + "," + latLng.longitude;
        // The interpolate value is taken from the argument.
        mInterpolate = interpolate;
        mKey = key;
    }

    public boolean getInterpolate() {
        return mInterpolate;
    }

    public String getKey() {
        return mKey;
    }

    public String getPath() {
        return mPath;
    }

}

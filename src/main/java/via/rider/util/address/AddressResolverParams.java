/*
 * Immutable-looking holder that carries a coordinate, its address type, a polygon-selection flag
 * and the listener to notify, so the four travel together to whatever resolves the address. It has
 * only a constructor, getters and a debug toString, and it does no validation, so null values are
 * stored as given.
 */
package via.rider.util.address;

import com.google.android.gms.maps.model.LatLng;

import via.rider.interfaces.AddressSelectionListener;
import via.rider.model.AddressType;

public class AddressResolverParams {
    private final LatLng mLatLng;
    private final AddressType mAddressType;
    private final AddressSelectionListener mCallback;
    private boolean mIsPolygonSelection;

    public AddressResolverParams(
            LatLng latLng,
            AddressType addressType,
            boolean isPolygonSelection,
            AddressSelectionListener callback) {
        mLatLng = latLng;
        mAddressType = addressType;
        mCallback = callback;
        mIsPolygonSelection = isPolygonSelection;
    }

    public AddressType getAddressType() {
        return mAddressType;
    }

    public AddressSelectionListener getCallback() {
        return mCallback;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public boolean getPolygonSelection() {
        return mIsPolygonSelection;
    }

    @Override
    public String toString() {
        // The callback is printed through its own toString, so the output depends on the
        // listener's implementation.
        return "AddressResolverParams{" +
                "mLatLng=" + mLatLng +
                ", mAddressType=" + mAddressType +
                ", mCallback=" + mCallback +
                ", mIsPolygonSelection=" + mIsPolygonSelection +
                '}';
    }
}

/*
 * Callback that receives a map coordinate chosen as a location.
 */
package via.rider.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface LocationListener2 {
    void onLocationSelected(LatLng latLng);
}

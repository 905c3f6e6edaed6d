/*
 * Forwards location availability and location results to a wrapped LocationCallback that is held
 * only through a SoftReference, so this wrapper does not keep it strongly reachable. Once the
 * garbage collector clears the reference, every later callback is dropped without error. Each
 * override first calls the base implementation, then forwards to the delegate.
 */
package via.rider.controllers.googlemap;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.SoftReference;

public class SoftLocationCallback extends LocationCallback {

    private final SoftReference<LocationCallback> callbackRef;

    public SoftLocationCallback(LocationCallback callback) {
        callbackRef = new SoftReference<>(callback);

    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        // The reference is read once, so the delegate cannot be cleared between the check and the
        // call.
        LocationCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onLocationAvailability(locationAvailability);
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        LocationCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onLocationResult(locationResult);
        }
    }
}

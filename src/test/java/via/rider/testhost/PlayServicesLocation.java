/*
 * Gives the test a device with a location fix at the given coordinates. It grants fine and coarse
 * location through Robolectric's shadow, turns on location and the GPS and network providers, and
 * builds one fix. A dynamic proxy stands in for the fused location client and answers from that
 * fix. Reflection then writes the proxy into the LocationProvider singleton, replacing any client
 * set by an earlier call.
 */
package via.rider.testhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import via.rider.util.LocationProvider;

/**
 * What a device with a location fix gives the app: the location permission granted, location
 * services on, and Play services' fused location client answering the last and current location
 * (and each location update request) with the device's position.
 */
public final class PlayServicesLocation {
    private PlayServicesLocation() {
    }

    public static void at(double latitude, double longitude) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Every answer below copies this fix, so all of them report the same coordinates, accuracy
        // and time.
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        Object client = Proxy.newProxyInstance(PlayServicesLocation.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                        case "getCurrentLocation":
                            // Each caller gets its own copy, so an app that edits the Location it
                            // receives leaves later answers unchanged.
                            return Tasks.forResult(new Location(fix));
                        case "requestLocationUpdates":
                            // Only the form with a LocationCallback and a Looper gets an update:
                            // exactly one location, delivered when that looper next runs. Any
                            // other form only gets a finished task.
                            if (args.length == 3 && args[1] instanceof LocationCallback && args[2] instanceof Looper) {
                                new Handler((Looper) args[2]).post(() -> ((LocationCallback) args[1])
                                        .onLocationResult(LocationResult.create(Collections.singletonList(new Location(fix)))));
                            }
                            return Tasks.forResult(null);
                        // Object's methods are answered by identity; without these cases, the
                        // default would hand back a Task where an int, boolean or String is
                        // expected.
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationProviderClient";
                        default:
                            return Tasks.forResult(null);
                    }
                });
        try {
            // Goes by the private field's name, so renaming it in LocationProvider makes this
            // throw IllegalStateException.
            Field field = LocationProvider.class.getDeclaredField("fusedClient");
            field.setAccessible(true);
            field.set(LocationProvider.getInstance(), client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Supplies device locations from Google's fused location client. It offers either a one-shot last
 * location delivered to a typed consumer, or continuous updates to a LocationListener. A one-shot
 * request tries these in order: the cached lastLocation if permission is missing or location
 * services are off, a mock location if one is set, the client's last known location, and finally a
 * short-lived update subscription whose first fix is delivered before it is cancelled.
 * lastLocation is shared by both paths: one-shot fixes are stored there and replayed to new
 * continuous listeners. A static MockLocation short-circuits fetching, starting and stopping.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderApplication;
import via.rider.controllers.googlemap.SoftLocationCallback;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocationUtils;

@Deprecated
public class LocationProvider {

    /**
     * Holds the shared object returned by getInstance, created lazily from the application on
     * first call. The getter is not synchronized.
     */
    private static ViaLocationProvider2 instance;

    protected static ViaLogger logger = ViaLogger.getLogger(LocationProvider.class);

    protected FusedLocationProviderClient fusedClient;

    protected Location lastLocation;

    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    public static ViaLocationProvider2 getInstance() {
        if (instance == null)
            instance = new ViaLocationProvider2(ViaRiderApplication.getInstance());

        return instance;
    }

    /**
     * The request is cached and rebuilt only when the fastest interval changes. Example: a call
     * with 5000 after one with 1000 builds a new request. The regular interval stays at 1000 ms,
     * and refreshRate only sets the fastest interval.
     */
    @NotNull
    private LocationRequest createLocationRequest(long refreshRate) {
        if(locationRequest == null || locationRequest.getFastestInterval() != refreshRate){
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setFastestInterval(refreshRate)
                    .setInterval(1000);
        }

        return locationRequest;
    }

    /**
     * Receives a location in one of the supported types.
     *
     * @param <LatLngType> supported types of location consumers
     */
    public interface LocationConsumer<LatLngType> {
        void onLocation(LatLngType location);
    }

    /**
     * These sub-interfaces let deliverLastLocation pick a conversion by instanceof. A consumer
     * that implements only LocationConsumer receives nothing.
     */
    public interface RawLocationConsumer extends LocationConsumer<Location> { }

    public interface LatLngConsumer extends LocationConsumer<LatLng> { }

    public interface ViaLatLngConsumer extends LocationConsumer<ViaLatLng> { }

    /**
     * Runs on a fix from the fallback subscription. It stores and delivers the fix, then removes
     * the subscription so it does not keep running.
     */
    private void onLocationFallback(final LocationConsumer consumer, Context ctx, Location location) {
        lastLocation = location;
        logger.debug("FusedLocationProviderClient.getLastLocation() has failed, fallback: " + lastLocation);
        deliverLastLocation(consumer);
        stopLocationUpdates(ctx, locationCallback);
    }


    private void onLastLocationFailed(Context ctx, LocationConsumer consumer, Exception e) {
        logger.debug("FusedLocationProviderClient.getLastLocation() has failed");
        requestFreshLocation(ctx, consumer);
    }

    /**
     * A failed task makes getResult throw, which is logged. Like a null result, that falls through
     * to requestFreshLocation.
     */
    private void onLastLocationResult(LocationConsumer consumer, Context ctx, Task<Location> task) {
        try {
            Location result = task.getResult();

            logger.debug("FusedLocationProviderClient.getLastLocation() result: " + result);

            if (result != null) {
                lastLocation = result;
                deliverLastLocation(consumer);
                return;
            }
        } catch (Exception ex) {
            logger.warning("FusedLocationProviderClient.getLastLocation() thrown an exception", ex);
            ViaRiderApplication.getInstance().getExceptionHandler().logException(ex);
        }

        requestFreshLocation(ctx, consumer);
    }

    /**
     * A null callback is ignored, so callers may pass the field before any subscription exists.
     */
    private void stopLocationUpdates(Context ctx, @Nullable final LocationCallback callback) {
        if (callback != null) {
            getFusedClient(ctx).removeLocationUpdates(callback);
        }
    }

    @SuppressLint("MissingPermission")
    private LocationCallback startLocationUpdates(Context ctx,
                                                  long refreshRate,
                                                  final LocationListener listener,
                                                  boolean useSoftCallback) {
        // Only the newest fix of each batch is forwarded to the listener, and lastLocation is not
        // updated here.
        LocationCallback result = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                listener.onLocationChanged(locationResult.getLastLocation());
            }
        };

        // With useSoftCallback the wrapper is both registered and returned. The caller therefore
        // later removes the same object the client holds.
        if (useSoftCallback) {
            result = new SoftLocationCallback(result);
            getFusedClient(ctx).requestLocationUpdates(createLocationRequest(refreshRate), result, Looper.getMainLooper());
        } else {
            getFusedClient(ctx).requestLocationUpdates(createLocationRequest(refreshRate), result, Looper.getMainLooper());
        }

        return result;
    }

    /**
     * Any earlier fallback subscription is removed first, so at most one from this path stays
     * active. A failed last-location task can reach here from both the failure and the complete
     * listener. With freezeTimeout 5 the fastest interval passed is 5 * 1000 = 5000 ms.
     */
    private void requestFreshLocation(final Context ctx, final LocationConsumer consumer) {
        if (locationCallback != null) {
            stopLocationUpdates(ctx, locationCallback);
        }

        // warning: get fresh location can be relatively long, fallback to last location
        int freezeTimeout = 5; // seconds
        locationCallback = startLocationUpdates(ctx,
                freezeTimeout * DateUtils.SECOND_IN_MILLIS,
                loc -> onLocationFallback(consumer, ctx, loc),
                false);
    }

    /**
     * lastLocation may still be null here, for example when permission is missing and no fix was
     * stored before.
     */
    private void deliverLastLocation(LocationConsumer consumer) {
        if (consumer == null)
            return;

        if (consumer instanceof RawLocationConsumer) {
            consumer.onLocation(lastLocation);
        } else if (consumer instanceof LatLngConsumer) {
            consumer.onLocation(MapGeoUtils.toLatLng(lastLocation));
        } else if (consumer instanceof ViaLatLngConsumer) {
            consumer.onLocation(MapGeoUtils.toViaLatLng(lastLocation));
        }
    }

    /**
     * Each early return delivers whatever lastLocation already holds, without querying the client.
     * A mock location is copied, so later changes to lastLocation leave MockLocation.mockLocation
     * untouched.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation(final Context ctx, final LocationConsumer consumer) {
        if (!PermissionUtilsKt.hasAllPermissions(ctx, ViaPermission.Location)) {
            logger.debug("FusedLocationProviderClient.getLastLocation() no permissions, location: " + lastLocation);
            deliverLastLocation(consumer);
            return;
        }

        if (!LocationUtils.isLocationServicesEnabled(ctx)) {
            logger.debug("FusedLocationProviderClient.getLastLocation() GPS is not enabled, location: " + lastLocation);
            deliverLastLocation(consumer);
            return;
        }

        if (MockLocation.hasMockLocation()) {
            lastLocation = new Location(MockLocation.mockLocation);
            logger.debug("FusedLocationProviderClient.getLastLocation() use mock location: " + lastLocation);
            deliverLastLocation(consumer);
            return;
        }

        // The complete listener handles success and null results. Failures trigger both listeners.
        getFusedClient(ctx)
                .getLastLocation()
                .addOnFailureListener(e -> onLastLocationFailed(ctx, consumer, e))
                .addOnCompleteListener(result -> onLastLocationResult(consumer, ctx, result));
    }

    /**
     * The client is created from the first context passed and reused after that.
     */
    @NotNull
    protected FusedLocationProviderClient getFusedClient(Context ctx) {
        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(ctx);
        }
        return fusedClient;
    }

    /**
     * A set mock location takes priority over the cached real fix. Returns null when neither
     * exists.
     */
    public Location getLocation() {
        return MockLocation.hasMockLocation() ? MockLocation.mockLocation : lastLocation;
    }

    /**
     * Requests the last known location and passes it to the consumer.
     *
     * @param consumer receives the location in the type matching its {@link LocationConsumer} sub-interface
     */
    @Deprecated
    public void requestLastLocation(final LocationConsumer consumer) {
        fetchLastLocation(ViaRiderApplication.getInstance(), consumer);
    }

    private static class MockLocationCallback extends LocationCallback {
        private final LocationListener listener;

        MockLocationCallback(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            listener.onLocationChanged(locationResult.getLastLocation());
        }
    }

    /**
     * Both flags only move from false to true, and nothing resets them.
     */
    public static class CallbackState {
        private boolean cancelled = false;
        private boolean finished = false;

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isFinished() {
            return finished;
        }

        public void markCancelled() {
            cancelled = true;
        }

        public void markFinished() {
            finished = true;
        }
    }

    /**
     * When a mock is active, this clears its callback instead of touching the client and returns
     * true. Otherwise it returns true after removing updates. It returns false, with nothing
     * removed, when the application reports the location client is not connected.
     */
    public boolean stopLocationUpdates(@Nullable LocationCallback locationCallback) {
        if(MockLocation.hasMockLocation()) {
            MockLocation.clearMockLocation();
            return true;
        }

        ViaRiderApplication app = ViaRiderApplication.getInstance();

        if (app.isLocationClientConnected()){
            stopLocationUpdates(app, locationCallback);
            if(!(locationCallback== null))
                logger.debug("LOCATION_FLOW, Stop location updates: ok "+locationCallback.getClass().getSimpleName());
        } else {
            if(!(locationCallback== null))
                logger.debug("LOCATION_FLOW, Stop location updates: failed "+locationCallback.getClass().getSimpleName());
            return false;
        }

        return true;
    }

    /**
     * While mockLocation is non-null, fetching, starting and stopping updates here work on it
     * instead of the fused client.
     */
    public static class MockLocation {
        static LocationCallback mockCallback;
        static Location mockLocation;

        protected static boolean hasMockLocation() {
            return mockLocation != null;
        }

        public static void clearMockLocation() {
            if (mockCallback != null) {
                mockCallback = null;
            }
        }

        /**
         * Delivers the mock location once, synchronously inside this call, before returning the
         * callback. No further updates follow.
         */
        public static LocationCallback requestMockUpdates(LocationListener listener) {
            mockCallback = new MockLocationCallback(listener);
            mockCallback.onLocationResult(LocationResult.create(Collections.singletonList(mockLocation)));
            return mockCallback;
        }
    }

    public LocationCallback startLocationTracking(@NonNull final LocationListener listener, long refreshRate){
        return requestLocationUpdates(listener, refreshRate, false);
    }

    /**
     * Starts location updates for the listener; when {@code useTask} is true the callback is
     * wrapped in a {@link SoftLocationCallback}. Returns null when the location permission is missing.
     */
    @SuppressLint("MissingPermission")
    public LocationCallback requestLocationUpdates(@NonNull final LocationListener listener,
                                                    long refreshRate, boolean useTask) {
        // Logs and returns null when location permission is missing. With permission, a cached
        // lastLocation is sent to the listener at once, so it may get an older fix before the
        // first fresh one.
        if (MockLocation.hasMockLocation()) {
            return MockLocation.requestMockUpdates(listener);
        }

        ViaRiderApplication app = ViaRiderApplication.getInstance();

        if (PermissionUtilsKt.hasAllPermissions(app, ViaPermission.Location)) {
            if (lastLocation != null) {
                listener.onLocationChanged(lastLocation);
            }

            LocationCallback locationCallback = startLocationUpdates(app, refreshRate, listener, useTask);
            logger.debug("LOCATION_FLOW, Start location updates: ok " + listener.getClass().getName());
            return locationCallback;

        } else {
            logger.debug("LOCATION_FLOW, location permission not granted");
        }

        logger.warning("LOCATION_FLOW, Start location updates: failed " + listener.getClass().getName());
        return null;
    }
}

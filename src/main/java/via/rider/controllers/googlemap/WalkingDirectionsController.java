/*
 * Draws dotted walking routes on the map, one for pickup and one for drop-off, and tracks the
 * polyline and directions result each one currently shows. initCallbacks must run first, because
 * it builds the two PolylineListener objects that WalkingRouteDrawer.draw drives. Those listeners
 * store the drawn polyline and result in this controller's fields and forward events to the draw
 * callback and the confirm listener. Each draw clears the previous route of its kind, then draws a
 * new one only if the path length and the heartbeat ride status satisfy a WalkingRule.
 * WalkingLocationListener separately filters location updates down to significant moves.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.frontend.entity.directions.Leg;
import via.rider.frontend.entity.directions.Route;
import via.rider.frontend.entity.directions.Step;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.controller.ConfirmListener;
import via.rider.interfaces.controller.PolylineListener;
import via.rider.model.DirectionsResult;

public class WalkingDirectionsController extends MapController {

    /**
     * These fields are set by the listener callbacks during draw and nulled by the clear methods;
     * a null polyline means no route of that kind is shown.
     */
    private Polyline pickupPolyline;
    private Polyline dropoffPolyline;
    private DirectionsResult dropoffLocation;
    private DirectionsResult pickupLocation;

    private PolylineListener pickupCallback;
    private PolylineListener dropoffCallback;
    private ConfirmListener statusListener;

    /**
     * Supplies the current ride status that each drawer compares against its rule.
     */
    private final HeartBeatManager heartbeatConfig;

    WalkingDirectionsController(Activity activity, GoogleMap map) {
        super(activity, map);
        this.heartbeatConfig = AppEntryPoint.getInstance().getHeartBeatRepository();
    }

    /**
     * Must be called before either show method, since draw invokes these listeners and
     * clearDropoffRoute calls statusListener. The drop-off listener confirms after a polyline is
     * drawn and dismisses on clear, while the pickup listener does neither.
     */
    void initCallbacks(
            final WalkingRouteDrawer.DrawCallback drawCallback,
            ConfirmListener statusListener) {
        this.statusListener = statusListener;
        pickupCallback = new PolylineListener() {
            @Override
            public void onRouteReset() {
                // Do nothing
            }

            @Override
            public void onRouteStarted() {
                drawCallback.onComplete();
            }

            @Override
            public void onRouteEnded() {
                clearPickupRoute();
            }

            @Override
            public void onPolylineDrawn(Polyline polyline) {
                pickupPolyline = polyline;
            }

            @Override
            public void onRouteStepSelected(DirectionsResult directionsResult) {
                pickupLocation = directionsResult;
            }
        };
        dropoffCallback = new PolylineListener() {
            @Override
            public void onRouteReset() {
                // Reached only after a drop-off polyline has been added, so confirming signals
                // that a route is visible.
                WalkingDirectionsController.this.statusListener.onConfirm();
            }

            @Override
            public void onRouteStarted() {
                drawCallback.onComplete();
            }

            @Override
            public void onRouteEnded() {
                clearDropoffRoute();
            }

            @Override
            public void onPolylineDrawn(Polyline polyline) {
                dropoffPolyline = polyline;
            }

            @Override
            public void onRouteStepSelected(DirectionsResult directionsResult) {
                dropoffLocation = directionsResult;
            }
        };
    }

    /**
     * Reports a change when nothing is drawn or when the stored result's origin is not exactly
     * equal. For example, after a route from point A is shown, passing A returns false and any
     * other point returns true.
     */
    public boolean isDropoffChanged(LatLng newLocation) {
        return dropoffPolyline == null ||
               dropoffLocation == null ||
               !dropoffLocation.getOrigin().equals(newLocation);
    }

    void showDropoffRoute(
            DirectionsResult directionsResult,
            boolean isBoarded
    ) {
        // A null result removes any shown drop-off route and dismisses the status listener.
        if (directionsResult == null) {
            clearDropoffRoute();
            return;
        }

        // A new drawer is built on every call so its rule reflects the current boarded flag.
        WalkingRouteDrawer drawer = new WalkingRouteDrawer(
                activity,
                map,
                new DropoffRule(isBoarded),
                heartbeatConfig) {
            @Override
            public void onRouteDrawn(DirectionsResult directionsResult, List<LatLng> latLngPath) {
                // pathLength is the length the drawer computed just before calling onRouteDrawn;
                // the reported threshold matches the 30 meter limit in DropoffRule.
                AnalyticsLogger.logCustomProperty(
                        "walk_to_destination_impression",
                        MParticle.EventType.Other,
                        new HashMap<String, String> () {{
                            put("distance_meters", String.valueOf(pathLength));
                            put("threshold_distance", String.valueOf(30D));
                        }}
                );
            }
        };

        drawer.draw(directionsResult, dropoffCallback);
    }

    void showPickupRoute(DirectionsResult directionsResult) {
        if (directionsResult == null) {
            clearPickupRoute();
            return;
        }

        // Pickup drawing reports nothing to analytics, so its onRouteDrawn is empty.
        WalkingRouteDrawer drawer = new WalkingRouteDrawer(
                activity,
                map,
                new PickupRule(),
                heartbeatConfig) {
            @Override
            public void onRouteDrawn(DirectionsResult directionsResult, List<LatLng> latLngPath) {

            }
        };

        drawer.draw(directionsResult, pickupCallback);
    }

    /**
     * Resets state even when no polyline exists and always calls onDismiss, so statusListener must
     * already be set.
     */
    private void clearDropoffRoute() {
        if (dropoffPolyline != null) {
            logger.debug("Dropoff Walking Route Cleared");
            dropoffPolyline.remove();
        }
        dropoffPolyline = null;
        dropoffLocation = null;
        statusListener.onDismiss();
    }

    private void clearPickupRoute() {
        if (pickupPolyline != null) {
            logger.debug("Pickup Walking Route Cleared");
            pickupPolyline.remove();
        }
        pickupPolyline = null;
        pickupLocation = null;
    }

    /**
     * Reports a location only when it is far enough from the last reported one; the first fix
     * becomes the baseline and is not reported.
     */
    public abstract static class WalkingLocationListener implements LocationListener {

        private static final ViaLogger logger = ViaLogger.getLogger(WalkingLocationListener.class);
        private Location lastLocation;

        public abstract void onSignificantMove(Location location);

        private boolean isSignificantMove(@NonNull Location location) {
            LatLng newLatLng = toLatLng(location);
            LatLng lastLatLng = toLatLng(lastLocation);
            double distance = SphericalUtil.computeDistanceBetween(newLatLng, lastLatLng);

            logger.debug(String.format("Walking map: location updates: distance = %s; accuracy = %s",
                    distance, location.getAccuracy()));

            // Subtracting the reported accuracy discounts jitter, with distance in meters. A 70 m
            // jump with 15 m accuracy gives 55 and counts, while the same jump with 25 m accuracy
            // gives 45 and does not.
            return distance - location.getAccuracy() >= 50;
        }

        protected LatLng toLatLng(@NonNull Location location) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onLocationChanged(Location location) {
            logger.debug("Walking map: location updates: onLocationChanged(" + location + ")");
            if (location == null) {
                return;
            }

            if (lastLocation == null) {
                lastLocation = location;
                return;
            }

            if (isSignificantMove(location)) {
                logger.debug("Walking map: update new location = " + location);
                onSignificantMove(location);
                // The baseline moves only on a significant move, so several small steps add up
                // against the old position until together they pass the threshold.
                lastLocation = location;
            }
        }
    }

    public abstract static class WalkingRouteDrawer {

        protected static final ViaLogger logger = ViaLogger.getLogger(WalkingRouteDrawer.class);

        /**
         * Dots separated by 7 pixel gaps give the walking line its dotted look.
         */
        private static final List<PatternItem> dashPattern = Arrays.asList(new Dot(), new Gap(7));

        @NonNull
        protected final Context context;
        @NonNull
        private final GoogleMap map;
        @NonNull
        private final WalkingRule rule;

        /**
         * Length in meters of the path being drawn, left readable so subclasses can use it in
         * onRouteDrawn.
         */
        protected double pathLength;
        private final HeartBeatManager heartbeatConfig;

        WalkingRouteDrawer(
                @NonNull Context context,
                @NonNull GoogleMap map,
                @NonNull WalkingRule rule,
                @NonNull HeartBeatManager heartbeatConfig) {
            this.context = context;
            this.map = map;
            this.rule = rule;
            this.heartbeatConfig = heartbeatConfig;
        }

        public abstract void onRouteDrawn(DirectionsResult directionsResult, List<LatLng> latLngPath);

        /**
         * Fallback path made of the start of each non-null step plus the end of the last step, so
         * n steps yield n+1 points.
         */
        private static List<LatLng> toLatLngPath(@NonNull List<Step> steps) {
            List<LatLng> latLngs = new ArrayList<>();
            if (steps.isEmpty()) return latLngs;

            for (Step step : steps) {
                if (step == null) continue;
                ViaLatLng loc = step.getStartLoc();
                latLngs.add(new LatLng(loc.getLat(), loc.getLng()));
            }

            ViaLatLng loc = steps.get(steps.size() - 1).getEndLoc();
            latLngs.add(new LatLng(loc.getLat(), loc.getLng()));

            return latLngs;
        }

        /**
         * Joins the decoded points of every step that has a non-empty encoded polyline; steps
         * without one add nothing.
         */
        private static List<LatLng> decodePolyline(@NonNull List<Step> steps) {
            List<LatLng> latLngs = new ArrayList<>();

            for (Step step : steps) {
                if (step == null) continue;
                if (step.getEncodedPolyline() == null || TextUtils.isEmpty(step.getEncodedPolyline().getPoints())) continue;
                latLngs.addAll(PolyUtil.decode(step.getEncodedPolyline().getPoints()));
            }

            return latLngs;
        }

        private static Polyline addStyledPolyline(Context context, GoogleMap map, List<LatLng> googleMapPath) {
            PolylineOptions polylineOptions = new PolylineOptions()
                    .pattern(dashPattern).addAll(googleMapPath)
                    .visible(true)
                    .color(ContextCompat.getColor(context, R.color.color_grey60))
                    .width(context.getResources().getDimension(R.dimen.polyline_width))
                    .zIndex(1);

            return map.addPolyline(polylineOptions);
        }

        /**
         * Uses only the first route and its first leg; a missing or empty level at any point gives
         * an empty list.
         */
        private static List<Step> extractSteps(@NonNull GoogleDirectionsResponse directionsResponse) {
            ArrayList<Step> steps = new ArrayList<>();
            if (directionsResponse.getRoutes() == null || directionsResponse.getRoutes().isEmpty()) return steps;

            Route route = directionsResponse.getRoutes().get(0);
            if (route == null) return steps;

            if (route.getLegs() == null || route.getLegs().isEmpty()) return steps;

            Leg leg = route.getLegs().get(0);
            if (leg == null) return steps;

            return leg.getSteps();
        }

        /**
         * All three must hold: the rule is enabled, the length is in range, and the heartbeat ride
         * status equals the rule's status.
         */
        private boolean meetsRule(double pathLength) {
            return rule.isEnabled()
                && rule.isInRange(pathLength)
                && heartbeatConfig.getRideStatus() == rule.getRideStatus();
        }

        /**
         * Order matters here. onRouteStarted and onRouteEnded run first, so the previous route of
         * this kind is cleared before the new length is checked, and a path that fails the rule
         * leaves nothing on the map. On success the result is stored, the polyline is added and
         * stored, onRouteReset fires, and onRouteDrawn runs last. For example, a 5 m pickup path
         * fails the 10 m minimum, so the old pickup line is removed and nothing replaces it.
         */
        void draw(@NonNull DirectionsResult data, @NonNull PolylineListener callback) {
            GoogleDirectionsResponse directions = data.getResponse();
            List<Step> steps = extractSteps(directions);

            List<LatLng> googleMapPath = decodePolyline(steps);
            // If polyline was not found construct path from steps.
            if (googleMapPath.isEmpty()) {
                googleMapPath = toLatLngPath(steps);
            }
            pathLength = SphericalUtil.computeLength(googleMapPath);

            logger.debug("Walking path: length = " + pathLength);

            callback.onRouteStarted();
            callback.onRouteEnded();

            if (meetsRule(pathLength) && !googleMapPath.isEmpty()) {
                callback.onRouteStepSelected(data);
                Polyline polyline = addStyledPolyline(context, map, googleMapPath);
                callback.onPolylineDrawn(polyline);
                callback.onRouteReset();
                onRouteDrawn(data, googleMapPath);
            } else {
                logger.debug("Clear walking path polyline");
            }
        }

        public interface DrawCallback {
            void onComplete();
        }
    }

    public interface WalkingRule {
        boolean isEnabled();
        boolean isInRange(double distance);
        RideStatus getRideStatus();
    }

    /**
     * Pickup routes are shown only while the ride is ACCEPTED and the path is between 10 and 1000
     * meters, both ends included.
     */
    public static final class PickupRule implements WalkingRule {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean isInRange(double distance) {
            return distance <= 1000 && distance >= 10;
        }

        @Override
        public RideStatus getRideStatus() {
            return RideStatus.ACCEPTED;
        }
    }

    /**
     * Drop-off routes need the rider to be boarded, a BOARDED ride status and a path longer than
     * 30 meters; a path of exactly 30 is excluded.
     */
    public static final class DropoffRule implements WalkingRule {
        private final boolean boarded;

        public DropoffRule(boolean boarded) {
            this.boarded = boarded;
        }

        @Override
        public boolean isEnabled() {
            return boarded;
        }

        @Override
        public boolean isInRange(double distance) {
            return distance > 30;
        }

        @Override
        public RideStatus getRideStatus() {
            return RideStatus.BOARDED;
        }
    }
}

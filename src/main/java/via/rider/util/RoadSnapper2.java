/*
 * Snaps one ride position, fixed at construction, onto a route of stops. snapToRoad finds the
 * nearest route segment and keeps the projected point as snapped only if it is under 30 metres
 * away and either snapping is enabled or its heading is within 75 degrees of the location's. It
 * then rewrites the first pending stop with the snapped point or the raw location. It returns an
 * Observable that emits the result when subscribed. snapped and pendingStops are fields, so a
 * later call on the same instance starts from the previous values.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.Bearing;

public class RoadSnapper2 {
    /**
     * Holds the snapped bearing, null when nothing was snapped, and the stops from the matched
     * segment onward.
     */
    public static class SnapResult {
        private Bearing location;
        private List<RoutePoint> stops;

        SnapResult(Bearing location, List<RoutePoint> stops){
            this.location = location;
            this.stops = stops;
        }

        public List<RoutePoint> getStops() {
            return stops;
        }

        public Bearing getLocation() {
            return location;
        }
    }

    private static final ViaLogger logger = ViaLogger.getLogger(RoadSnapper2.class);
    private final Bearing location;
    private List<RoutePoint> stops;
    private List<RoutePoint> pendingStops;
    private boolean snapEnabled;
    private Bearing snapped;

    public RoadSnapper2(Bearing location, boolean snapEnabled, List<RoutePoint> stops) {
        this.stops = stops;
        this.location = location;
        this.snapEnabled = snapEnabled;
    }

    private boolean shouldSnap(Bearing nearest) {
        // With snapEnabled true only the 30-metre distance counts.
        return isNearRoad(nearest, location) && (snapEnabled || isWithinLongitudeRange(nearest, location));
    }

    private boolean isWithinLongitudeRange(Bearing bearing1, Bearing bearing2) {
        // Compares offsets as angles on a circle: 350 and 10 differ by 340, which wraps to 20 and
        // passes the 75 limit.
        double lon_diff = Math.abs(bearing1.getOffset() - bearing2.getOffset());
        if (lon_diff > 180) {
            lon_diff = 360 - lon_diff;
        }
        return lon_diff <= 75;
    }

    private boolean isNearRoad(Bearing nearest, Bearing ride_coords) {
        if (nearest == null) {
            return false;
        }
        LatLng origin = new LatLng(ride_coords.toLatLng().latitude, ride_coords.toLatLng().longitude);
        return MapGeoUtils.distanceMeters(origin, nearest.toLatLng())<30;
    }

    /**
     * Emits a SnapResult with the pending stops, or an error when there are none.
     * @param emitter ObservableEmitter
     */
    private void emitRoute(ObservableEmitter<SnapResult> emitter) throws Exception {
        if (!emitter.isDisposed()) {
            // Runs at subscription time. A null or empty pending list ends the stream with an
            // error instead of a value.
            if (pendingStops != null && pendingStops.size() > 0) {
                emitter.onNext(new SnapResult(snapped, pendingStops));
            } else {
                emitter.tryOnError(new Throwable());
            }
        }
    }

    /**
     * Returns null for null stops and for lists of 0 or 1 stop; it sets pendingStops as a side
     * effect.
     */
    private Bearing findNearestStop(Bearing ride_coords) {
        if(stops==null){
            return null;
        }

        if (stops.size() > 1) {
            // The code reads index 0 as the segment start matched against stops, index 1 as the
            // segment end used for the heading, and index 2 as the nearest point.
            LatLng[] routeLatLngs = MapGeoUtils.nearestRouteSegment(ride_coords, stops);
            for (int index = 0; index < stops.size(); ++index) {
                // When there is a match between the origin of current segment to the route point
                // (latlng is the same), then we found the search index.
                RoutePoint point = stops.get(index);
                LatLng googleLatLng = point.getGoogleLatLng();
                // Uses exact double equality, so the segment start must carry the very coordinates
                // of one of the stops.
                if (routeLatLngs[0].latitude == googleLatLng.latitude &&
                        routeLatLngs[0].longitude == googleLatLng.longitude) {
                    // subList is a view over stops, so later writes to pendingStops also change
                    // stops.
                    pendingStops = stops.subList(index, stops.size());
                    if (routeLatLngs[2] == null) {
                        return null;
                    }

                    Bearing nearest = new Bearing(routeLatLngs[2]);

                    float heading = MapGeoUtils.bearingBetween(routeLatLngs[0], routeLatLngs[1]);
                    // Brings the heading into 0 to 360: -90 becomes 270.
                    if (heading < 0) {
                        heading += 360f;
                    }
                    nearest.setOffset(heading);

                    return nearest;
                }
            }
            return null;
        } else {
            // The list is used as is, and no nearest point is produced.
            pendingStops = stops;
            return null;
        }
    }

    public Observable<SnapResult> snapToRoad() {

        Bearing nearest = findNearestStop(location);
        if (nearest != null) {
            // A found nearest point is kept as snapped only when it passes the distance and heading check.
            boolean shouldSnap = shouldSnap(nearest);
            snapped = shouldSnap ? nearest : null;
        } else if (snapped != null) {
            boolean shouldSnap = shouldSnap(snapped);
            if (!shouldSnap) {
                snapped = null;
            }
            logger.debug("mShouldSnapToRoad = " + (shouldSnap ? "Snapped!" : "not..."));
        }

        // pendingStops stays null when stops is null or no stop matched. A single-stop list is
        // copied here so the caller's list is not changed.
        if (pendingStops != null && pendingStops.size() == 1) {
            pendingStops = new ArrayList<>(pendingStops);
        }

        if (snapped != null) {
            // set(0) writes through into the stops list when pendingStops is a subList view.
            pendingStops.set(0, new RoutePoint(new ViaLatLng(snapped.toLatLng()), pendingStops.get(0).getStopPointId()));
        } else if (pendingStops != null && pendingStops.size() == 1) {
            // With nothing snapped, a lone stop is replaced by the raw location and keeps its stop
            // id.
            pendingStops.set(0, new RoutePoint(new ViaLatLng(location.toLatLng()), pendingStops.get(0).getStopPointId()));
        }

        // emitRoute runs on each subscription and reads snapped and pendingStops as they are at
        // that moment.
        return Observable.create(this::emitRoute);
    }
}

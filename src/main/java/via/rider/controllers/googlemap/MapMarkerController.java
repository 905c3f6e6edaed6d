/*
 * Keeps the Google Map markers for a ride in step with heartbeat data: origin, pickup, dropoff,
 * destination, proposal pickup, an extra marker, the driver's van and favorite-address markers.
 * updateForRideState reads a heartbeat and picks an action by ride status. For accepted or boarded
 * rides it passes the van location to adjustVanMarker, which may ask RoadSnapper for a
 * road-snapped point before showVanMarker creates, slides or places the van marker. A slide
 * through SmoothMarkerAnimator happens only when a van marker exists, no route error is flagged,
 * and the previous move was under 30 seconds ago. Favorite markers are built here but stored and
 * removed through FavoriteMarkersDataRepository, and icon sizes are cached in int fields where 0
 * means not yet measured.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.configurations.CustomIcon;
import via.rider.eventbus.event.RouteEvent;
import via.rider.eventbus.event.EnabledEvent;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.frontend.entity.location.UserVisibleLocation;
import via.rider.frontend.entity.ride.DriverStateType;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.van.VanInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.PolygonFilter;
import via.rider.interfaces.controller.RouteListener;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.model.Bearing;
import via.rider.repository.FavoriteMarkersDataRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.RoadSnapper;
import via.rider.util.DrawableUtils;
import via.rider.util.MapGeoUtils;

/**
 * Reads the map and activity fields of MapController; map may be null, so the methods that add
 * markers check it first.
 */
public class MapMarkerController extends MapController {

    protected static final ViaLogger logger = ViaLogger.getLogger(MapMarkerController.class);

    /**
     * Each marker field is null while that marker is off the map; removeMarker returns null so a
     * caller removes the marker and clears its field in one assignment.
     */
    protected Marker originMarker;
    protected Marker pickupMarker;
    protected Marker dropoffMarker;
    protected Marker destinationMarker;
    protected Marker vanMarker;
    protected Marker proposalPickupMarker;
    protected Marker extraMarker;


    /**
     * Every van marker that showVanMarker creates, so clearAllVanMarkers can remove each one; the
     * list is created lazily on the first van marker.
     */
    protected List<Marker> vanMarkers;
    /**
     * Wall-clock milliseconds of the last showVanMarker call made with a live map; the starting
     * value of 0 makes the first gap exceed 30 seconds.
     */
    protected long lastVanMoveTime = 0L;
    /**
     * Cached icon sizes in pixels; 0 means not measured, so the getters below load a default
     * resource on demand, while the icon setters and showVanMarker overwrite them with the icon
     * actually drawn.
     */
    private int pickupMarkerHeight = 0;
    private int dropoffMarkerHeight = 0;
    private int vanMarkerHeight = 0;
    private int spareHeight = 0;
    private int spareWidth = 0;
    private int pickupMarkerWidth = 0;
    private int dropoffMarkerWidth = 0;
    private int vanMarkerWidth = 0;
    private int unusedHeight = 0;
    private int unusedWidth = 0;

    /**
     * clearAllVanMarkers removes every pending callback and message on this handler.
     */
    private Handler handler;

    /**
     * Performs marker slides; built from the GoogleMapController given to the constructor.
     */
    private final SmoothMarkerAnimator animator;

    /**
     * controllerListener receives dropoff notifications, eventListener receives van animation
     * updates, and positionListener receives van positions; the constructor gives the first two
     * the same listener, and positionListener stays null until setPositionListener is called.
     */
    private RouteListener controllerListener;
    private RouteListener positionListener;
    private RouteListener eventListener;

    /**
     * The road-snap request in flight, if any; it is cancelled before a new one starts and when
     * van markers are cleared.
     */
    private RiderBaseRequest snapRequest;

    /**
     * Set by onRouteError and reset at the end of each updateForRideState; while true, van updates
     * jump to the new point instead of sliding.
     */
    private boolean routingFailed;

    public MapMarkerController(Activity activity, GoogleMap map, final GoogleMapController controller, RouteListener listener) {
        super(activity, map);
        this.controllerListener = listener;
        // The no-argument Handler binds to the looper of the calling thread, so the constructor
        // needs a thread with a looper.
        this.handler = new Handler();
        this.eventListener = listener;
        this.animator = new SmoothMarkerAnimator(controller);
    }


    /**
     * Removes the van marker from the map
     *
     * @param vanMarker Marker
     * @return null
     */
    private Marker removeVanMarker(Marker vanMarker) {
        logger.debug("VanMarker: " + "removeVanMarker");
        if (vanMarker != null) {

            vanMarker.remove();
        }
        return null;
    }

    private void adjustVanMarker(HeartbeatInfo heartbeatInfo, final LatLng sourceLatLng) {

        // Captured now, so a snap callback that arrives later uses the routing state at request
        // time, not whatever it is when the callback runs.
        final boolean isVanEnabled = !routingFailed;

        logger.debug("VanMarker: " + "adjustVanMarker");

        final VanInfo vanInfo = heartbeatInfo.getVanInfo();

        // Snapping is requested only when the van location is flagged for it and a source point
        // exists; otherwise the raw point goes straight to showVanMarker.
        if (vanInfo != null && vanInfo.getCurrentLocation().getShouldSnap() && sourceLatLng != null) {
            logger.debug("SNAP_LOC: request snap to road");
            // The earlier request is cancelled, so only the latest van position is awaited.
            if (snapRequest != null) {
                snapRequest.cancel();
            }
            snapRequest = RoadSnapper.snapToRoad(sourceLatLng, ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.google_maps_sdk_api), new RoadSnapper.SnapToRoadListener() {
                @Override
                public void onSnapped(LatLng snappedLatLng) {
                    logger.debug("SNAP_LOC: Routing succeed");
                    RideStatus rideStatus = heartbeatInfo.getRideDetailsStatus();
                    // The status is checked again in the callback; only accepted or boarded rides
                    // show the van.
                    if (RideStatus.ACCEPTED.equals(rideStatus) || RideStatus.BOARDED.equals(rideStatus)) {
                        showVanMarker(snappedLatLng,
                                vanInfo.getCurrentLocation().getBearing(),
                                isVanEnabled,
                                heartbeatInfo.getRideSupplier());
                    }
                }

                @Override
                public void onError(Exception e) {
                    logger.debug("SNAP_LOC: Routing error");
                    RideStatus rideStatus = heartbeatInfo.getRideDetailsStatus();
                    if (RideStatus.ACCEPTED.equals(rideStatus) || RideStatus.BOARDED.equals(rideStatus)) {
                        // On a snap error the unsnapped source point is shown instead.
                        showVanMarker(sourceLatLng,
                                vanInfo.getCurrentLocation().getBearing(),
                                isVanEnabled,
                                heartbeatInfo.getRideSupplier());

                        // sourceLatLng becomes the Bearing sent to controllerListener and null
                        // goes out as the dropoff.
                        notifyListenerOfDropoff(sourceLatLng, null);
                    }
                }
            });
        } else {
            logger.debug("SNAP_LOC: set van loc");
            // Without a source point nothing is drawn.
            if (sourceLatLng != null) {
                showVanMarker(sourceLatLng,
                        vanInfo.getCurrentLocation().getBearing(),
                        isVanEnabled,
                        heartbeatInfo.getRideSupplier());
            }
        }
    }

    public Drawable getVanIcon(RideSupplier supplier) {
        // PUBLIC_TRANSPORT rides get their own van icon; every other supplier gets the default
        // VAN_MARKER icon from SeasonalConfigRepository.
        switch (supplier) {
            case PUBLIC_TRANSPORT:
                return SeasonalConfigRepository.getInstance().getIcon(CustomIcon.PUBLIC_TRANSPORT_VAN_ICON);
            default:
                return SeasonalConfigRepository.getInstance().getIcon(CustomIcon.VAN_MARKER);
        }
    }

     /**
     * Show a marker at the latest location of the van
     *
     * @param dest      LatLng Location of the van
     * @param bearing   Bearing of the van
     * @param isEnabled Boolean indicates that the marker may slide to the new location
     * @param supplier  RideSupplier used to pick the van icon
     */
    private void showVanMarker(LatLng dest, double bearing, boolean isEnabled, RideSupplier supplier) {
        logger.debug("CHECK_BOARDING, VAN_MOVEMENT: HB response: " + "slide van = " + isEnabled);
        // A gap over 30 seconds makes the van jump rather than slide. Example: last move at 10000
        // ms and now 45000 ms gives 35000 ms, which is over 30000, so the third branch below runs.
        boolean isBigMoveForVan = System.currentTimeMillis() - lastVanMoveTime > TimeUnit.SECONDS.toMillis(30);

        if (map != null) {
            // Three cases: with no marker yet, create one; with a recent move and sliding allowed,
            // animate; otherwise set the position directly.
            if (vanMarker == null) {
                if (vanMarkers == null) {
                    vanMarkers = new ArrayList<>();
                }
                logger.debug("CHECK_BOARDING, BOARDING_CHECK, !!! ADD VAN MARKER !!!");


                Drawable vanIcon = getVanIcon(supplier);
                // The size is taken from the icon being drawn, so getVanHeight and getVanWidth
                // match it rather than the default resource.
                vanMarkerHeight = vanIcon.getIntrinsicHeight();
                vanMarkerWidth = vanIcon.getIntrinsicWidth();


                // A centered anchor puts the icon's middle on the van point, and flat=true with
                // the bearing as rotation in degrees keeps it lying on the map, facing the
                // direction of travel.
                vanMarker = map.addMarker(new MarkerOptions()
                        .position(dest)
                        .icon(drawableToDescriptor(vanIcon))
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .rotation((float) bearing));

                // Every created van marker is tracked so clearAllVanMarkers can remove all of
                // them.
                vanMarkers.add(vanMarker);
                notifyVanPosition(dest);
                // Creation posts a RouteEvent and EnabledEvent(false); the direct-placement branch
                // posts EnabledEvent(true), and the animate branch posts nothing.
                postEvent(new RouteEvent());
                postEvent(new EnabledEvent(false));
            } else if (isEnabled && !isBigMoveForVan) {
                // The slide lasts as long as the gap since the previous update, so a van reporting
                // every 5 seconds slides for about 5 seconds and reaches the point near the time
                // the next heartbeat arrives.
                animateVan(dest, (float) bearing, System.currentTimeMillis() - lastVanMoveTime, eventListener);
                logger.debug("CHECK_BOARDING, VAN_MOVEMENT: position: " + dest + " duration: " + (System.currentTimeMillis() - lastVanMoveTime));
            } else {
                logger.debug("CHECK_BOARDING, setVanMarker");
                // Every marker property is reset, and the icon is rebuilt from the current
                // supplier, so a supplier change shows up here; the animate branch keeps the
                // existing icon.
                vanMarker.setFlat(true);
                vanMarker.setPosition(dest);
                vanMarker.setAnchor(0.5f, 0.5f);
                vanMarker.setRotation((float) bearing);


                Drawable vanIcon = getVanIcon(supplier);
                vanMarkerHeight = vanIcon.getIntrinsicHeight();
                vanMarkerWidth = vanIcon.getIntrinsicWidth();

                vanMarker.setIcon(drawableToDescriptor(vanIcon));

                notifyVanPosition(dest);
                postEvent(new EnabledEvent(true));
            }

            // Updated after any of the three branches, but only when map is set.
            lastVanMoveTime = System.currentTimeMillis();
            // Made visible on every update, whichever branch ran.
            vanMarker.setVisible(true);

        }
    }


    /**
     * Animate the van marker
     *
     * @param destination   LatLng
     * @param bearing       Float
     * @param duration      Long
     * @param routeListener RouteListener notified on animation updates
     */
    private void animateVan(final LatLng destination, final float bearing, final long duration, final RouteListener routeListener) {
        if (destination != null && vanMarker != null) {
            // The van slides with hideMarker set to true, and each update from the animator goes
            // through notifyMarkerPositions.
            animateMarker(vanMarker, destination, true, duration,
                    (location, pickupLocation, destinationLocation) -> notifyMarkerPositions(routeListener, location, pickupLocation, destinationLocation));
        } else {
            logger.debug("VAN_MOVEMENT: unable to perform van movement");
        }
    }

    /**
     * Forwards an animation update to the listener together with the
     * current pickup and dropoff marker positions.
     *
     * @param location            Bearing
     * @param pickupLocation      LatLng
     * @param destinationLocation LatLng
     */
    private void notifyMarkerPositions(RouteListener routeListener, Bearing location, LatLng pickupLocation, LatLng destinationLocation) {
        // The pickup and destination values passed in by the animator are dropped; the current
        // pickup and dropoff marker positions go out instead, or null for an absent marker.
        routeListener.onRouteUpdated(location, pickupMarker != null ? pickupMarker.getPosition() : null,
                dropoffMarker != null ? dropoffMarker.getPosition() : null);
    }

    /**
     * Get the van marker
     *
     * @return Marker
     */
    public Marker getVanMarker() {
        return vanMarker;
    }

    /**
     * Removes all van markers from the map
     */
    public void clearAllVanMarkers() {
        logger.debug("MarkerController: clearAllVanMarkers()");
        // Any pending snap request is cancelled and cleared before the markers are removed.
        if (snapRequest != null) {
            logger.debug("MarkerController: canceling snap to road api");
            snapRequest.cancel();
            snapRequest = null;
        }

        vanMarker = removeVanMarker(vanMarker);

        // The loop also removes every earlier van marker that vanMarker no longer holds.
        if (vanMarkers != null && !vanMarkers.isEmpty()) {
            for (Marker marker : vanMarkers) {
                marker.remove();
            }
            vanMarkers.clear();
        }

        if (handler != null) {
            // A null token removes all pending callbacks and messages on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Remove all of the current markers from the map, including the van markers.
     */
    public void clearAllMarkers() {
        // Favorite markers are not touched here; removeFavoriteMarkers clears them separately.
        removePickupMarker();
        removeDropoffMarker();
        removeOriginMarker();
        removeDestinationMarker();
        removeExtraMarker();
        removeProposalPickupMarker();
        clearAllVanMarkers();
    }

    /**
     * Remove the proposalPickup Marker.
     */
    public void removeProposalPickupMarker() {

        if (proposalPickupMarker != null) {
            logger.debug("Remove proposal pickup marker: " + proposalPickupMarker.getPosition());
        }

        proposalPickupMarker = removeMarker(proposalPickupMarker);
    }

    /**
     * Get pickup marker.
     *
     * @return Marker
     */
    public Marker getPickupMarker() {
        return pickupMarker;
    }

    private BitmapDescriptor drawableToDescriptor(Drawable drawable) {
        Canvas canvas = new Canvas();
        // Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap so vector icons
        // can be markers; a drawable with no intrinsic size reports -1, and Bitmap.createBitmap
        // throws IllegalArgumentException for a width or height of 0 or less.
        Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mutableBitmap);
        // Bounds must be set before draw; with the default empty bounds the drawable would paint
        // nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);
    }

    /**
     * Remove the extraMarker Marker.
     */
    public void removeExtraMarker() {
        extraMarker = removeMarker(extraMarker);
    }


    /**
     * Removes the pickup marker from the map and
     * sets our reference to null
     */
    public void removePickupMarker() {

        if (pickupMarker != null) {
            logger.debug("Remove pickup marker: " + pickupMarker.getPosition());
        }


        pickupMarker = removeMarker(pickupMarker);
    }

    public void removeOriginMarker() {

        if (originMarker != null) {
            logger.debug("Remove origin marker: " + originMarker.getPosition());
        }


        originMarker = removeMarker(originMarker);
    }
    /**
     * Private method to remove a marker from the map and return null
     * so the marker can be set to null.
     * @param aMarker Marker
     * @return null always
     */
    private Marker removeMarker(Marker aMarker) {
        if (aMarker != null) {
            aMarker.remove();
        }

        return null;
    }

    /**
     * Update the map when the rideInfo data changes
     *
     * @param heartbeatInfo    HeartbeatInfo
     * @param isSchooledAccept boolean
     */
    public void updateForRideState(HeartbeatInfo heartbeatInfo, boolean isSchooledAccept) {
        // Nothing is drawn while the pending ride is still searching or found no driver, or when
        // the ride details status is null; routingFailed is reset in every case.
        if (heartbeatInfo.getPendingRideStatus() != RideStatus.SEARCHING_FOR_DRIVER &&
                heartbeatInfo.getPendingRideStatus() != RideStatus.NO_AVAILABLE_DRIVER &&
                heartbeatInfo.getRideDetailsStatus() != null) {
            RideInfo rideInfo = heartbeatInfo.getRideInfo();
            // A reassigning driver clears the old van first, so the next showVanMarker creates a
            // fresh marker at the new van's location instead of sliding the old one across the
            // map.
            if (rideInfo.getDriverState() != null && DriverStateType.reassigning.equals(rideInfo.getDriverState().getDriverStateType())) {
                clearAllVanMarkers();
            }
            UserVisibleLocation vanLocation = rideInfo.getVanInfo().getCurrentLocation();

            if (vanLocation != null && vanLocation.getLatlng() != null) {
                LatLng sourceLatLng = MapGeoUtils.viaLatLngToLatLng(vanLocation.getLatlng());
                // Only ACCEPTED, BOARDED and NO_SHOW act; any other status leaves the markers as
                // they are.
                switch (heartbeatInfo.getRideDetailsStatus()) {
                    case ACCEPTED:
                        adjustVanMarker(heartbeatInfo, sourceLatLng);
                        if (isSchooledAccept) {
                            removeFavoriteMarkers();
                        }
                        break;
                    case BOARDED:
                        // When isSchooledAccept is true, boarding clears the pickup, destination,
                        // favorite and origin markers before the van is shown.
                        if (isSchooledAccept) {
                            removePickupMarker();
                            removeDestinationMarker();
                            removeFavoriteMarkers();
                            removeOriginMarker();
                        }
                        adjustVanMarker(heartbeatInfo, sourceLatLng);
                        break;
                    case NO_SHOW:
                        if (isSchooledAccept) {
                            // Pickup favorites are restored without a polygon filter.
                            addFavoriteMarkers(AddressType.PICKUP, null);
                        }
                        break;
                }
            }

        }
        // A route error reported before this call disables sliding for this one update only,
        // because adjustVanMarker reads the flag before this reset.
        routingFailed = false;
    }

    private boolean isDropoffPending() {
        // Both checks return false as written, so refreshMarkers takes its else branch and removes
        // the favorite markers.
        return false;
    }

    private boolean isPickupPending() {
        return false;
    }

    /**
     * Set the destination marker on the map.
     *
     * @param destination  LatLng
     * @param serviceInArea boolean
     */
    public void setDestinationMarker(LatLng destination, boolean serviceInArea) {

        Drawable icon;
        logger.debug("Set destination marker: " + destination);

        if (map != null) {
            // Each call removes the previous destination marker and adds a new one, while
            // setDropoffMarker moves its existing marker.
            if (destinationMarker != null) {
                logger.debug("Set destination marker: Removing previous destination marker");
                destinationMarker.remove();
                destinationMarker = null;
            }

            // Points inside the service area get DESTINATION_PIN; points outside get
            // MARKER_DISABLED.
            if (serviceInArea) {
                icon = SeasonalConfigRepository.getInstance().getIcon(CustomIcon.DESTINATION_PIN);
            } else {
                icon = SeasonalConfigRepository.getInstance().getIcon(CustomIcon.MARKER_DISABLED);
            }
            destinationMarker = map.addMarker(new MarkerOptions()
                    .position(destination)
                    .icon(drawableToDescriptor(icon)));
        } else {
            logger.warning("Set destination marker: CANCELLED");
        }
    }

    /**
     * Get the destination marker.
     *
     * @return Marker
     */
    public Marker getDestinationMarker() {
        return destinationMarker;
    }

    /**
     * Remove the diestination marker from the map.
     */
    public void removeDestinationMarker() {
        destinationMarker = removeMarker(destinationMarker);
    }

    /**
     * Request a dropoff location
     *
     * @param dropoffLastLocation LatLng
     */
    public void setDropoffMarker(LatLng dropoffLastLocation) {

        logger.debug("Set dropoff marker: " + dropoffLastLocation);

        // A null map or location logs a warning and leaves any existing dropoff marker in place.
        if (map == null || dropoffLastLocation == null) {
            logger.warning("Set dropoff marker: CANCELLED");
            return;
        }

        // The first call creates the marker with the DROPOFF_MARKER icon; later calls only move
        // it, so an icon set through setDropoffIcon is kept.
        if (dropoffMarker == null) {
            dropoffMarker = map.addMarker(new MarkerOptions()
                    .position(dropoffLastLocation)
                    .icon(drawableToDescriptor(SeasonalConfigRepository.getInstance().getIcon(CustomIcon.DROPOFF_MARKER))));
        } else {
            dropoffMarker.setPosition(dropoffLastLocation);
        }

    }

    /**
     * Get the dropoff marker.
     *
     * @return Marker
     */
    public Marker getDropoffMarker() {
        return dropoffMarker;
    }

    /**
     * Remove the dropoff marker from the map.
     */
    public void removeDropoffMarker() {
        dropoffMarker = removeMarker(dropoffMarker);
    }

    /**
     * Notify the listener of the dropoff location
     *
     * @param dropoffLastLocation LatLng
     * @param bearing             LatLng
     */
    protected void notifyListenerOfDropoff(@NonNull final LatLng bearing, @NonNull LatLng dropoffLastLocation) {
        if (controllerListener != null) {
            // The first argument is wrapped as the route Bearing and the second goes out as the
            // dropoff; no pickup is sent.
            controllerListener.onRouteUpdated(new Bearing(bearing), null, dropoffLastLocation);
        }
    }

    /**
     * Notify the listener of the location of the van
     *
     * @param vanLocation LatLng
     */
    protected void notifyVanPosition(@NonNull final LatLng vanLocation) {
        // Sends the van position with the current pickup and dropoff marker positions; nothing is
        // sent until setPositionListener has supplied a listener.
        if (positionListener != null) {
            positionListener.onRouteUpdated(new Bearing(vanLocation), pickupMarker != null ? pickupMarker.getPosition() : null,
                    dropoffMarker != null ? dropoffMarker.getPosition() : null);
        }
    }


    /**
     * Method returns the height of the dropoff marker image in pixels
     *
     * @return int
     */
    public int getDropoffHeight() {
        // Measured lazily from the default DROPOFF_MARKER resource, not the seasonal icon, until
        // setDropoffIcon stores the size of the icon in use; a drawable measuring 0 is loaded
        // again on each call.
        if (dropoffMarkerHeight == 0) {
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(),
                    CustomIcon.DROPOFF_MARKER.getDefaultRes(), null);
            dropoffMarkerHeight = vector.getIntrinsicHeight();
        }
        return dropoffMarkerHeight;
    }

    /**
     * Returns the width of the image of the dropoff marker in pixels
     *
     * @return int
     */
    public int getDropoffWidth() {
        if (dropoffMarkerWidth == 0) {
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(),
                    CustomIcon.DROPOFF_MARKER.getDefaultRes(), null);
            dropoffMarkerWidth = vector.getIntrinsicWidth();
        }
        return dropoffMarkerWidth;
    }

    /**
     * Returns the height of the image of the pickup marker in pixels
     *
     * @return int
     */
    public int getPickupHeight() {
        // Same lazy cache as the dropoff getters, using the default PICKUP_MARKER resource, which
        // setPickupIcon later replaces.
        if (pickupMarkerHeight == 0) {
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(),
                    CustomIcon.PICKUP_MARKER.getDefaultRes(), null);
            pickupMarkerHeight = vector.getIntrinsicHeight();
        }
        return pickupMarkerHeight;
    }

    /**
     * Returns the width of the image of the pickup marker in pixels
     *
     * @return int
     */
    public int getPickupWidth() {
        if (pickupMarkerWidth == 0) {
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(),
                    CustomIcon.PICKUP_MARKER.getDefaultRes(), null);
            pickupMarkerWidth = vector.getIntrinsicWidth();
        }
        return pickupMarkerWidth;
    }

    /**
     * Returns the height of the image of the van marker in pixels
     *
     * @return int
     */
    public int getVanHeight() {
        if (vanMarkerHeight == 0) {
            // Defaults to ic_van_online; showVanMarker overwrites the cache with the size of the
            // icon it draws.
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.ic_van_online, null);
            vanMarkerHeight = vector.getIntrinsicHeight();
        }
        return vanMarkerHeight;
    }

    /**
     * Returns the width of the image of the van marker in pixels
     *
     * @return int
     */
    public int getVanWidth() {
        if (vanMarkerWidth == 0) {
            Drawable vector = ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.ic_van_online, null);
            vanMarkerWidth = vector.getIntrinsicWidth();
        }
        return vanMarkerWidth;
    }

    // return an icon per favorite type (work/home/custom)
    private BitmapDescriptor favoriteIcon(int type) {
        return favoriteIconFor(type);
    }

    private BitmapDescriptor favoriteIconFor(int type) {
        // Type 1 maps to the work icon, 2 to the home icon, and any other value to the custom
        // icon.
        switch (type) {
            case 1: return DrawableUtils.getMarkerDescriptor(activity, R.drawable.ic_fav_work_on_map);
            case 2: return DrawableUtils.getMarkerDescriptor(activity, R.drawable.ic_fav_home_on_map);
            default: return DrawableUtils.getMarkerDescriptor(activity, R.drawable.ic_fav_custom_on_map);
        }
    }

    private double computeDistance(@NonNull LatLng a, @NonNull LatLng b) {
        // Great-circle distance in meters.
        return SphericalUtil.computeDistanceBetween(a, b);
    }

    private LatLng getOriginOrCameraLatLng(@NonNull CameraPosition currentCameraPosition) {
        // Falls back to the camera target when there is no visible origin marker.
        return originMarker != null && originMarker.isVisible()
                ? originMarker.getPosition()
                : currentCameraPosition.target;
    }

    private List<SerializableFavorite> getFavorites() {
        return RepositoriesContainer.getInstance().getFavoritesAddressRepository().getFavoritesList();
    }

    public void refreshMarkers(@Nullable PolygonFilter currentCameraPosition) {
        // When exactly one of pickup or dropoff is pending, favorites for that side are drawn;
        // when both are pending nothing changes; when neither is, favorites are removed.
        if (isDropoffPending() || isPickupPending()) {
            if (isPickupPending() && !isDropoffPending()) {
                addFavoriteMarkers(AddressType.PICKUP, currentCameraPosition);
            } else if (isDropoffPending() && !isPickupPending()) {
                addFavoriteMarkers(AddressType.DROPOFF, currentCameraPosition);
            }
        } else {
            removeFavoriteMarkers();
        }
    }

    public void addFavoriteMarkers(@NonNull AddressType type, @Nullable PolygonFilter currentCameraPosition) {
        addFavoriteMarkersFiltered(type, currentCameraPosition, true);
    }

    public void addFavoriteMarkersFiltered(@NonNull AddressType filterType, @Nullable PolygonFilter currentCameraPosition, boolean shouldAddDropAllTypes) {
        // Rebuilds from scratch: the old favorites are removed, then one marker per saved favorite
        // is added and shown or hidden, and every marker is registered with the repository, hidden
        // ones included.
        if (map == null) return;

        removeFavoriteMarkers();

        List<SerializableFavorite> favorites = getFavorites();
        for (SerializableFavorite favorite : favorites) {
            LatLng latLng = new LatLng(favorite.getLatitude(), favorite.getLongitude());
            // An anchor of (0.5, 1) puts the bottom center of the pin on the favorite's point.
            Marker current = map.addMarker(new MarkerOptions()
                    .icon(favoriteIcon(favorite.getType()))
                    .anchor(0.5f, 1)
                    .title(favorite.getDesc())
                    .position(latLng));

            // Tested against the service-area polygons held by the polygon delegate at this
            // moment.
            boolean isInArea= MapGeoUtils.containsLocation(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().getPolygons(),MapGeoUtils.toPolygonPoint(latLng));
            // Dropoff favorites must also lie more than 300 m from the visible origin, or from the
            // camera target when there is none. Example: an in-area favorite 250 m away stays
            // hidden, while one 400 m away is shown.
            if (filterType == AddressType.DROPOFF && shouldAddDropAllTypes) {
                // only show dropoff favorites more than 300 meters away from the origin
                current.setVisible(isInArea && computeDistance(getOriginOrCameraLatLng(map.getCameraPosition()), latLng) > 300.0);
            } else {
                current.setVisible(isInArea);
            }

            // Each marker goes into the repository's marker list and is mapped by its id to the
            // favorite it shows.
            FavoriteMarkersDataRepository repository = FavoriteMarkersDataRepository.INSTANCE;
            repository.getFavoriteMarkers().add(current);
            repository.getFavoritesMarkersType().put(current.getId(), favorite);
        }
    }

    public void removeFavoriteMarkers() {
            FavoriteMarkersDataRepository.INSTANCE.removeFavoriteMarkers();
    }

    @Override
    public void setMap(GoogleMap map) {
        // Only the map reference changes; markers placed earlier are not removed, and the fields
        // still point at them.
        this.map = map;
    }


    public void showOriginInfoWindow() {
        if (originMarker != null) {
            originMarker.showInfoWindow();
        }
    }

    public void hideOriginInfoWindow() {
        if (originMarker != null) {
            originMarker.hideInfoWindow();
        }
    }

    public void showPickupInfoWindow(boolean shouldHide) {
        if (pickupMarker != null) {
            // With shouldHide an open window is closed before it is shown again.
            if (shouldHide) {
                pickupMarker.hideInfoWindow();
            }
            pickupMarker.showInfoWindow();
        }
    }

    public void hidePickupInfoWindow() {
        if (pickupMarker != null) {
            pickupMarker.hideInfoWindow();
        }
    }

    public void onRouteError(Throwable throwable) {
        // Only sets the flag; it takes effect at the next adjustVanMarker and is cleared by
        // updateForRideState.
        routingFailed = true;
    }

    public void setOriginIcon(Drawable drawable) {
        if (originMarker != null) {
            originMarker.setIcon(drawableToDescriptor(drawable));
        }
    }

    public void setPickupIcon(Drawable drawable) {
        // Icon setters do nothing while their marker is absent; the pickup and dropoff setters
        // also store the new icon size so the getters report the icon in use.
        if (pickupMarker != null) {
            pickupMarkerHeight = drawable.getIntrinsicHeight();
            pickupMarkerWidth = drawable.getIntrinsicWidth();
            pickupMarker.setIcon(drawableToDescriptor(drawable));
        }
    }

    public void setDropoffIcon(Drawable drawable) {
        if (dropoffMarker != null) {
            dropoffMarkerHeight = drawable.getIntrinsicHeight();
            dropoffMarkerWidth = drawable.getIntrinsicWidth();
            dropoffMarker.setIcon(drawableToDescriptor(drawable));
        }
    }

    public void setPositionListener(RouteListener positionListener) {
        this.positionListener = positionListener;
    }

    public void onCameraChanged(@Nullable PolygonFilter p) {
        // On camera moves, favorite-marker updates are passed to the repository with the given
        // polygon filter, which may be null.
        FavoriteMarkersDataRepository.INSTANCE.updateMarkersOnCameraChange(p);
    }

    /**
     * Animates the marker to the given position
     *
     * @param movingMarker   Marker
     * @param destLatLng     LatLng
     * @param hideMarker     boolean
     * @param duration       Long
     * @param updateListener RouteListener
     */
    public void animateMarker(@NotNull Marker movingMarker, @NotNull LatLng destLatLng, boolean hideMarker, long duration, @Nullable RouteListener updateListener) {
        // Delegates to SmoothMarkerAnimator; being public, it can slide markers other than the
        // van.
        animator.animateMarker(movingMarker, destLatLng, hideMarker, duration, updateListener);
    }


}

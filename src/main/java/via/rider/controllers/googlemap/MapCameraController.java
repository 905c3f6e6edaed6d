/*
 * Wraps a GoogleMap and drives its camera for marker clicks, current-location requests, framing
 * two or more points, and fixed-zoom jumps, then reports what the camera did. Camera idle and
 * cancel events go to the MapEventListener, to every registered CameraMoveListener and, as a
 * sticky LocationEvent, to the event bus. Camera moves that this class starts and that finish are
 * posted as MessageEvents through dispatchCameraChange, which also records lastCameraPosition.
 * suppressCameraUpdates is a one-shot flag: centerOnLocation or the marker animation sets it, and
 * the next idle or cancel event clears it without notifying the MapEventListener. isAnimating
 * makes overlapping bound animations drop the later request, and the zoom level is also published
 * as a stream for observers.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.content.res.Configuration;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import io.reactivex.BackpressureStrategy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.MapActivity;
import via.rider.components.components.CustomMapView;
import via.rider.eventbus.event.CameraStateEvent;
import via.rider.eventbus.event.LocationEvent;
import via.rider.eventbus.event.MapEvent;
import via.rider.eventbus.event.MessageEvent;
import via.rider.eventbus.event.VisibilityEvent;
import via.rider.features.city.CityManager;
import via.rider.features.city.CityManagerProvider;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocationUtils;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.VoidCallback;
import via.rider.interfaces.controller.MapEventListener;
import via.rider.managers.ConfigManager;
import via.rider.model.MapZoomChange;
import via.rider.repository.FavoriteMarkersDataRepository;
import via.rider.repository.PoiDataRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.map.ClickMapMarkerEvent;
import via.rider.statemachine.payload.MapMarkerType;
import via.rider.statemachine.payload.MarkerClickPayload;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState;
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState;
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface;
import via.rider.util.MapGeoUtils;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.StateMachine;

public class MapCameraController extends MapController {
    protected static final ViaLogger logger = ViaLogger.getLogger(MapCameraController.class);

    /**
     * Handles marker clicks first, in onMarkerClick, before any marker is treated as a POI or a
     * favorite.
     */
    protected CustomMapView mapView = null;
    /**
     * Camera position saved after a move that was not a map touch, or when a bounds animation
     * finishes or is cancelled.
     */
    protected CameraPosition lastCameraPosition;
    /**
     * Last known location of the user; shouldRefreshLocation measures distance from it, and
     * animateToBounds reads it when includeDriverLocation is set.
     */
    protected Location lastLocation;
    protected CityManager city;
    private MapEventListener controllerListener;
    /**
     * Keyed by the listener's class name, so only one listener per class is kept; created lazily
     * by addCameraListener.
     */
    private ConcurrentHashMap<String, CameraMoveListener> cameraListeners;

    /**
     * Extra pixels added to the padding in showMyLocationAndPickup; showBoundsOnMap also passes it
     * to animateToBounds.
     */
    private int mapOffset = 0;

    /**
     * Starts as NONE, so the first zoom reading always reports a change to the listener.
     */
    private MapZoomChange zoomChange = MapZoomChange.NONE;

    /**
     * True while a bounds animation from showMyLocationAndPickup or animateToBounds runs; both
     * callbacks and the catch blocks reset it, or later framing requests would be dropped.
     */
    private boolean isAnimating;
    /**
     * When true, the next camera idle or cancel event is not passed to controllerListener, and the
     * flag is then cleared.
     */
    private boolean suppressCameraUpdates = false;
    /**
     * Makes the map-loaded framing run once per map; setMap resets it.
     */
    private boolean locationShownOnLoad;
    /**
     * Indicate if the last camera move was started by a user gesture
     * or by the current location button.
     */
    private boolean movedByUser = false;
    /**
     * Set by onCurrentLocationClick and consumed by the next move-started event.
     */
    private boolean currentLocationRequested = false;
    /**
     * Set by moveCameraToStartPosition.
     */
    private boolean startPositionSet = false;

    /**
     * Receives every camera zoom reading from updateZoomLevel.
     */
    private io.reactivex.subjects.BehaviorSubject<Float> zoomSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Drops nulls and consecutive repeats, so observers see a value only when the zoom changes,
     * for example 15.0, 15.0, 15.5 becomes 15.0, 15.5.
     */
    public io.reactivex.Observable<Float> zoomObservable = zoomSubject.filter(MapCameraController::isZoomPresent).distinctUntilChanged();
    /**
     * Backpressure LATEST keeps only the newest zoom if the LiveData side cannot keep up.
     */
    public LiveData<Float> zoomLiveData = LiveDataReactiveStreams.fromPublisher(zoomObservable.toFlowable(BackpressureStrategy.LATEST));

    /**
     * Listeners are kept in fields so setMap can register the same instances on a new map.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = marker -> onMarkerClick(marker);
    private GoogleMap.OnCameraMoveCanceledListener cameraMoveCanceledListener = () -> onCameraMoveCanceled();
    private GoogleMap.OnCameraIdleListener cameraIdleListener = () -> onCameraIdle();
    private GoogleMap.OnCameraMoveListener cameraMoveListener = () -> onCameraMove();
    private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener = reason -> onCameraMoveReason(reason);

    /**
     * Listeners are registered at once, so map must already be usable when the controller is
     * built.
     */
    public MapCameraController(final Activity activity, GoogleMap map, MapEventListener listener, CustomMapView mapView) {
        super(activity, map);
        this.city = CityManagerProvider.get();
        this.controllerListener = listener;
        this.mapView = mapView;
        registerMapListeners();
    }

    /**
     * Package-level static access so MarkerCameraCallback can set this private flag.
     */
    static void setSuppressCameraUpdates(MapCameraController controller, boolean suppress) {
        controller.suppressCameraUpdates = suppress;
    }

    /**
     * Package-level entry for MarkerCameraCallback into the private dispatchCameraChange.
     */
    static void notifyCameraChange(MapCameraController controller, boolean isMapTouch, String reason) {
        controller.dispatchCameraChange(isMapTouch, reason);
    }

    private void registerMapListeners() {
        map.setOnMarkerClickListener(markerClickListener);
        map.setOnCameraMoveCanceledListener(cameraMoveCanceledListener);
        map.setOnCameraIdleListener(cameraIdleListener);
        map.setOnCameraMoveListener(cameraMoveListener);
        map.setOnCameraMoveStartedListener(cameraMoveStartedListener);
        // Zoom ceiling comes from configuration and is applied again each time listeners are
        // registered on a map.
        map.setMaxZoomPreference(ConfigManager.LocationConfig.getMapZoomLimit());
        logger.debug("MapCameraController init");
    }

    private static boolean isZoomPresent(Float it) throws Exception {
        return (it != null);
    }

    /**
     * Always returns true, which consumes the click, so Google Maps does not run its own default
     * marker handling.
     */
    private boolean onMarkerClick(Marker marker) {
        // mapView gets the first chance to handle the marker.
        boolean processed = mapView.onMarkerClicked(marker);
        if (processed) {
                StateMachine tripStateMachine = TripStateMachine.getInstance();
                // Looking for repeatable state
                State state = tripStateMachine.getPreviousDifferentState();
                // Allow back from  all time tables or poi station selected
                if (!(state instanceof IdlePublicTransportationTimetableInterface) && !(state instanceof DestinationPoiMarkerSelectedState) && !(state instanceof OriginPoiMarkerSelectedState)) {
                    // Saves the previous distinct state under a fixed key unless it is a timetable
                    // or POI-selected state, so going back from those states is not overwritten.
                    tripStateMachine.savePreviousState("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MAP_MARKER_SAVED_STATE_KEY", state);
                }
        } else {
            State state = TripStateMachine.getInstance().getState();
            // POI and favorite lookups run only in IdleState; a match sends a ClickMapMarkerEvent
            // and returns without moving the camera.
            if (state instanceof IdleState) {
                PoiDataRepository poiDataRepository = PoiDataRepository.INSTANCE;
                // Merged POI markers are checked before single POIs, so a position matching both
                // is reported as MERGED_POI.
                if (poiDataRepository.isInMergedMarkersLocation((marker.getPosition()))) {
                    TripStateMachine.getInstance().dispatch(new Event.Builder(ClickMapMarkerEvent.class)
                            .setPayload(new MarkerClickPayload(MapMarkerType.MERGED_POI, marker, poiDataRepository.getPoiEntity(marker.getPosition()))));
                    return true;
                }
                if (poiDataRepository.isMarkerPoi(marker.getPosition())) {
                    TripStateMachine.getInstance().dispatch(new Event.Builder(ClickMapMarkerEvent.class)
                            .setPayload(new MarkerClickPayload(MapMarkerType.POI, marker, poiDataRepository.getPoiEntity(marker.getPosition()))));
                    return true;
                } else {
                    FavoriteMarkersDataRepository favoriteDataRepository = FavoriteMarkersDataRepository.INSTANCE;
                    // A favorite needs both a position match and a favorite entry for the marker
                    // itself.
                    if (favoriteDataRepository.isMarkerFavorite(marker.getPosition())
                            && favoriteDataRepository.getFavoriteByMaker(marker) != null) {
                        TripStateMachine.getInstance().dispatch(new Event.Builder(ClickMapMarkerEvent.class)
                                .setPayload(new MarkerClickPayload(MapMarkerType.FAVORITE, marker, null)));
                        return true;
                    }
                }
            }
        }
        // Reached when mapView handled the marker or no idle-state match was found;
        // CHANGE_FINISHED follows from MarkerCameraCallback.
        postEvent(CameraStateEvent.MARKER_CLICKED);
        postEvent(CameraStateEvent.CHANGE_STARTED);
        // Text POI markers get the start events but no camera animation, so no CHANGE_FINISHED
        // follows for them.
        if (!PoiDataRepository.INSTANCE.isMarkerTextPoi(marker.getPosition())) {
            logger.debug("animateCamera for marker position");
            CameraPosition cameraPosition = new CameraPosition.Builder().target(marker.getPosition()).zoom(17f).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new MarkerCameraCallback(this, marker));
        }

        return true;
    }

    /**
     * Runs for every camera move start and decides how the move is labelled before listeners hear
     * about it.
     */
    private void onCameraMoveReason(int reason) {
        // A move right after the current location button was pressed also counts as a user move.
        movedByUser = (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) || currentLocationRequested;
        // Cleared so only the first move after the button press counts as a user move.
        currentLocationRequested = false;
        logger.debug("GEOCODER_CHECK, mMovedByUser = " + movedByUser + ", reason = " + reason);
        notifyCameraMoveStarted(reason);
    }

    private void showLocationWhenMapLoaded(LatLng driverLocation, Location location, int offsetTop, int offsetLeft) {
        // Only a MapActivity host gets the framing, and only once until setMap resets the flag.
        if (activity instanceof MapActivity && !locationShownOnLoad) {
            showMyLocationAndPickup(driverLocation, location, offsetTop, offsetLeft);
            // Set after the call, so when the map-loaded callback registered inside the call fires
            // later, it does nothing.
            locationShownOnLoad = true;
        }
    }

    private void notifyCameraMoveCanceled() {
        if (cameraListeners != null && !cameraListeners.isEmpty()) {
            for (CameraMoveListener cameraListener : cameraListeners.values()) {
                cameraListener.onCameraMoveCanceled();
            }
        }
        // Posted even when no camera listeners are registered.
        ViaRiderApplication.getInstance().getEventBus().postSticky(new LocationEvent());
    }

    private void notifyCameraIdle() {
        if (cameraListeners != null && !cameraListeners.isEmpty()) {
            for (CameraMoveListener cameraListener : cameraListeners.values()) {
                cameraListener.onCameraIdle();
            }
        }
        ViaRiderApplication.getInstance().getEventBus().postSticky(new LocationEvent());
    }

    /**
     * Unlike the idle and cancel paths, no LocationEvent is posted here.
     */
    private void notifyCameraMoveStarted(int reason) {
        if (cameraListeners != null && !cameraListeners.isEmpty()) {
            for (CameraMoveListener cameraListener : cameraListeners.values()) {
                cameraListener.onCameraMoveStarted(reason);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Google Map listeners
    //------------------------------------------------------------------------------------------------------------------
    private void onCameraMove() {
        // Called on each camera move frame, not only once.
        if (controllerListener != null) {
            controllerListener.onMapLoaded2();
        }
        updateZoomLevel();
    }

    private void onCameraMoveCanceled() {
        // The else branch also runs when the listener or map is missing, so the suppression flag
        // is cleared in that case too.
        if (controllerListener != null && map != null && !suppressCameraUpdates) {
            controllerListener.onCameraChanged(map.getCameraPosition());
        } else {
            // A suppression therefore covers exactly one idle or cancel event.
            suppressCameraUpdates = false;
        }
        notifyCameraMoveCanceled();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Google Map listeners
    //------------------------------------------------------------------------------------------------------------------
    private void onCameraIdle() {
        // Same one-shot suppression rule as onCameraMoveCanceled.
        if (controllerListener != null && map != null && !suppressCameraUpdates) {
            controllerListener.onCameraChanged(map.getCameraPosition());
        } else {
            suppressCameraUpdates = false;
        }
        notifyCameraIdle();
    }


    /**
     * Publishes the raw zoom and reports only crossings of the zoom 16 threshold to the listener.
     */
    private void updateZoomLevel() {
        if (map == null) {
            return;
        }
        float zoom = map.getCameraPosition().zoom;
        if (zoomSubject != null) {
            zoomSubject.onNext(zoom);
        }
        // For example, 15.9 gives ZOOM_OUT, and moving to 16.0 gives ZOOM_IN and one onZoomChanged
        // call; later moves at 17 report nothing further.
        MapZoomChange zoomChangedValue = zoom >= 16 ? MapZoomChange.ZOOM_IN : MapZoomChange.ZOOM_OUT;
        if (!zoomChangedValue.equals(zoomChange)) {
            if (controllerListener != null) {
                controllerListener.onZoomChanged(zoomChangedValue);
            }
            zoomChange = zoomChangedValue;
        }
    }

    /**
     * Adding a second listener of the same class is ignored, and the first instance stays
     * registered.
     */
    public void addCameraListener(@NonNull CameraMoveListener listener) {
        if (cameraListeners == null) {
            cameraListeners = new ConcurrentHashMap<>();
        }
        logger.debug("CAM_LISTENER: Adding map camera listener: " + listener.getClass().getCanonicalName());
        if (!cameraListeners.containsKey(listener.getClass().getName())) {
            cameraListeners.put(listener.getClass().getName(), listener);
        }
    }

    /**
     * Always uses zoom 17 and gives no completion callback, so nothing is dispatched when it ends.
     */
    public void animateToPosition(@NonNull LatLng latLng) {
        logger.debug("animateCamera to position");
        CameraPosition.Builder builder = new CameraPosition.Builder();
        float zoom = 17f;
        builder.zoom(zoom);
        builder.target(latLng);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    /**
     * Moves the map's camera to a specific position. Nothing happens if there is no map.
     *
     * @param position The position to which the map's camera will be moved.
     * @param reason   Propagated with {@link #dispatchCameraChange(boolean, String)} when the animation
     *                 finishes; if not empty, the next camera change is not reported to the listener.
     * @param animate  If set, zoom to the desired zoom, otherwise keep the current zoom.
     */
    public void centerOnLocation(final LatLng position, final String reason, final boolean animate, int desiredZoom, final VoidCallback callback) {
        if (map != null) {
            final String logPrefix = "centerOnLocation ";
            logger.debug(logPrefix + "animateCamera");
            // Any non-empty reason suppresses the MapEventListener report for the next idle or
            // cancel event.
            suppressCameraUpdates = !TextUtils.isEmpty(reason);
            map.animateCamera(CameraUpdateFactory
                    .newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(position)
                                    .zoom(animate ? desiredZoom : map.getCameraPosition().zoom)
                                    .build()),
                    400,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // Only a finished animation posts the MessageEvent; a cancelled one
                            // just runs the callback.
                            dispatchCameraChange(false, reason);
                            if (callback != null) {
                                callback.onInvoke();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onInvoke();
                            }
                        }
                    });
        }
    }

    /**
     * Map touches post the event without updating lastCameraPosition, so it keeps the position of
     * the last programmatic move.
     */
    private void dispatchCameraChange(final boolean isMapTouch, final String reason) {
        if (!isMapTouch) {
            if (map != null) {
                lastCameraPosition = map.getCameraPosition();
            }
        }
        postEvent(new MessageEvent(isMapTouch, reason));
    }

    public int getMapOffset() {
        return mapOffset;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * True when location services are off, no location is stored, no van location is given, or the
     * two points are at least 1000 m apart; for example 999 m returns false.
     */
    public boolean shouldRefreshLocation(@NonNull final LatLng vanLocation) {
        if (!LocationUtils.isLocationServicesEnabled(activity)) {
            return true;
        }
        return lastLocation == null || vanLocation == null || SphericalUtil.computeDistanceBetween(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), vanLocation) >= 1000.0;
    }

    /**
     * Move the map's camera to the desired position and set the standard zoom factor, without
     * animation.
     *
     * @param position The position to which the map's camera will be moved.
     */
    public void moveCameraToStartPosition(@NonNull LatLng position) {
        logger.debug("moveCameraToStartPosition(" + position + ")");
        // moveCamera jumps with no animation, so the change is dispatched at once rather than from
        // a callback.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(17f).build()));
        dispatchCameraChange(false, null);
        startPositionSet = true;
    }

    /**
     * Animated change to the new location.
     */
    public void animateToLocation(@NonNull Location to) {
        onCurrentLocationClick(new LatLng(to.getLatitude(), to.getLongitude()));
    }

    public void onCurrentLocationClick(@NonNull final LatLng latLng) {
        logger.debug("onCurrentLocationButtonClick animateCamera");
        // Makes the move-started event for this animation count as a user move in
        // onCameraMoveReason.
        currentLocationRequested = true;
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.zoom(17f);
        builder.target(latLng);
        // Posted before the animation starts.
        ViaRiderApplication.getInstance().getEventBus().postSticky(new VisibilityEvent(true));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // A cancelled animation posts nothing and dispatches no change.
                ViaRiderApplication.getInstance().getEventBus().postSticky(new MapEvent());
                dispatchCameraChange(false, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void setMapOffset(int offset) {
        mapOffset = offset;
    }

    public void setLastLocation(Location location) {
        lastLocation = location;
    }

    /**
     * Frames the van location and the user location together, and registers a map-loaded callback
     * that repeats the framing once the map has loaded.
     */
    public void showMyLocationAndPickup(@NonNull LatLng vanLocation, @NonNull Location location, int offsetTop, int offsetLeft) {
        logger.debug("IN_RIDE, showMyLocAndPickup");
        // Orientation picks the offset: offsetTop and map_offset_top in portrait, offsetLeft and
        // map_offset_left otherwise.
        boolean portrait = getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(vanLocation);
        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
        LatLngBounds latLngBounds = builder.build();

        int tempOffset = portrait ? offsetTop : offsetLeft;
        // For example, portrait with offsetTop 100 and mapOffset 50 gives padding 150 plus the
        // map_offset_top dimension.
        tempOffset = tempOffset + mapOffset;
        logger.debug("BOARDING_CHECK, showMyLocAndPickup, " + mapOffset);
        CameraUpdate cu =
                CameraUpdateFactory.newLatLngBounds(
                        latLngBounds,
                        getAppResources().getDisplayMetrics().widthPixels,
                        getAppResources().getDisplayMetrics().heightPixels,
                        tempOffset + (portrait ? getAppResources().getDimensionPixelOffset(R.dimen.map_offset_top) : getAppResources().getDimensionPixelOffset(R.dimen.map_offset_left)));
        try {
            // A request made while another bounds animation runs is dropped, not queued.
            if (!isAnimating) {
                isAnimating = true;
                map.animateCamera(cu, 400, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onCancel() {
                        lastCameraPosition = map.getCameraPosition();
                        isAnimating = false;
                    }

                    @Override
                    public void onFinish() {
                        lastCameraPosition = map.getCameraPosition();
                        isAnimating = false;
                    }
                });
            }
        } catch (IllegalStateException e) {
            isAnimating = false;
            logger.debug("Can't animatie camera: " + e.getMessage());
        }

        // Registered on every call, even when the animation above was skipped.
        map.setOnMapLoadedCallback(() -> {
            showLocationWhenMapLoaded(vanLocation, location, offsetTop, offsetLeft);
        });

    }

    public void showBoundsOnMap(@NonNull LatLng location1, @NonNull LatLng location2, boolean isFullScreen) {
        // Passes the field mapOffset and no extra offset, and leaves out the stored location.
        animateToBounds(location1, location2, false, mapOffset, isFullScreen, 0);
    }

    public void showBoundsWithOffset(@NonNull LatLng location1, @NonNull LatLng location2, boolean includeDriverLocation, int mapOffset, boolean isFullScreen, int totalOffset) {
        animateToBounds(location1, location2, includeDriverLocation, mapOffset, isFullScreen, totalOffset);
    }

    /**
     * The mapOffset parameter hides the field of the same name, so callers of showBoundsWithOffset
     * control it.
     */
    private void animateToBounds(@NonNull LatLng location1, @NonNull LatLng location2, boolean includeDriverLocation, int mapOffset, boolean isFullScreen, int totalOffset) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(location1);
        builder.include(location2);
        if (includeDriverLocation) {
            // Adds lastLocation to the bounds, so includeDriverLocation expects a stored location.
            builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        int offset;
        // Full screen uses mapOffset plus spacer_20 as padding; otherwise mapOffset plus
        // map_offset_top plus totalOffset.
        if (!isFullScreen) {
            offset = mapOffset + getAppResources().getDimensionPixelOffset(R.dimen.map_offset_top) + totalOffset;
        } else {
            offset = mapOffset + getAppResources().getDimensionPixelOffset(R.dimen.spacer_20);
        }

        CameraUpdate cu;
        // Points closer than 340 m are centred on their midpoint at zoom 16, and the padding and
        // the extra location are ignored; for example, points 200 m apart take this branch.
        if (MapGeoUtils.distanceMeters(location1, location2) < 340f) {
            cu = CameraUpdateFactory.newLatLngZoom(MapGeoUtils.midpoint(location1, location2), 16f);
        } else if (isFullScreen) {
            logger.debug("BOARDING_CHECK, inRide, offset = " + offset);
            cu = CameraUpdateFactory.newLatLngBounds(bounds, offset);
        } else {
            logger.debug("BOARDING_CHECK, offset = " + offset);
            cu = CameraUpdateFactory.newLatLngBounds(bounds, offset);
        }
        try {
            logger.debug("showVanAndLocationOnMap mIsAnimating:" + isAnimating);
            // Shares the isAnimating guard with showMyLocationAndPickup, so one framing animation
            // blocks the other.
            if (!isAnimating) {
                isAnimating = true;
                logger.debug("showVanAndLocationOnMap animateCamera");
                map.animateCamera(cu, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onCancel() {
                        lastCameraPosition = map.getCameraPosition();
                        isAnimating = false;
                        logger.debug("showVanAndLocationOnMap animateCamera onCancel mCameraPosition:" + lastCameraPosition);
                    }

                    @Override
                    public void onFinish() {
                        lastCameraPosition = map.getCameraPosition();
                        isAnimating = false;
                        logger.debug("showVanAndLocationOnMap animateCamera onFinish mCameraPosition:" + lastCameraPosition);
                    }
                });
            }
        } catch (Exception e) {
            isAnimating = false;
            logger.warning("showVanAndLocationOnMap Can't animate camera", e);
        }
    }

    /**
     * Zoom 17, no callback and no dispatch, like animateToPosition.
     */
    public void animateToVanLocation(@NonNull LatLng vanLocation) {
        logger.debug("showVanLocation animateCamera");
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.zoom(17f);
        builder.target(vanLocation);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    public boolean isStartPositionSet() {
        return startPositionSet;
    }

    public boolean isMovedByUser() {
        return movedByUser;
    }

    /**
     * Calculate map bounds and zooms to them.
     *
     * @param geoPoints List of LatLng.
     * @param padding   Padding around the bounds in pixels.
     */
    public void zoomToPoints(List<LatLng> geoPoints, int padding) {
        // An empty list logs and returns without moving the camera.
        if (geoPoints.isEmpty()) {
            logger.warning("Cannot zoom on empty list");
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // A single point gives bounds of zero size centred on that point.
        for (LatLng geoPoint : geoPoints) {
            builder.include(geoPoint);
        }

        LatLngBounds bounds = builder.build();
        logger.debug("zoomOnPoints animateCamera");
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.animateCamera(cu);

    }

    //------------------------------------------------------------------------------------------------------------------
    // Getters and setters
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public LatLng getCameraCenter() {
        return map.getCameraPosition().target;
    }

    /**
     * Rebinding to a new map registers the listeners on it and lets the map-loaded framing run
     * again.
     */
    @Override
    public void setMap(GoogleMap map) {
        this.map = map;
        locationShownOnLoad = false;
        registerMapListeners();
    }


}

/*
 * Wraps a GoogleMap for the rider screens: the constructor sets padding and gesture settings, then
 * builds helper controllers for camera moves, ride markers, service polygons, POI markers and
 * walking directions, and most public methods forward to one of them. It also runs the centering
 * logic of two buttons, a current-location button and an in-ride button, choosing whether to frame
 * the pickup, the rider, the van or the dropoff, and it logs each centering as a zoom_click
 * analytics event. Tracking state is two flags plus the map's my-location listener.
 * stopAllLocationTracking clears all three, and both start methods call it first, so the two
 * tracking modes never run together. A camera drag of more than 100 m or a route update from the
 * marker controller also ends tracking.
 */
package via.rider.controllers.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.MapActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.favorite.search.FavoritePickerActivity;
import via.rider.components.CurrentLocationButton;
import via.rider.components.InRideButtonView;
import via.rider.components.SingleClickListener;
import via.rider.components.components.CustomMapView;
import via.rider.controllers.BookRideFlowController;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.features.polygons.GeoPoint;
import via.rider.features.service_area.model.ServiceArea;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.features.zoom_button.events.ZoomButtonEvent;
import via.rider.frontend.entity.intermodal.InterModalData;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.LocationUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.VoidCallback;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.PolygonFilter;
import via.rider.interfaces.TouchListener;
import via.rider.interfaces.controller.ConfirmListener;
import via.rider.interfaces.controller.ControllerMarker;
import via.rider.interfaces.controller.MapEventListener;
import via.rider.interfaces.controller.RouteListener;
import via.rider.managers.WalkingRouteManager;
import via.rider.model.AddressType;
import via.rider.model.Bearing;
import via.rider.model.CenteringButtonType;
import via.rider.model.DirectionsResult;
import via.rider.model.InRideButtonType;
import via.rider.model.LocationSelectionState;
import via.rider.repository.RideRepository;
import via.rider.repository.ZoomTrackingRepository;
import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.MapGeoUtils;
import via.rider.util.PermissionUtilsKt;
import via.rider.util.ViaPermission;

/**
 * This is a controller wrapper for the google map object
 */
public class GoogleMapController extends MapController implements TouchListener, RouteListener {

    /**
     * Camera target saved on finger-down and compared on finger-up, so a plain tap can be told
     * apart from a drag. It is nulled once a drag has stopped tracking.
     */
    private LatLng lastCameraTarget = null;
    /**
     * Set back to false by onInRideCenterClick and resetRideMode.
     */
    private boolean centeredOnCar = false;
    /**
     * Set by startCurrentLocationTracking and cleared by stopAllLocationTracking.
     */
    private boolean currentLocationTracking;
    /**
     * Set by startVanTracking and cleared by stopAllLocationTracking.
     */
    private boolean vanTrackingActive;
    /**
     * Cleared before each centering in onCenterButtonClick and by resetRideMode.
     */
    private boolean routeResetPending = false;
    private CurrentLocationButton locationButton;
    private InRideButtonView inRideButton;
    /**
     * Recomputed on every heartbeat. It is true only while the ride status is ACCEPTED. It turns
     * the location button into a ZoomButtonEvent trigger and makes getPickupMarkerOrLegacy read
     * the pickup marker from the map view.
     */
    private boolean rideAccepted = false;
    /**
     * True when the heartbeat has ride details and its intermodal data carries a proposal UUID.
     * Like rideAccepted, it switches the pickup marker source to the map view.
     */
    private boolean hasProposal = false;

    /**
     * Supplies a position lazily. requestWalkingDirections reads it only when the walking route is
     * confirmed, not when the callbacks are registered.
     */
    public interface LatLngProvider {
        LatLng getLatLng();
    }

    /**
     * Null after the short constructor until attachMapView supplies it. It is read only when a
     * proposal exists or the ride is accepted.
     */
    private CustomMapView mapView;

    @Nullable
    private final ControllerMarker callbacks;
    /**
     * Only created when the constructor receives a non-null MapEventListener. The methods that
     * delegate camera work to it do not check for null.
     */
    private MapCameraController vanController;
    private MapMarkerController rideMapController;
    public ServicePolygonController servicePolygonController;
    private PoiMarkerController cameraController;
    private WalkingDirectionsController walkingDirectionsController;
    /**
     * Outer listener set by setMapListener. onRouteUpdated forwards to it after stopping tracking.
     */
    private RouteListener mapListener;
    private ZoomTrackingRepository zoomTrackingRepository;
    /**
     * Last rider fix used to frame the pickup during current-location tracking. It changes only
     * when a reframe happens, and stopAllLocationTracking leaves it in place.
     */
    private Location lastLocation;
    private RideRepository rideRepository;
    /**
     * Optional source of the route-line flags added to zoom analytics.
     */
    private RideVisualizationController visualizationController;

    /**
     * Builds the controller without a map view or marker listener. vanController is still created
     * when mapEventListener is non-null.
     */
    public GoogleMapController(Activity activity, GoogleMap gMap, MapEventListener mapEventListener) {
        this(activity, null, gMap, mapEventListener, null);
    }

    public GoogleMapController(Activity activity,
                               CustomMapView mapView,
                               GoogleMap gMap,
                               MapEventListener mapEventListener,
                               @Nullable ControllerMarker controllerMarkerListener) {
        super(activity, gMap);
        this.mapView = mapView;
        this.callbacks = controllerMarkerListener;

        // Pushes the map's content down by the marker padding dimension. Left, right and bottom
        // padding stay zero.
        gMap.setPadding(0, getAppResources().getDimensionPixelOffset(R.dimen.map_marker_padding_top), 0, 0);

        gMap.setIndoorEnabled(false);
        logger.debug("BOOK_FLOW, enableGestures 5");
        // Applies the gesture and control settings once at construction. The scroll setting
        // depends on the accessibility state at this moment.
        configureMapUiSettings();

        if (mapEventListener != null) {
            vanController = new MapCameraController(activity, gMap, mapEventListener, mapView);
        }

        // The marker, polygon, POI and walking-directions controllers are always created. Only
        // vanController depends on the listener argument.
        rideMapController = new MapMarkerController(activity, gMap, this, this);

        servicePolygonController = new ServicePolygonController(activity, gMap);

        cameraController = new PoiMarkerController(activity, gMap);

        walkingDirectionsController = new WalkingDirectionsController(activity, gMap);

        zoomTrackingRepository = new ZoomTrackingRepository(activity);

        rideRepository = new RideRepository(activity);
    }

    /**
     * The following method handles the user's interaction with the map.
     * If the user scrolls or moves the map, the location tracking stops.
     * @param event user event.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        // Reads the camera target on ACTION_DOWN and again on ACTION_UP, and stops both tracking
        // modes when the spherical distance between them exceeds 100 m. A tap gives a distance of
        // about 0 and tracking continues. A 250 m pan stops it. Other actions, a null event or a
        // null map are ignored.
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    logger.debug("USER INTERACTION WITH MAP: ACTION_DOWN");
                    if (map != null) {
                        lastCameraTarget = map.getCameraPosition().target;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    logger.debug("USER INTERACTION WITH MAP: ACTION_UP");
                    if (lastCameraTarget != null && map != null
                            && SphericalUtil.computeDistanceBetween(map.getCameraPosition().target,
                                                                    lastCameraTarget) > 100) {
                        logger.debug("USER INTERACTION WITH MAP: ACTION_UP. Stopping tracking van/user location");
                        // Nulled so that a later ACTION_UP without a new ACTION_DOWN cannot
                        // compare against this old target. A move under 100 m keeps the value
                        // until the next ACTION_DOWN overwrites it.
                        lastCameraTarget = null;
                        logger.debug("LOC_TRACKING: stopLocationTracking() 2");
                        stopAllLocationTracking();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRouteUpdated(@NonNull Bearing bearing,
                               @Nullable LatLng prevPoint,
                               @Nullable LatLng currPoint) {
        // Every route update ends both tracking modes and removes the my-location listener before
        // it is forwarded.
        stopAllLocationTracking();
        if (mapListener != null) {
            mapListener.onRouteUpdated(bearing, prevPoint, currPoint);
        }
    }

    /**
     * Hands in the map view when the controller was built without it, so the legacy pickup marker
     * is read from it.
     */
    public void attachMapView(CustomMapView mapView) {
        // Also written into vanController's own field, so both controllers read the same view.
        this.mapView = mapView;
        if (vanController != null) {
            vanController.mapView = mapView;
        }
    }

    public void setMapListener(RouteListener listener) {
        // The same listener is installed as the marker controller's position listener.
        // startVanTracking later replaces that with this controller, so updates then pass through
        // onRouteUpdated before reaching this listener.
        this.mapListener = listener;
        if (rideMapController != null) {
            rideMapController.setPositionListener(listener);
        }
    }

    @Override
    public void setMap(@NonNull GoogleMap map) {
        // Only the camera, marker and polygon controllers are moved to the new map. The POI and
        // walking-directions controllers keep the map they were built with.
        super.setMap(map);
        vanController.setMap(map);
        rideMapController.setMap(map);
        servicePolygonController.setMap(map);
    }

    public void setServiceArea(@Nullable ServiceArea serviceArea) {
        // A null area is ignored, so the previously loaded polygons stay in effect.
        if (serviceArea != null) {
            servicePolygonController.onServiceAreaLoaded(serviceArea);
        }
    }

    /**
     * Sends each camera change to the polygon controller. The POI markers and ride markers both
     * filter with the fallback service-area check, not the loaded polygons.
     */
    public void onCameraMoved(CameraPosition cameraPosition) {
        servicePolygonController.onCameraPositionChanged(cameraPosition);
        PolygonFilter filter = MapGeoUtils::isInFallbackServiceArea;
        cameraController.updatePoiMarkersOnCameraChange(filter);
        rideMapController.onCameraChanged(filter);
    }

    public void bindSubscriber(@NonNull CameraMoveListener cameraMoveListener) {
        vanController.addCameraListener(cameraMoveListener);
    }

    public boolean isVanStateActive() {
        return vanController.isMovedByUser();
    }

    public boolean isRideStateActive() {
        return vanController.isStartPositionSet();
    }

    public void stopLocationTracking() {
        // Removes the van markers from the map first, then ends tracking.
        rideMapController.clearAllVanMarkers();
        logger.debug("LOC_TRACKING: stopLocationTracking() 1");
        stopAllLocationTracking();
    }

    /**
     * On an accepted ride, outside the favourite picker, a click only posts a ZoomButtonEvent when
     * the host is a MapActivity. In every other case it logs the zoom, then either asks for
     * location permission and animates to the last known location, or shows the enable-location
     * dialog when location services are off.
     */
    public void bindLocationButton(@NonNull CurrentLocationButton button) {
        this.locationButton = button;
        button.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (activity != null) {
                    // FavoritePickerActivity always takes the own-location path, even while a ride
                    // is accepted.
                    if (!(activity instanceof FavoritePickerActivity) && rideAccepted) {
                        if (activity instanceof MapActivity) {
                            GoogleMapController.this.registerListener(new ZoomButtonEvent());
                        }
                    } else {

                        if (activity instanceof MapActivity) {
                            // Logs set_pu when the pickup is being selected and set_do for any
                            // other selection state.
                            LocationSelectionState type = ((MapActivity) activity).getSelectedLocationSelectionState();
                            GoogleMapController.this.logZoomEvent("mylocation",
                                    type == LocationSelectionState.PICKUP ? "set_pu" : "set_do");
                        }

                        // Casts the host to ViaRiderBaseActivity to reach its permission helper. A
                        // denial opens a prompt that points the rider to the app settings.
                        if (LocationUtils.isLocationServicesEnabled(activity)) {
                            ((ViaRiderBaseActivity) activity).permissionHelper.requestPermissions(
                                    new ViaPermission[]{ViaPermission.Location},
                                    permissions -> {
                                        // Refers to the anonymous listener's private
                                        // onLocationReceived, which moves the camera only for a
                                        // non-null fix.
                                        LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) this::onLocationReceived);
                                        return null;
                                    },
                                    permissions -> {
                                        PermissionUtilsKt.showDialogAskPermissionsFromSettings((ViaRiderBaseActivity) activity, activity.getString(R.string.permission_location_prompt));
                                        return null;
                                    });
                        } else {
                            promptEnableLocation();
                        }
                    }
                }
            }

            private void onLocationReceived(Location location) {
                if (location != null) {
                    setCurrentLocation(location);
                }
            }
        });
    }

    public void bindInRideButton(@NonNull InRideButtonView button) {
        this.inRideButton = button;
        // Hidden as soon as it is bound. Only onInRideCenterClick shows it again, and only while a
        // van marker exists.
        this.inRideButton.setVisibility(View.GONE);
        this.inRideButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (activity != null) {
                    ActivityUtil.scheduleOnMainThread(() -> {
                    }, 1000);
                    onInRideCenterClick();
                }
            }
        });
    }

    /**
     * The button type records what the next click will do, and each branch flips it. A LOCATION
     * click frames the pickup and the rider and sets the type to CAR. A CAR click frames the van
     * and the pickup and sets it back to LOCATION. So repeated clicks alternate between the two
     * framings.
     */
    public void onCenterButtonClick() {
        boolean isLocationType = locationButton.getButtonType().equals(CenteringButtonType.LOCATION);
        if (isLocationType) {
            logger.debug("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Current Location");

            // The button stays visible after this click only when a van marker exists, because the
            // next click needs a van to frame.
            if (getVanMarkerOrNull() != null) {
                locationButton.setVisibility(View.VISIBLE);
                locationButton.stopPulsing();
            } else {
                locationButton.setVisibility(View.GONE);
                locationButton.stopPulsing();
            }

            if (activity instanceof MapActivity) {
                LocationSelectionState type = ((MapActivity) activity).getSelectedLocationSelectionState();
                // ride_screen is wfr whenever a ride id is stored. Otherwise it is set_pu or
                // set_do, depending on which address is being selected.
                logZoomEvent("mylocation",
                        rideRepository.getRideId().isPresent() ? "wfr"
                                : (type == LocationSelectionState.PICKUP ? "set_pu" : "set_do"));
            }

            routeResetPending = false;
            showPickupAndCurrentLocationInWaitForRide();
        } else if (vanController != null) {
            logger.debug("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Van");
            routeResetPending = false;
            // Zooms in only when a pickup marker exists and vanController reports that no refresh
            // is needed for its position. A missing pickup gives false.
            boolean zoomIn = getPickupMarkerOrLegacy() != null
                             && !vanController.shouldRefreshLocation(getPickupMarkerOrLegacy().getPosition());
            logZoomEvent("carlocation", "wfr");
            showVanAndPickup(zoomIn);
        }
    }

    public void setCurrentLocation(@NonNull Location location) {
        if (location != null) {
            vanController.animateToLocation(location);
        }
    }

    public void setCurrentTarget(@NonNull LatLng target) {
        vanController.onCurrentLocationClick(target);
    }

    public void setCameraTarget(@NonNull LatLng target) {
        vanController.moveCameraToStartPosition(target);
    }

    public void setRideZoom(int zoom) {
        vanController.setMapOffset(zoom);
    }

    /**
     * Alternates between two in-ride framings. CAR_DROPOFF fits the van and the dropoff and
     * switches the type to CURRENT_CAR_LOCATION. Any other type animates to the van alone and
     * switches to CAR_DROPOFF. With CAR_DROPOFF and no dropoff marker, nothing changes. Without a
     * van marker the button is hidden. It acts only inside a MapActivity.
     */
    public void onInRideCenterClick() {
        if (activity != null && activity instanceof MapActivity) {
            centeredOnCar = false;

            if (getVanMarkerOrNull() != null) {
                inRideButton.setVisibility(View.VISIBLE);

                if (inRideButton.getButtonType().equals(InRideButtonType.CAR_DROPOFF)) {
                    if (getDropoffMarker() != null) {
                        logger.debug("IN_RIDE, center on car-dropoff, type = " + inRideButton.getButtonType().name());
                        inRideButton.setButtonType(InRideButtonType.CURRENT_CAR_LOCATION);
                        vanController.showBoundsOnMap(getVanMarkerOrNull().getPosition(), getDropoffMarker().getPosition(), true);
                        logZoomEvent("routelocation", "in-ride");
                    }
                } else {
                    logger.debug("IN_RIDE, center on car, type = " + inRideButton.getButtonType().name());
                    inRideButton.setButtonType(InRideButtonType.CAR_DROPOFF);
                    vanController.animateToVanLocation(getVanMarkerOrNull().getPosition());
                    logZoomEvent("mylocation", "in-ride");
                }
            } else {
                inRideButton.setVisibility(View.GONE);

                inRideButton.getButtonType().equals(InRideButtonType.CAR_DROPOFF);

            }
        }
    }

    public void moveCameraTo(@NonNull LatLng latLng) {
        vanController.animateToPosition(latLng);
    }

    public void setPickupIcon(Drawable drawable) {
        rideMapController.setOriginIcon(drawable);
    }

    public void setDropoffIcon(Drawable drawable) {
        rideMapController.setDropoffIcon(drawable);
    }

    public void setVanIcon(Drawable drawable) {
        rideMapController.setPickupIcon(drawable);
    }

    public void onRideDetailsChanged(HeartbeatInfo heartbeatInfo,
                                     boolean isUserInteractionNeeded) {
        // Both flags are recomputed from each heartbeat. Null ride details clear both. For
        // example, an ACCEPTED ride with a proposal UUID sets both to true, and a later heartbeat
        // without intermodal data clears hasProposal only.
        RideDetails rideDetails = heartbeatInfo.getRideDetails();
        rideAccepted = rideDetails != null
                       && rideDetails.getRideStatus() == RideStatus.ACCEPTED;
        InterModalData interModalData = heartbeatInfo.getInterModalData();
        hasProposal = rideDetails != null
                      && interModalData != null
                      && interModalData.getProposalUUID() != null;
        rideMapController.updateForRideState(heartbeatInfo, isUserInteractionNeeded);
    }

    public void setDropoffMarker(LatLng dropoffPosition) {
        rideMapController.setDropoffMarker(dropoffPosition);
    }

    public void setDestinationMarker(LatLng destinationPosition) {
        // The destination marker is drawn with a flag saying whether its position lies inside a
        // loaded service polygon.
        rideMapController.setDestinationMarker(destinationPosition, isInsideServiceArea(destinationPosition));
    }

    public void refreshLocationButton() {
        if (locationButton != null) {
            locationButton.stopPulsing();
        }
    }

    public void centerOnLocation(LatLng location, String routeID, boolean zoomOut, int padding, VoidCallback voidCallback) {
        vanController.centerOnLocation(location, routeID, zoomOut, padding, voidCallback);
    }

    @SuppressLint("CheckResult")
    public void onLocationButtonClick(BookRideFlowController.ButtonType buttonType) {
        // Accepting a proposal just hides the button. Any other button type fetches the last known
        // location and recomputes the button state from it.
        if (BookRideFlowController.ButtonType.ACCEPTING_PROPOSAL.equals(buttonType) && locationButton != null) {
            locationButton.setVisibility(View.GONE);
        } else {
            LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) (v) -> fetchLocationAndUpdateButton(buttonType, v));
        }
    }

    private void fetchLocationAndUpdateButton(BookRideFlowController.ButtonType buttonType, Location location) {
        // Wraps the fix in an Optional because RxJava 2 rejects null values. The emission runs on
        // the io scheduler and the button update on the main thread. Errors are only logged.
        Observable.create((ObservableEmitter<Optional<Location>> emitter) -> emitOptionalLocation(location, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                     value -> handleButtonLocation(buttonType, value),
                     throwable -> logLocationError(throwable)
                );
    }

    private static void emitOptionalLocation(Location location, ObservableEmitter<Optional<Location>> emitter) throws Exception {
        emitter.onNext(Optional.ofNullable(location));
    }

    private void handleButtonLocation(BookRideFlowController.ButtonType buttonType, Optional<Location> location) throws Exception {
        updateCenteringButton(buttonType, location);
    }

    private static void logLocationError(Throwable throwable) throws Exception {
        logger.debug(throwable.getMessage());
    }

    /**
     * Decides the location button's visibility and pulsing from the rider's distance to the camera
     * center and from whether the rider is on screen. The CAR type returns early, always visible
     * and not pulsing. A null map also returns before any distance check.
     */
    private void updateCenteringButton(BookRideFlowController.ButtonType buttonType, Optional<Location> locationOptional) {
        if (locationButton != null) {
            // A hidden button switches to CAR when a van marker exists and location services are
            // off, so the early return below then shows it.
            if (locationButton.getVisibility() == View.GONE && getVanMarkerOrNull() != null) {
                if (!LocationUtils.isLocationServicesEnabled(ViaRiderApplication.getInstance())) {
                    locationButton.setButtonType(CenteringButtonType.CAR);
                }
            }

            if (locationButton.getButtonType().equals(CenteringButtonType.CAR)) {
                locationButton.stopPulsing();
                locationButton.setVisibility(View.VISIBLE);
                return;
            }

            if (map == null) {
                return;
            }

            LatLng cameraCenter = getCameraCenter();

            Location center = new Location("");
            center.setLatitude(cameraCenter.latitude);
            center.setLongitude(cameraCenter.longitude);

            float distance;

            if (locationOptional.isPresent()) {
                distance = locationOptional.get().distanceTo(center);
            } else {
                // Without a fix the distance is set to 5, which fails the under-5 test, so the
                // button is shown. A fix 3 m from the center hides the button only when there is
                // no van marker.
                distance = 5;
            }

            logger.debug("CHECK_CURRENT_LOCATION, currLocation = " + locationOptional + ", cameraTarget = " + cameraCenter + ", distance = " + distance);

            if (distance < 5 && getVanMarkerOrNull() == null) {
                locationButton.setScaleX(1);
                locationButton.setScaleY(1);
                locationButton.setVisibility(View.GONE);
                locationButton.stopPulsing();
            } else if (locationButton.getVisibility() == View.GONE) {
                locationButton.setVisibility(View.VISIBLE);
            }

            LatLngBounds bounds = getVisibleBounds();

            // Pulses when a fix exists and lies outside the visible region, except for the DROPOFF
            // button type. A fix on screen, a missing fix or DROPOFF stops the pulse.
            if (locationOptional.isPresent() && buttonType != BookRideFlowController.ButtonType.DROPOFF && !bounds.contains(new LatLng(locationOptional.get().getLatitude(),
                                                                                                                locationOptional.get().getLongitude()))) {
                locationButton.startPulsing();
            } else {
                locationButton.stopPulsing();
            }
        }
    }

    protected void promptEnableLocation() {
        // The positive button opens the system location settings. Cancel has no handler, so it
        // just closes the dialog.
        DialogUtils.showTwoButtonDialog(activity,
                                        getAppResources().getString(R.string.please_enable_location),
                                        getAppResources().getString(R.string.open_location_settings),
                                        this::openLocationSettings,
                                        getAppResources().getString(R.string.cancel),
                                        null,
                                        false);
    }

    /**
     * The caller must already hold coarse or fine location permission. A null map is ignored.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void setMyLocationDotVisible(boolean myLocationDotVisible) {
        logger.debug("Change my location dot visibility = " + myLocationDotVisible);
        if (map != null) {
            map.setMyLocationEnabled(myLocationDotVisible);
        }
    }

    public void removePickupMarker() {
        rideMapController.removePickupMarker();
    }

    public void removeDropoffMarker() {
        rideMapController.removeDropoffMarker();
    }

    public void removeExtraMarker() {
        rideMapController.removeExtraMarker();
    }

    public void removeFavoriteMarkers() {
        rideMapController.removeFavoriteMarkers();
    }

    public void setVisualizationController(RideVisualizationController controller) {
        this.visualizationController = controller;
    }

    /**
     * This is a utility for sending analytics data in case of zooming on
     * location.
     *
     * @param zoomMode  this represents the mode selected to zoom on location
     * @param rideScreen this represents the ride state from where the zoom
     *                  happened
     */
    public void logZoomEvent(@NonNull String zoomMode,
                             @NonNull String rideScreen) {
        // Always sends zoom_mode and ride_screen. ride_id is added only when a ride id is stored,
        // and the two Yes/No route flags are added only after setVisualizationController. For
        // example, logZoomEvent("carlocation", "wfr") with no ride id and no visualization
        // controller sends just the first two keys.
        Map<String, String> params = new HashMap<>();
        params.put("zoom_mode", zoomMode);
        params.put("ride_screen", rideScreen);

        if(rideRepository != null && rideRepository.getRideId().isPresent()) {
            params.put("ride_id", String.valueOf(rideRepository.getRideId().orElse(null)));
        }

        if (visualizationController != null) {
            params.put("is_route_shown", visualizationController.getHasRouteLine() ? "Yes" : "No");
            params.put("is_route_tasks_shown", visualizationController.hasMultipleMarkers() ? "Yes" : "No");
        }

        logAnalyticsEvent("zoom_click", MParticle.EventType.Other, params);
    }

    public Marker getDestinationMarker() {
        return rideMapController.getDestinationMarker();
    }

    @Nullable
    public Marker getPickupMarkerOrLegacy() {
        // A pending proposal or an accepted ride takes the pickup from the map view, falling back
        // to null. Otherwise the marker controller's pickup marker is returned.
        if (hasProposal || rideAccepted) {
            return ObjectUtils.resolveOrElse(mapView::getPickupMarkerForLegacy, null);
        }
        return rideMapController.getPickupMarker();
    }

    public Marker getDropoffMarker() {
        return rideMapController.getDropoffMarker();
    }

    public Marker getVanMarkerOrNull() {
        return rideMapController.getVanMarker();
    }

    /**
     * True when the van's last location is at least 30 m from the camera center. For example, 29 m
     * gives false.
     */
    public boolean isVanFarFromCamera() {
        return SphericalUtil.computeDistanceBetween(MapGeoUtils.toLatLng(vanController.getLastLocation()),
                                                    vanController.getCameraCenter()) >= 30;
    }

    public boolean isInsideServiceArea(LatLng latLng) {
        return servicePolygonController.isInServiceArea(latLng);
    }

    public boolean isServiceAreaActive() {
        return servicePolygonController.isCameraInArea();
    }

    public ServicePolygon getServicePolygonAt(LatLng latLng, boolean areaChosen) {
        return servicePolygonController.getPolygonAt(latLng, areaChosen);
    }

    public LatLngBounds getVisibleBounds() {
        try {
            // The visible region can throw IllegalArgumentException, for example before the map
            // has been laid out. Bounds holding only (0, 0) are returned instead, so contains
            // fails for every other point.
            return map.getProjection().getVisibleRegion().latLngBounds;
        } catch (IllegalArgumentException e) {
            return LatLngBounds.builder().include(new LatLng(0, 0)).build();
        }
    }

    public void onSearchStart() {
        // Unlike onCameraMoved, this refresh filters with the loaded service polygons, converting
        // each GeoPoint to a LatLng.
        rideMapController.refreshMarkers(GoogleMapController.this::isPolygonInServiceArea);
    }

    public void setAddressType(@NonNull AddressType addressType) {
        rideMapController.addFavoriteMarkers(addressType, null);
    }

    public void setAddressTypeWithFlag(@NonNull AddressType addressType, boolean even) {
        rideMapController.addFavoriteMarkersFiltered(addressType, null, even);
    }

    /**
     * Each dot-count getter returns 0 when there is no marker controller, and otherwise a marker
     * width or height read from it.
     */
    public int getDotCount() {
        return rideMapController != null ? rideMapController.getVanWidth() : 0;
    }

    public int getVanDotCount() {
        return rideMapController != null ? rideMapController.getDropoffHeight() : 0;
    }

    public int getRideDotCount() {
        return rideMapController != null ? rideMapController.getDropoffWidth() : 0;
    }

    public int getVanDotCountOrZero() {
        return rideMapController != null ? rideMapController.getVanHeight() : 0;
    }

    public int getPickupDotCount() {
        return rideMapController != null ? rideMapController.getPickupHeight() : 0;
    }

    public void setVanLocation(Location location) {
        vanController.setLastLocation(location);
    }

    public void clearAllMarkers() {
        rideMapController.clearAllMarkers();
    }

    @Nullable
    public List<ServicePolygon> getServicePolygons() {
        return servicePolygonController.getPolygons();
    }

    public void hideLocationPanel() {
        if (cameraController != null) {
            cameraController.setPoiMarkersShown(false);
        }
    }

    public void showLocationPanel() {
        if (cameraController != null) {
            cameraController.setPoiMarkersShown(true);
        }
    }

    /**
     * Compass and zoom gestures are on. Rotation, tilt, zoom buttons, the built-in my-location
     * button and the map toolbar are off. Scrolling is off while voice-over is enabled. A null map
     * only logs.
     */
    public void configureMapUiSettings() {
        if (map != null) {
            boolean isVoiceOverEnabled = AccessibilityUtils.isVoiceOverEnabled();

            UiSettings settings = map.getUiSettings();
            settings.setCompassEnabled(true);
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);

            settings.setMyLocationButtonEnabled(false);

            settings.setTiltGesturesEnabled(false);
            settings.setZoomGesturesEnabled(true);
            settings.setScrollGesturesEnabled(!isVoiceOverEnabled);
            settings.setMapToolbarEnabled(false);
        } else {
            logger.debug("BOOK_FLOW, mGoogleMap == null");
        }
    }

    public void refreshPolygons() {
        servicePolygonController.refreshPolygons();
    }

    public void stopServicePolygonUpdates() {
        if (servicePolygonController != null) {
            servicePolygonController.hideDim();
        }
    }

    public void resumeServicePolygonUpdates() {
        if (servicePolygonController != null) {
            servicePolygonController.showDim();
        }
    }

    public void clearServicePolygons() {
        servicePolygonController.resetDimming();
    }

    public boolean isServiceAreaReady() {
        return servicePolygonController.isPolygonsEmpty();
    }

    private boolean isPolygonInServiceArea(GeoPoint point) {
        return servicePolygonController.isInServiceArea(MapGeoUtils.polygonPointToLatLng(point));
    }

    public void setShownArea(ServicePolygonController.ShownArea shownArea) {
        servicePolygonController.setShownArea(shownArea);
    }

    // Shows the pickup and van markers together on the map
    public void showVanAndPickup(boolean onCarLocationClick) {
        logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndVanInWaitForRide, includeCurrentLocation = " + onCarLocationClick + ", pu = " + getPickupMarkerOrLegacy() + ", van = " + getVanMarkerOrNull());

        zoomTrackingRepository.setZoomMode(CenteringButtonType.CAR.name());
        locationButton.setButtonType(CenteringButtonType.LOCATION);

        if (getVanMarkerOrNull() != null && getPickupMarkerOrLegacy() != null) {
            vanController.showBoundsWithOffset(getVanMarkerOrNull().getPosition(), getPickupMarkerOrLegacy().getPosition(),
                                               onCarLocationClick, vanController.getMapOffset(), false, getPickupDotCount());
            startVanTracking();
        }
    }

    /**
     * Stops any running tracking first. It then installs this controller as the marker
     * controller's position listener, replacing the one from setMapListener, so route updates
     * arrive at onRouteUpdated.
     */
    private void startVanTracking() {
        logger.debug("LOC_TRACKING: startVanTracking() 4");
        stopAllLocationTracking();
        vanTrackingActive = true;
        logger.debug("LOC_TRACKING: startVanTracking()");
        rideMapController.setPositionListener(this);
    }

    public void resetRideView() {
        rideMapController.hideOriginInfoWindow();
        // Both reset methods set the ride map offset back to 0 after hiding their info window.
        setRideZoom(0);
    }

    public void clearRideView() {
        rideMapController.hidePickupInfoWindow();
        setRideZoom(0);
    }

    public void resetMapState() {
        rideMapController.showOriginInfoWindow();
    }

    public void setMapDragEnabled(boolean enabled) {
        rideMapController.showPickupInfoWindow(enabled);
    }

    public void removeProposalPickupMarker() {
        rideMapController.removeProposalPickupMarker();
    }

    // Show map with pickup and rider current location on the screen
    private void showPickupAndCurrentLocationInWaitForRide() {
        locationButton.setButtonType(CenteringButtonType.CAR);
        zoomTrackingRepository.setZoomMode(CenteringButtonType.LOCATION.name());

        final Marker pickupMarker = getPickupMarkerOrLegacy();

        if (pickupMarker != null
            && (vanController.shouldRefreshLocation(pickupMarker.getPosition())
                || !LocationUtils.isLocationServicesEnabled(activity))) {
            logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide (location far)");
            stopAllLocationTracking();
            setCameraTarget(pickupMarker.getPosition());
        } else {
            LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) l -> showPickupAndLocation(pickupMarker, l));
        }
    }

    private void showPickupAndLocation(Marker pickupMarker, Location location) {
        logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide show rider + pickup, currentLoc = "
                + location + ", pu = " + getPickupMarkerOrLegacy());
        // Without a pickup position the camera centers on the rider if a fix exists, and tracking
        // is not started. With neither, nothing happens.
        if (pickupMarker != null && pickupMarker.getPosition() != null) {
            vanController.showMyLocationAndPickup(pickupMarker.getPosition(), location,
                                                  getPickupDotCount(), getRideMapController().getPickupWidth());
            startCurrentLocationTracking();
        } else if (location != null) {
            setCurrentLocation(location);
        }
    }

    /**
     * Clears any running mode, then listens to the map's own my-location updates. It does nothing
     * beyond that when the map is null.
     */
    public void startCurrentLocationTracking() {
        logger.debug("LOC_TRACKING: stopLocationTracking() 5");
        stopAllLocationTracking();
        if (map != null) {
            logger.debug("LOC_TRACKING: startCurrentLocationTracking()");
            currentLocationTracking = true;
            map.setOnMyLocationChangeListener(this::onMyLocationChanged);
        }
    }

    private void onMyLocationChanged(Location location) {
        logger.debug("LOC_TRACKING: onMyLocationChange");

        // Reframes only on the first fix or after a move of more than 10 m. A 4 m move is ignored
        // and a 12 m move reframes. lastLocation is stored only when a pickup marker exists, so
        // without one every fix passes this test.
        if (lastLocation == null || (lastLocation != null && location.distanceTo(lastLocation) > 10)) {

            if (getPickupMarkerOrLegacy() != null) {
                vanController.showMyLocationAndPickup(getPickupMarkerOrLegacy().getPosition(), location,
                                                      getPickupDotCount(), getRideMapController().getPickupWidth());
                lastLocation = location;
            }
        }
    }

    /**
     * The single stop point for both modes. It clears the flags and detaches the my-location
     * listener, and the flags are cleared even when the map is null.
     */
    public void stopAllLocationTracking() {
        currentLocationTracking = false;
        vanTrackingActive = false;
        if (map != null) {
            map.setOnMyLocationChangeListener(null);
        }
    }

    /**
     * The same visibility and pulse rules as updateCenteringButton, but with no van, button-type
     * or DROPOFF checks. A null fix, button or map leaves the button unchanged.
     */
    private void updateButtonForLocation(Location location) {
        if (locationButton != null && map != null && location != null) {
            LatLng cameraCenter = getCameraCenter();

            Location center = new Location("");
            center.setLatitude(cameraCenter.latitude);
            center.setLongitude(cameraCenter.longitude);

            float distance = location.distanceTo(center);
            if (distance < 5) {
                locationButton.setScaleX(1);
                locationButton.setScaleY(1);
                locationButton.setVisibility(View.GONE);
                locationButton.stopPulsing();
            } else if (locationButton.getVisibility() == View.GONE) {
                locationButton.setVisibility(View.VISIBLE);
            }

            LatLngBounds bounds = getVisibleBounds();

            if (!bounds.contains(new LatLng(location.getLatitude(), location.getLongitude()))) {
                locationButton.startPulsing();
            } else {
                locationButton.stopPulsing();
            }
        }
    }

    public void onLocationUpdate() {
        LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) this::updateButtonForLocation);
    }

    public void onRideError(Throwable throwable) {
        if (rideMapController != null) {
            rideMapController.onRouteError(throwable);
        }
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location-source settings screen from the host activity.
        activity.startActivity(intent);
    }

    public void showWalkingRoute(DirectionsResult directions) {
        walkingDirectionsController.showPickupRoute(directions);
    }

    public void setRideTrackingMode(boolean remove) {
        // The flag is passed straight to the polygon controller's dimming.
        servicePolygonController.dimPolygons(remove);
    }

    public void requestWalkingDirections(WalkingDirectionsController.WalkingRouteDrawer.DrawCallback drawCallback,
                                         LatLngProvider latLngProvider) {
        // Confirming places the destination marker at the provider's position at that moment.
        // Dismissing removes the destination marker through clearRoute.
        walkingDirectionsController.initCallbacks(drawCallback, new ConfirmListener() {
            @Override
            public void onConfirm() {
                setDestinationMarker(latLngProvider.getLatLng());
            }

            @Override
            public void onDismiss() {
                clearRoute();
            }
        });
    }

    public void clearRoute() {
        rideMapController.removeDestinationMarker();
    }

    public WalkingDirectionsController getWalkingDirectionsController() {
        return walkingDirectionsController;
    }

    public void applyWalkingRoute(DirectionsResult directionsResult, WalkingRouteManager walkingRouteManager) {
        walkingDirectionsController.showDropoffRoute(directionsResult, walkingRouteManager.isNavigating());
    }

    public void resetRideMode() {
        // Clears only the centering flags. Tracking and markers are left as they are.
        logger.debug("TRACKING_WAIT_FOR_RIDE, resetRideMode");
        routeResetPending = false;
        centeredOnCar = false;
    }

    public MapCameraController getVanController() {
        return vanController;
    }

    public MapMarkerController getRideMapController() {
        return rideMapController;
    }

}

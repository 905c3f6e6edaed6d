/*
 * Base activity for map screens. onCreate builds a Google API client and a map fragment, and the
 * GoogleMap then arrives through initMapFragment and onMapReady. Camera moves, location fixes and
 * event-bus messages are routed to a lazily created GoogleMapController. Once the map is ready,
 * the activity applies the map style, loads service-area polygons through getServiceBounds and
 * centers on the start location. Subclasses supply the address text, overlay, container id and
 * polygon drawing, and override the empty camera and marker hooks. The location source is attached
 * only after both the client connects and the map is ready.
 */
package via.rider.activities;

import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.activities.favorite.search.FavoritePickerActivity;
import via.rider.components.CurrentLocationButton;
import via.rider.components.InRideButtonView;
import via.rider.components.MapWrapperLayout;
import via.rider.components.TouchInterceptFrameLayout;
import via.rider.controllers.googlemap.GoogleMapController;
import via.rider.controllers.googlemap.ServicePolygonController;
import via.rider.controllers.googlemap.SoftLocationCallback;
import via.rider.eventbus.event.CameraStateEvent;
import via.rider.eventbus.event.MessageEvent;
import via.rider.eventbus.event.PickupEvent;
import via.rider.eventbus.event.ServiceAreaEvent;
import via.rider.features.service_area.model.ServiceArea;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.module.ServiceAreaMapperModule;
import via.rider.features.service_area.usecase.GetPolygonsUseCase;
import via.rider.features.service_area.viewmodel.PolygonsViewModelState;
import via.rider.fragments.MapContainerFragment;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.network.ApiResult;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.interfaces.VoidCallback;
import via.rider.interfaces.controller.MapEventListener;
import via.rider.model.CenteringButtonType;
import via.rider.model.MapZoomChange;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AppLauncher;
import via.rider.util.DrawableUtils;
import via.rider.util.LocationProvider;
import via.rider.util.TextUtils2;

public abstract class BaseMapActivity extends ActivityHiltBase
        implements
        TouchInterceptFrameLayout.ZoomListener,
        MapEventListener,
        OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback,
        GoogleApiClient.ConnectionCallbacks {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(BaseMapActivity.class);

    /**
     * Starting value of currentMapStyle, so the first applyMapStyle call always differs from it
     * and sets a style.
     */
    private static final int UNDEFINED_MAP_STYLE = -1;

    /**
     * Receives the polygon list once getServiceBounds has one, from the cached view-model state, a
     * finished load, or the controller's current polygons.
     */
    public interface ServicePolygonsCallback {
        void onServicePolygons(List<ServicePolygon> list);
    }

    private BaseRequest request;
    protected GetPolygonsUseCase getPolygonsUseCase;
    protected AddressHistoryRepository addressHistoryRepository;
    protected FavoritesAddressRepository favoritesAddressRepository;
    protected SupportMapFragment mapFragment;
    protected GoogleMap googleMap;
    protected GoogleApiClient googleApiClient;
    protected MapContainerFragment mapFragmentHost;
    protected MapWrapperLayout mapWrapperLayout;
    /**
     * While non-null, onCameraChanged does not update the address from camera moves.
     */
    protected ProposalDeeplink proposalDeeplink = null;
    /**
     * Listener the map hands over when it activates the location source; locationListener forwards
     * each fix to it.
     */
    private LocationSource.OnLocationChangedListener mSoftLocationListener;
    /**
     * Callbacks waiting for the next service-area result, created on the first getServiceBounds
     * call and cleared after each delivery. A non-empty list stops non-forced calls from starting
     * another load.
     */
    private List<ServicePolygonsCallback> mPendingServiceBoundsListeners;
    /**
     * Set in onMapReady and onMapLoaded; together with isConnected it gates attachLocationSource.
     */
    protected boolean isMapLoaded = false;
    protected PolygonsViewModelState polygonsViewModel;
    protected RideSupplier rideSupplier = RideSupplier.VIA;
    /**
     * True between onConnected and onConnectionSuspended.
     */
    private boolean isConnected;
    /**
     * Base style JSON comes from the seasonal config or the raw resource. poiMapStyle is the same
     * array with business points of interest made visible.
     */
    private String baseMapStyle;
    private String poiMapStyle;
    private int currentMapStyle = UNDEFINED_MAP_STYLE;
    protected CurrentLocationButton currentLocationButton;
    private GoogleMapController googleMapController;
    /**
     * Kept from activate so that deactivate stops the same update request.
     */
    private LocationCallback mLocationCallback;
    /**
     * Each fix goes to the map's listener if one is active, then to setVanLocation. onCameraIdle
     * runs when the controller reports the van far from the camera.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mSoftLocationListener != null) {
                mSoftLocationListener.onLocationChanged(location);
            }
            getGoogleMapController().setVanLocation(location);
            if (getGoogleMapController().isVanFarFromCamera()) {
                onCameraIdle();
            }
        }
    };

    /**
     * Maps the response into a ServiceArea and has the subclass draw it. Its polygons then go to
     * every queued non-null listener and the queue is emptied. Returns null because the load
     * callbacks are typed to return Kotlin Unit.
     */
    private Unit handleServiceAreaResponse(ApiResult.Success success) {
        ServiceArea serviceModel = ServiceAreaMapperModule.getMapper()
                .invoke((ServiceAreaResponse) success.getResponse());
        applyServicePolygons(serviceModel);
        if (mPendingServiceBoundsListeners != null) {
            for (ServicePolygonsCallback listener : mPendingServiceBoundsListeners) {
                if (listener != null) {
                    listener.onServicePolygons(serviceModel.getPolygonList());
                }
            }
            mPendingServiceBoundsListeners.clear();
        }
        return null;
    }

    /**
     * Failures are dropped and queued listeners stay in the list. Until a forced call or a cached
     * area clears them, non-forced getServiceBounds calls start no new load.
     */
    private static Unit handleServiceAreaError(ApiResult.Failure failure) {
        return null;
    }

    /**
     * Resolves the address for the start location first, then moves the camera there. Before the
     * map is ready the controller is null and only the address step runs, which also starts
     * initMapFragment.
     */
    public void centerOnStartLocation() {
        LatLng center = getInitialMapLocation();
        LOGGER.debug("CHECK_CURRENT_LOCATION, centerOnStartLocation() setAddressForFirstTime: " + center);
        setAddressAndLocation(center);

        if (getGoogleMapController() != null) {
            getGoogleMapController().setCameraTarget(center);
        }
    }


    /**
     * Acts only while the controller reports ride state active. Passing null makes
     * setAddressAndLocation fall back to the current camera center.
     */
    private void setAddressForFirstTime() {
        if (getGoogleMapController() != null && getGoogleMapController().isRideStateActive()) {
            LOGGER.debug("ADDRESS_ISSUES, setAddressForFirstTime()");
            setAddressAndLocation(null);
        }
    }

    /**
     * Empty hook for subclasses. It is called after camera position updates, on map load, and when
     * a location fix lands far from the camera.
     */
    public void onCameraIdle() {
    }

    protected void onBeforeMarkerClick() {
        LOGGER.debug("onBeforeMarkerClick");
    }

    protected void onCameraChangeStarted() {
        LOGGER.debug("onCameraChangeStarted");
    }

    protected void onCameraChangeFinished() {
        LOGGER.debug("onCameraChangeFinished");
    }

    protected void onServiceAreaLoaded() {

    }

    @CallSuper
    @Override
    public void onTouchWhileDisabled(MotionEvent event) {
    }

    /**
     * mapFragment always holds the MapContainerFragment made in onCreate, so the cast holds. Map
     * gestures are switched only once the map exists.
     */
    protected void setGesturesEnabled(boolean enabled) {
        ((MapContainerFragment) mapFragment).setMapEnabled(enabled);
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    /**
     * Called from onMapReady() once the map is set up, before onMapSetupComplete().
     */
    public void onMapSetupStarted() {
    }

    /**
     * Continues the map setup once the first frame after onMapReady() is drawn, when the map
     * padding is laid out: centers the camera on the start location again.
     */
    protected void onMapReadyDelayed() {
        centerOnStartLocation();
    }

    /**
     * The location the camera starts on: the rider's last known location, or (0, 0) while none is
     * known.
     */
    protected LatLng getInitialMapLocation() {
        Location location = LocationProvider.getInstance().getLocation();
        return location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Puts the map back in its initial state.
     */
    protected void resetMap() {
        if (getGoogleMapController() != null) {
            getGoogleMapController().resetMapState();
        }
    }

    /**
     * Enables or disables the button that sets the picked location; the subclass's button follows.
     */
    protected void updateSetLocationButton(boolean enable) {
        LOGGER.debug("updateSetLocationButton: " + enable);
    }

    /**
     * Tells the rider that location services are off.
     */
    protected abstract void showLocationNotActiveMessage();

    /**
     * True when the camera center lies inside the service area.
     */
    protected boolean isInZone() {
        return getGoogleMapController() != null
                && getGoogleMapController().isInsideServiceArea(getGoogleMapController().getCameraCenter());
    }

    /**
     * Enables or disables the address search card, so that a search is not opened twice.
     */
    protected void setSearchEnabled(boolean enabled) {
        View searchCard = findViewById(R.id.pu_do_card_view);
        if (searchCard != null) {
            searchCard.setEnabled(enabled);
        }
    }

    /**
     * Called from onMapReady() after onMapSetupStarted().
     */
    public abstract void onMapSetupComplete();

    protected abstract String getAddressText();

    public abstract InRideButtonView getMapOverlay();

    public abstract int getMapContainerId();

    protected abstract void setAddressFromLocation(LatLng latLng);

    public abstract void applyServicePolygons(ServiceArea serviceArea);

    public abstract void setAddress(String address);

    /**
     * Creates the controller on the first call after googleMap is set and reuses it afterwards.
     * Before onMapReady it returns null, so callers check for null.
     */
    public GoogleMapController getGoogleMapController() {
        if (googleMapController == null && googleMap != null) {
            googleMapController = new GoogleMapController(this, googleMap, this);
        }
        return googleMapController;
    }

    /**
     * needToCache goes straight to the controller; with no controller yet the result is null.
     */
    protected ServicePolygon findServicePolygon(LatLng latLng, boolean needToCache) {
        return getGoogleMapController() != null ?
                getGoogleMapController().getServicePolygonAt(latLng, needToCache) : null;
    }

    protected ServicePolygon findServicePolygonAt(LatLng latLng) {
        return findServicePolygon(latLng, true);
    }

    /**
     * A request runs when forced, or when no load is pending and the controller is missing or
     * reports the service area ready. The listener is queued only when a request would run.
     * Example: onMapReady passes a null listener with force true, so nothing is queued and, with
     * no cached area, loadPolygons starts.
     */
    public void getServiceBounds(final ServicePolygonsCallback serviceBoundsListener,
                                 boolean isForceRequest, RequestFailureInvestigation failureInvestigation) {
        boolean isExecuteRequest =
                isForceRequest || ((getGoogleMapController() == null || getGoogleMapController().isServiceAreaReady()) &&
                        (mPendingServiceBoundsListeners == null || mPendingServiceBoundsListeners.isEmpty()));
        // Created lazily so that the add below and handleServiceAreaResponse always have a list.
        if (mPendingServiceBoundsListeners == null) {
            mPendingServiceBoundsListeners = new ArrayList<>();
        }
        if (serviceBoundsListener != null && isExecuteRequest) {
            mPendingServiceBoundsListeners.add(serviceBoundsListener);
        }

        LOGGER.debug("getServiceBounds isExecuteRequest=" + isExecuteRequest +
                " forceRequest=" + isForceRequest +
                " getGoogleMapController() == null: " + (getGoogleMapController() == null) +
                " mPendingServiceBoundsListeners=" + mPendingServiceBoundsListeners);

        // Without stored credentials no polygons are loaded, and DrawableUtils.logout is called
        // instead.
        if (credentialsRepository.getCredentials().isPresent()) {
            // A service area already held by the view-model state is applied at once and delivered
            // to all queued listeners, with no network call.
            ServiceArea serviceArea = polygonsViewModel.getServiceAreaModelState().getValue();
            if (serviceArea != null) {
                applyServicePolygons(serviceArea);

                if (mPendingServiceBoundsListeners != null) {
                    for (ServicePolygonsCallback listener : mPendingServiceBoundsListeners) {
                        if (listener != null) {
                            listener.onServicePolygons(serviceArea.getPolygonList());
                        }
                    }
                    mPendingServiceBoundsListeners.clear();
                }

            } else if (isExecuteRequest) {

                // Asynchronous load; handleServiceAreaResponse later delivers its result to the
                // queued listeners.
                getPolygonsUseCase.loadPolygons(
                        success -> handleServiceAreaResponse(success),
                        failure -> handleServiceAreaError(failure));

            } else if (getGoogleMapController() != null &&
                    !getGoogleMapController().isServiceAreaReady() &&
                    serviceBoundsListener != null) {
                // When no load runs and the controller's area is not ready, this caller gets the
                // controller's current polygons at once instead of being queued.
                serviceBoundsListener.onServicePolygons(getGoogleMapController().getServicePolygons());
            }
        } else {
            DrawableUtils.logout(this);
        }
    }

    protected boolean isMapControllerReady() {
        return getGoogleMapController() != null && getGoogleMapController().isServiceAreaActive();
    }

    protected void onInternetConnected() {
        LOGGER.debug("ADDRESS_ISSUES, onInternetConnected()");
        setAddressForFirstTime();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        LOGGER.warning("onConnectionFailed()");
        // With a resolution, the resolution flow is started and its result returns under request
        // code 9000. Otherwise the Play services check runs.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                LOGGER.warning("connection failed: " + e);
            }
        } else {
            AppLauncher.checkPlayServices(this);
        }
    }

    protected void setCameraTracking(boolean customerLocationStateActive) {
        if (getGoogleMapController() != null) {
            getGoogleMapController().setRideTrackingMode(customerLocationStateActive);
        }
    }

    /**
     * Picks the address by priority: a manual whitelist polygon at the point shows its label, else
     * a non-empty given text, else setAddressFromLocation resolves one. Example: a point inside
     * such a polygon shows that polygon's label even when addressText is set.
     */
    protected void setAddressByLocation(LatLng latLng, String addressText) {
        ServicePolygon servicePolygon = findServicePolygonAt(latLng);
        if (servicePolygon != null && servicePolygon.isManualWhitelistSelection()) {
            setAddress(servicePolygon.getLabel());
            return;
        }
        if (!TextUtils.isEmpty(addressText)) {
            setAddress(addressText);
            return;
        }
        LOGGER.debug("setAddressByLocation() latLng: " + latLng);
        setAddressFromLocation(latLng);
    }

    /**
     * Also starts map loading if the map is missing, and refreshes camera tracking. Uses latLng
     * when given, else the camera center; returns false when neither exists, as before the map is
     * ready.
     */
    public boolean setAddressAndLocation(LatLng latLng) {
        if (googleMap == null) {
            initMapFragment();
        }
        setCameraTracking(isMapControllerReady());
        if (latLng != null) {
            setAddressByLocation(latLng, getAddressText());
            return true;
        } else if (getGoogleMapController() != null && getGoogleMapController().getCameraCenter() != null) {
            LOGGER.debug("setAddressAndLocation() latLng: "
                    + getGoogleMapController().getCameraCenter().latitude + "," + getGoogleMapController().getCameraCenter().longitude);
            setAddressByLocation(getGoogleMapController().getCameraCenter(), getAddressText());
            return true;
        }

        return false;
    }

    /**
     * Hands the location button and, when the subclass has one, the in-ride overlay to the
     * controller. onMapReady calls this after the controller exists.
     */
    protected void configureMapController() {
        if (getGoogleMapController() != null) {
            getGoogleMapController().bindLocationButton(currentLocationButton);
            if (getMapOverlay() != null) {
                getGoogleMapController().bindInRideButton(getMapOverlay());
            }
        }
    }

    /**
     * Marks the shown area unknown and fires onCameraChangeStarted before the van controller
     * centers the camera. With no map yet, only loading is started.
     */
    protected void showLocationOnMap(LatLng latLng, String addressText, boolean centerLocationCamera, int zoomLevel, VoidCallback endCallback) {
        initMapFragment();
        if (getGoogleMapController() != null) {
            getGoogleMapController().setShownArea(ServicePolygonController.ShownArea.UNKNOWN);
            onCameraChangeStarted();
            getGoogleMapController().getVanController().centerOnLocation(latLng, addressText, centerLocationCamera, zoomLevel, endCallback);
        }
    }

    /**
     * Style 0 selects baseMapStyle and any other value selects poiMapStyle. Example:
     * currentMapStyle starts at -1, so applyMapStyle(0) in onMapReady sets the base style and a
     * second applyMapStyle(0) does nothing.
     */
    protected void applyMapStyle(int newMapStyle) {
        if (newMapStyle != currentMapStyle && googleMap != null) {

            String mapStyle = newMapStyle == 0 ? baseMapStyle : poiMapStyle;
            googleMap.setMapStyle(new MapStyleOptions(mapStyle));
            currentMapStyle = newMapStyle;
        }
    }

    /**
     * Returns early when the map already exists or the container fragment is not yet in the
     * fragment manager; otherwise getMapAsync later calls onMapReady.
     */
    protected void initMapFragment() {
        if (googleMap != null) {
            return;
        }
        mapFragmentHost = (MapContainerFragment) getSupportFragmentManager().findFragmentById(getMapContainerId());
        if (mapFragmentHost == null) {
            return;
        }
        mapFragmentHost.getMapAsync(this);
    }

    /**
     * Tracking mode is refreshed before the controller sees the move, and onCameraIdle runs last
     * with the new position.
     */
    protected void onCameraPositionUpdated(CameraPosition cameraPosition) {
        setCameraTracking(isMapControllerReady());
        moveCamera(cameraPosition);
        onCameraIdle();
    }

    protected void moveCamera(CameraPosition cameraPosition) {
        // Needs the controller to exist; onCameraChanged checks this before its call chain reaches
        // here.
        getGoogleMapController().onCameraMoved(cameraPosition);
    }

    @Override
    public void onCameraChanged(@NonNull CameraPosition position) {
        // Until the controller reports ride state active, camera moves change neither the address
        // nor the tracking.
        if (getGoogleMapController() != null && getGoogleMapController().isRideStateActive()) {
            LOGGER.debug("GEOCODER_CHECK, onCameraMoved(): address = " + getAddressText() + ", " + position);
            // While a proposal deeplink is set, camera moves keep the address. In van state the
            // text is passed as null, so a polygon label or a fresh lookup replaces it; otherwise
            // the current text is kept.
            if (proposalDeeplink == null) {
                if (getGoogleMapController().isVanStateActive()) {
                    setAddressByLocation(position.target, null);
                } else {
                    setAddressByLocation(position.target, getAddressText());
                }
            }

            onCameraPositionUpdated(position);

        } else {
            LOGGER.debug("GEOCODER_CHECK, FIRST default onCameraMoved: " + position);
        }
    }

    @Override
    public void onZoomChanged(MapZoomChange zoomChange) {
        //empty
    }

    /**
     * Delivered on the main thread; each handled camera event calls its hook, and values without a
     * case do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraStateChanged(CameraStateEvent cameraStateEvent) {
        switch (cameraStateEvent) {
            case CHANGE_STARTED:
                onCameraChangeStarted();
                break;
            case CHANGE_FINISHED:
                onCameraChangeFinished();
                break;
            case MARKER_CLICKED:
                onBeforeMarkerClick();
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Attaches the location source if the map is already ready; otherwise onMapReady attaches
        // it.
        isConnected = true;
        attachLocationSource();
    }

    @Override
    public void onConnectionSuspended(int i) {
        isConnected = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the location and Places APIs; onConnected then sets isConnected and tries to
        // attach the location source.
        googleApiClient =
                new GoogleApiClient.Builder(this).addApi(LocationServices.API).addApi(Places.GEO_DATA_API)
                        .addConnectionCallbacks(this).build();
        googleApiClient.connect();
        addressHistoryRepository = new AddressHistoryRepository(this);
        mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
        // Registered here and unregistered in onDestroy, so the subscriber methods get events only
        // during this activity's lifetime.
        ViaRiderApplication.getInstance().getEventBus().register(this);

        favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
        polygonsViewModel = PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate();

        // Adds the map fragment under the container id with tag map; initMapFragment later finds
        // it by that id.
        mapFragment = MapContainerFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(getMapContainerId(), mapFragment, "map");
        ft.commit();

        // The layout must contain this view, since its button type is set without a null check.
        currentLocationButton = findViewById(R.id.ivCurrentLocation);
        currentLocationButton.setButtonType(CenteringButtonType.LOCATION);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus before super so no event reaches a destroyed activity, then
        // cancels any request and disconnects the client.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        if (request != null) {
            request.cancel();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onMapLoaded2() {
        mapWrapperLayout.updateTalkBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnected(PickupEvent pickupEvent) {
        // Acts only while the activity is not started; a started activity just logs.
        if (!started) {
            LOGGER.debug("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is not visible, setAddressForFirstTime()");
            setAddressForFirstTime();
        } else {
            LOGGER.debug("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is visible");
        }
    }


    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        LOGGER.debug("CHECK_FAV_ADDRESS, MAP_LOADED");
        LOGGER.debug("1CLICK_STEP2, CommonBaseMapActivity, onMapLoaded()");
        setCameraTracking(isMapControllerReady());
        onCameraIdle();
        // The controller exists here because onMapReady sets this callback after creating it.
        getGoogleMapController().onSearchStart();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        LOGGER.debug("onMapReady");
        // The controller is built from gMap directly because googleMap is still null on the first
        // call, so getGoogleMapController would return null.
        if (getGoogleMapController() == null) {
            LOGGER.debug("onMapReady creating getGoogleMapController() instance");
            googleMapController = new GoogleMapController(this, gMap, this);
        } else {
            getGoogleMapController().setMap(gMap);
        }
        configureMapController();
        // mapFragmentHost is set in initMapFragment before getMapAsync, so it is non-null when
        // this callback comes from there.
        mapFragmentHost.setMapInteractionListener(getGoogleMapController());
        googleMap = gMap;
        // Set here as well as in onMapLoaded, so attachLocationSource at the end can run before
        // the map finishes loading.
        isMapLoaded = true;

        if (googleMap == null) {
            return;
        }

        BitmapDrawable placeholder = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.pin_map, null);
        // The pin drawable's bitmap height becomes the overlay padding of the wrapper layout.
        int overlayPadding = placeholder.getBitmap().getHeight();

        mapWrapperLayout.setMap(googleMap, overlayPadding);
        baseMapStyle = SeasonalConfigRepository.getInstance().getMapStyle(this);

        // Falls back to the bundled raw style when the seasonal config gives none.
        if (TextUtils.isEmpty(baseMapStyle)) {
            baseMapStyle = TextUtils2.readRawResourceAsString(R.raw.map_style);
        }

        // Drops the style's last character, its closing bracket, and appends a styler that turns
        // business points of interest on. Example: [{A}] becomes [{A},{poi.business on}]. This
        // needs baseMapStyle to be a non-empty JSON array ending in ].
        poiMapStyle = baseMapStyle.substring(0, baseMapStyle.length() - 1) + ",{\n" +
                "    \"featureType\": \"poi.business\",\n" +
                "    \"stylers\": [\n" +
                "      {\n" +
                "        \"visibility\": \"on\"\n" +
                "      }\n" +
                "    ]\n" +
                "  }]";

        applyMapStyle(0);
        LOGGER.debug("CHECK_FAV_ADDRESS, getmapasync");
        // Forced load with no listener; the result reaches the subclass through
        // applyServicePolygons.
        getServiceBounds(null, true, new RequestFailureInvestigation(getClass(), "onMapReady"));
        googleMap.setOnMapLoadedCallback(this);
        // The hooks run in this order. Then the camera centers, and the location source is
        // attached if the client is already connected.
        onMapSetupStarted();
        onMapSetupComplete();
        LOGGER.debug("CHECK_CURRENT_LOCATION, onMapReady");
        centerOnStartLocation();
        attachLocationSource();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerSelected(Marker marker) {
        final LatLng latLng = marker.getPosition();
        final String markerId = marker.getId();
        onMarkerInfoSelected(latLng, markerId, marker.getTitle());
    }

    protected void onMarkerInfoSelected(LatLng latLng, String markerId, String title) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map fragment, then refreshes the location button state.
        if (mapFragment != null) {
            mapFragment.onPause();
        }

        if (getGoogleMapController() != null) {
            getGoogleMapController().refreshLocationButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. Only SERVICE_AREA_LOADED
     * calls the hook, but every event refreshes camera tracking.
     */
    @Subscribe
    public void onServiceAreaEvent(ServiceAreaEvent serviceAreaEvent) {
        switch (serviceAreaEvent.getPolygon()) {
            case SERVICE_AREA_LOADED:
                onServiceAreaLoaded();
                break;
            default:
                // no action
        }
        setCameraTracking(isMapControllerReady());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAddress(MessageEvent messageEvent) {
        // FavoritePickerActivity and activities that are not started ignore address messages.
        if (this instanceof FavoritePickerActivity || !started) {
            return;
        }
        setAddress(messageEvent.getMessage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map is loaded only when the Play services check passes.
        if (AppLauncher.checkPlayServices(this)) {
            initMapFragment();
        }
    }

    private void attachLocationSource() {
        // Needs both the client connection and a ready map. Both onConnected and onMapReady call
        // this, so whichever comes second attaches the source.
        if (isConnected && isMapLoaded) {
            getGoogleMapController().getMap().setLocationSource(new LocationSource() {
                @Override
                public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                    // The map calls activate when it needs fixes. The provider's callback is kept
                    // so that deactivate stops that same request.
                    mSoftLocationListener = onLocationChangedListener;
                    mLocationCallback =
                            (SoftLocationCallback) LocationProvider.getInstance().requestLocationUpdates(
                                    locationListener,
                                    3000L,
                                    true);
                    LOGGER.debug("LocationSource activated");
                }

                @Override
                public void deactivate() {
                    LocationProvider.getInstance().stopLocationUpdates(mLocationCallback);
                    LOGGER.debug("LocationSource deactivated");
                }
            });
        } else {
            LOGGER.warning("LocationSource was not attached to map");
        }
    }
}

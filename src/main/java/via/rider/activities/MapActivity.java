/*
 * Abstract base activity for the rider's main map screen. onCreate builds the data-bound layout,
 * registers the screen's view models with the trip state machine, and wires controllers, listeners
 * and flow collectors to the legacy map view model before the map exists. Trip state changes
 * arrive in onStateChanged and onBookingFlowStateChanged. View-model requests arrive as ViewAction
 * objects through one shared observer into onViewAction. Event-bus events, registered from onStart
 * to onStop, drive padding, camera, cancellation and logout handling. Most camera work goes
 * through updateMapPadding, which sums the sizes reported by DimensionProvider views, fits them to
 * the screen and hands any requested camera move to animateMap.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.AppEntryPoint;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.account.viewmodel.AccountViewModel;
import via.rider.activities.concessions.ConcessionsActivity;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.TripDetailsViewModel;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.activities.tickets.AddTicketActivity;
import via.rider.activities.tickets.NativeTicketsActivity;
import via.rider.activities.tickets.RemoteTicketsActivity;
import via.rider.activities.tickets.RemoteTicketsStage;
import via.rider.MParticleAnalyticsProvider;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.BookingAnalyticsManager;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.logs.billing.BillingAnnouncementAction;
import via.rider.analytics.logs.billing.BillingAnnouncementAnalyticsLog;
import via.rider.analytics.logs.billing.BillingAnnouncementType;
import via.rider.analytics.logs.tickets.MyTicketsClickAnalyticsEvent;
import via.rider.components.CustomButton;
import via.rider.components.MapDrawerToggle;
import via.rider.components.ViaDrawerLayout;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.CustomMapView;
import via.rider.components.components.LazyViewStub;
import via.rider.components.components.LegacyBookingFlowView;
import via.rider.components.components.timetable.PublicTransportTimetableBottomView;
import via.rider.controllers.AcceptedProposalController;
import via.rider.controllers.BookRideFlowController;
import via.rider.controllers.RideConfirmationOverlayController;
import via.rider.controllers.RideOverlayController;
import via.rider.controllers.SupportChatController;
import via.rider.controllers.googlemap.GoogleMapController;
import via.rider.databinding.MainMapBinding;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.dialog.SubscriptionAnnouncementDialog;
import via.rider.eventbus.event.AccessFromScreenEvent;
import via.rider.eventbus.event.CameraUpdatePayloadEvent;
import via.rider.eventbus.event.CameraUpdateRequestEvent;
import via.rider.eventbus.event.CancellationEvent;
import via.rider.eventbus.event.MapPaddingState;
import via.rider.eventbus.event.NoticeEvent;
import via.rider.eventbus.event.PulseEvent;
import via.rider.eventbus.event.StopEvent;
import via.rider.features.accept_proposals.usecase.ProposalErrorHandler;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.dialog.DialogHost;
import via.rider.features.common.dialog.DialogViewActionHandler;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.common.drawer.DrawerScreen;
import via.rider.features.common.drawer.di.DrawerRouterProvider;
import via.rider.features.common.use_case.ChoreographerFrameObserver;
import via.rider.features.common.use_case.ErrorDialogPresenter;
import via.rider.features.deeplinks.data_source.DeeplinkAvailability;
import via.rider.features.deeplinks.model.AuthenticatedDeeplink;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.dialogs.DialogState;
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.feedback.FeedbackViewModel;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.home_search_screen.HomeSearchDrawerScreen;
import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger;
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel;
import via.rider.features.map.delegates.MyLocationDotVisibilityDelegate;
import via.rider.features.map.main.LatLngStateHolder;
import via.rider.features.map.setonmap.SetOnMapViewModel;
import via.rider.features.map_debug.ZoomLevelViewModel;
import via.rider.features.multiple_city_env.delegates.UpdateActiveCityByPolygonDelegate;
import via.rider.features.navigation.NavItem;
import via.rider.features.navigation.NavItemNavigator;
import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.permissions.NotificationPermissionHelper;
import via.rider.features.poi.viewmodel.PoiViewModel;
import via.rider.features.proposal.delegates.ProposalNavigationErrorCollector;
import via.rider.features.service_area.model.ServiceArea;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.features.service_area.module.PolygonsModule;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.usecase.PolygonForLocationFinder;
import via.rider.features.service_area.viewmodel.PolygonsViewModel;
import via.rider.features.share.SpreadTheLoveActivity;
import via.rider.features.splash.exceptions.SplashConnectionException;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.features.subservices.events.SubServiceEvents;
import via.rider.features.subservices.usecase.ServiceAreaZoomUseCase;
import via.rider.features.support.SupportEmailSender;
import via.rider.features.timeslots.state.HomePrescheduleTimeslotsState;
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel;
import via.rider.features.trip_details.usecase.MapResetUseCase;
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel;
import via.rider.features.van_route.AnimatedVanMarkerCameraUpdateDelegate;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.features.wait_for_ride.analytics.TripRouteContainer;
import via.rider.features.wait_for_ride.usecase.WaitForRideImpressionUseCase;
import via.rider.features.web_verification.repository.WebVerificationLoader;
import via.rider.features.web_verification.repository.WebVerificationRepositoryFactory;
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel;
import via.rider.features.zoom_button.ui.ZoomButton;
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ServicePolyline;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.purchase.PaymentAction;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.error.CreditCardInvalid;
import via.rider.frontend.error.PaymentError;
import via.rider.frontend.error.SubscriptionRequiredError;
import via.rider.frontend.response.GetLineInfoResponse;
import via.rider.frontend.response.PostRideDataResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.LocationUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.NavigationListener;
import via.rider.interfaces.NonceCreationListener;
import via.rider.interfaces.PayloadProvider;
import via.rider.interfaces.PaymentView;
import via.rider.managers.ConfigManager;
import via.rider.managers.PlusOneManager;
import via.rider.managers.ShareConfigFetcher;
import via.rider.model.CenteringButtonType;
import via.rider.model.LocationSelectionState;
import via.rider.model.NavigationDrawerItem;
import via.rider.model.ProfileDeeplink;
import via.rider.model.ProposalDeeplink;
import via.rider.model.ProposalDeeplinkWrapper;
import via.rider.model.RideFeedbackParcel;
import via.rider.model.payments.PaymentRequest;
import via.rider.repository.AnalyticsRepositoryEntryPoint;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.features.city.CityManagerProvider;
import via.rider.frontend.entity.location.CityDetails;
import via.rider.frontend.request.GetCancellationDetailsRequest;
import via.rider.util.DeviceInfo;
import via.rider.services.ServicesConnector;
import via.rider.services.fcm.FcmTokenSyncUseCase;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent;
import via.rider.statemachine.events.idle.ClickIdleLocationButtonWithGpsTurnedOffEvent;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.statemachine.events.proposal.DeeplinkReceivedEvent;
import via.rider.statemachine.payload.DeeplinkPayload;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState;
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState;
import via.rider.statemachine.states.idle.suggestions.SetOriginLastKnownLocationState;
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface;
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface;
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface;
import via.rider.statemachine.states.interfaces.MapMovingStateInterface;
import via.rider.statemachine.states.interfaces.SetOnMapInterface;
import via.rider.statemachine.states.proposal.ProposalState;
import via.rider.statemachine.states.proposal.ProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.rider.statemachine.viewaction.ViewActionErrorCallbacks;
import via.rider.statemachine.viewaction.LineInfoPayload;
import via.rider.statemachine.viewaction.MapCameraUpdatePayload;
import via.rider.statemachine.viewaction.HeightCalculationPayload;
import via.rider.statemachine.viewaction.EventSpec;
import via.rider.statemachine.viewaction.ButtonActionState;
import via.rider.statemachine.viewaction.RouteMapPayload;
import via.rider.statemachine.viewaction.IntentViewActionPayload;
import via.rider.uimodel.MarkersViewState;
import via.rider.util.AnnouncementHandler;
import via.rider.util.AppLauncher;
import via.rider.util.BadgeCountUtil;
import via.rider.util.DeeplinkUtil;
import via.rider.util.DeferredActionQueue;
import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.PermissionUtilsKt;
import via.rider.util.PolygonsInfoDebugUtil;
import via.rider.util.ProfileUtils;
import via.rider.util.TextUtils2;
import via.rider.util.UserInactivityMonitor;
import via.rider.util.ViaPermission;
import via.rider.util.coroutines.CollectDelegatesRunner;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.rider.viewmodel.IdleViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.LegacyMapViewModel;
import via.rider.viewmodel.MainFlowMapAdapter;
import via.rider.viewmodel.MainFlowViewModelAdapter;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.RiderTripStateMachineViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;
import via.rider.viewmodel.ViaRiderStateMachineViewModel;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection;
import via.smvvm.SmvvmViewModel;
import via.smvvm.TransientState;
import via.smvvm.ViewAction;
import via.smvvm.dimensions.ViewDimension;
import via.smvvm.dimensions.DimensionProvider;
import via.smvvm.dimensions.DimensionType;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.StateMachine;
import via.statemachine.interfaces.StateChangeListener;

/**
 * Acts as the Google map's ready, loaded and SDK-initialized callback, as a trip state listener,
 * as the drawer's navigation listener and as the DialogHost that tracks the active dialog
 * fragment. Subclasses must implement setLocationFromPoint, which centerOnStartLocation2 calls
 * with the start location.
 */
public abstract class MapActivity extends MapInjectingActivity implements NavigationListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, StateChangeListener, OnMapsSdkInitializedCallback, DialogHost {

    /**
     * Shared logger. It is protected, so subclasses log under this class's tag.
     */
    protected static final ViaLogger LOG = ViaLogger.getLogger(MapActivity.class);

    SupportEmailSender supportFeature;

    ReloadTrigger homeSearchDataSource;

    NavDrawerManager navDrawerManager;

    DeeplinkAvailability deeplinksDataSource;

    FcmTokenSyncUseCase fcmService;

    LogOutUseCase logOutUseCase2;

    ServicesConnector servicesConnector;

    /**
     * Supplies the rider's current position that updateMapPadding uses as the camera target when
     * it snaps the camera after the padding changes.
     */
    LatLngStateHolder currentLocationProvider;

    /**
     * Read only in isBoardedAfterProposal, to ask whether the ride status just changed to BOARDED.
     */
    protected HeartBeatSender heartbeatCoordinator;

    protected DrawerRouter drawerRouter;

    protected AccessibilityVisibilityHelper accessibilityVisibilityHelper;

    protected ZoomStateCameraUpdateUseCase zoomButtonUseCase;

    protected MultiLegRepository multiLegRepository;

    protected VanRouteRepository vanRouteUseCase;

    protected PaymentClientRegistry paymentProvider;

    protected ConfirmPaymentUseCase confirmPaymentUseCase;

    protected ZoomLevelViewModel mapDebugController;

    /**
     * Set in bindViewModels from the LiveData that registerViewModel returns. Almost every later
     * step of onCreate and most handlers dereference it, so nothing that uses it may run before
     * bindViewModels.
     */
    public LegacyMapViewModel legacyMapViewModel;

    protected AccountDataSource accountDataManager;
    private SubServicesViewModel subServicesViewModel;
    private SetOnMapViewModel setOnMapViewModel;
    protected TripDetailsViewModel tripDetailsViewModel;
    private FeedbackViewModel feedbackViewModel;

    /**
     * Activity-scoped provider created at the start of onCreate. Repeated get calls with the same
     * class return the same instance, which lets distant methods such as onBackPressed and
     * onResetTimerEvent reach the view models that onCreate set up.
     */
    protected ViewModelProvider viewModelProvider2;

    /**
     * Data binding for the activity layout, assigned in onCreate. The lifecycle callbacks below
     * reach the map view, drawer and bottom sheets through it.
     */
    protected MainMapBinding binding;

    // Nothing in the app configures the snap animation, so it stays enabled.
    private final SnapAnimationConfig snapAnimationConfig = new SnapAnimationConfig();

    /**
     * isDisabled returns false in every case, so in the camera-update view action the snap
     * animation depends only on which state the machine is entering.
     */
    private static final class SnapAnimationConfig {
        boolean isDisabled() {
            return false;
        }
    }

    private WebVerificationLoader webVerificationRepository;

    private TutorialOverlayViewModel tutorialOverlayViewModel;

    protected InteractionsViewModel interactionsViewModel;

    private AccountViewModel accountViewModel;

    NavItemNavigator navigationCoordinator;

    ErrorDialogPresenter dialogPresenter;

    StateMachineDrawerAdapter drawerAdapter;

    ProposalDialogNavigator proposalDialogNavigator;

    ProposalErrorHandler acceptProposalsUseCase;

    private WaitForRideImpressionUseCase waitForRideUseCase;

    /**
     * One entry per registered view model class, filled by registerViewModel and
     * registerViewModelWithFactory. A second registration of the same class replaces the earlier
     * entry. onActivityResult walks the values, and getPolygonsViewModel looks up its own class.
     */
    private HashMap<Class<? extends SmvvmViewModel>, MutableLiveData<? extends ViaRiderStateMachineViewModel>>
            viewModelLiveDataMap = new HashMap<>();
    /**
     * The singleton trip state machine. This activity subscribes to it twice, as itself and
     * through stateChangeListener, and both subscriptions are removed in onDestroy.
     */
    protected TripStateMachine tripStateMachine;

    FeedbackDialogManager feedbackDialogManager;

    LeanplumContentUpdater leanplumLogger;
    private PoiViewModel poiViewModel;

    /**
     * Source of the rider's origin selection. The snap animation, the polygons debug action and
     * the city-by-polygon delegate read it.
     */
    protected LocationSelectionSource mapActivityViewModel;

    protected MainFlowViewModelAdapter mainFlowViewModelAdapter;

    //*************************************************
    // google map
    //*************************************************
    protected GoogleMap googleMap;

    /**
     * Built at the end of bindViewModels from mainFlowViewModelAdapter. It feeds the zoom state
     * listener, the zoom button, the map element collector and the animated van camera delegate,
     * so those calls in onCreate depend on bindViewModels having run.
     */
    private MainFlowMapAdapter mainFlowMapAdapter;

    /**
     * The dialog fragment most recently reported through showDialogFragment, cleared by
     * onDismissed. It is passed to DialogViewActionHandler and closed by dismissActiveDialog.
     */
    private DialogFragment activeDialog;

    // Progress while requesting
    protected RelativeLayout progressLayout;

    /**
     * Listener handed over by the map's LocationSource when the my-location layer activates, and
     * cleared when it deactivates. onLocationChanged pushes each tracked fix into it, so the
     * location dot follows this activity's own tracking.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;

    /**
     * Non-null while location tracking runs. startLocationUpdates uses it to avoid starting a
     * second tracker, and stopLocationUpdates nulls it.
     */
    private LocationCallback locationCallback;

    /**
     * The booking flow bottom sheet, inflated only when a supported trip state is first entered;
     * see onBookingFlowStateChanged.
     */
    private LazyViewStub<LegacyBookingFlowView> bookingFlowStub;

    // Day time map style
    private String mapStyleDay;

    // Night time map style
    private String mapStyleNight;

    /**
     * Minimum height in pixels that adjustDimensions keeps free between the top and bottom
     * padding, so the marker pin stays visible.
     */
    private int markerPinMaxHeight;

    /**
     * The map style mode last applied. The starting value -1 matches no real mode, so the first
     * setMapStyleMode call after the map exists always applies a style.
     */
    private int currentMapStyle = -1;

    /**
     * Actions that must wait for the map. onCreate enqueues the initial heartbeat, and onMapReady
     * flushes the queue at its end.
     */
    private DeferredActionQueue pendingActions = new DeferredActionQueue();

    /**
     * Reset in onSynchronizeCity whenever sub-services change, before the city data is refreshed.
     */
    private ProposalFlowHelperRepository proposalFlowHelperRepository = ProposalFlowHelperModule.createRepository(ViaRiderApplication.getInstance());

    /**
     * Finds the service polygon for a location for the city-by-polygon delegate; see
     * findServicePolygon.
     */
    private PolygonForLocationFinder polygonService = new PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate());
    /**
     * A separate listener object, distinct from this activity, so the booking-flow reaction can be
     * subscribed and unsubscribed on its own.
     */
    private StateChangeListener stateChangeListener = (state, previousState) -> onBookingFlowStateChanged(state, previousState);
    /**
     * One observer shared by every registered view model. Each ViewAction they emit is routed into
     * onViewAction.
     */
    private Observer<ViewAction> viewModelObserver = viewAction -> onViewAction(viewAction);
    protected MapDrawerToggle drawerToggle;
    /**
     * Set when resetSession is called while the activity is not resumed. onResume then calls
     * resetSession again, which performs the reset now that isResumed is true.
     */
    protected boolean shouldRefreshOnResume;
    /**
     * True between onResume and onPause. resetSession checks it to choose between resetting now
     * and deferring the reset.
     */
    protected boolean isResumed;
    protected RiderConsentStatusRepository consentStatusRepository;
    /**
     * Current heartbeat state. onCreate uses it for the initial heartbeat, onCancellationEvent for
     * the ride id and supplier, and the location-dot delegate receives it.
     */
    protected HeartBeatManager heartbeatProvider;

    /**
     * Setup order matters here: view models are bound before any controller is handed to
     * legacyMapViewModel, the map is created before the drawer and flow listeners, and
     * legacyMapViewModel.onViewCreated runs last, after every controller and intent extra is in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the app as loaded in the seasonal config before the superclass onCreate runs.
        SeasonalConfigRepository.getInstance().setAppLoaded(this);
        super.onCreate(savedInstanceState);

        // Loader used by the remote-tickets flow to fetch the page URL before opening it.
        webVerificationRepository = WebVerificationRepositoryFactory.create(this);

        viewModelProvider2 = new ViewModelProvider(this);
        accountViewModel = viewModelProvider2.get(AccountViewModel.class);

        mapDebugController = viewModelProvider2.get(ZoomLevelViewModel.class);
        tutorialOverlayViewModel = viewModelProvider2.get(TutorialOverlayViewModel.class);

        poiViewModel = viewModelProvider2.get(PoiViewModel.class);

        // Clears the email-resent flag each time the activity is created.
        RepositoriesContainer.getInstance().getEmailVerificationRepository().setEmailResent(false);

        tripStateMachine = TripStateMachine.getInstance();
        mapActivityViewModel = AppEntryPoint.getInstance().getMapActivityController();

        // Setting the layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map);

        // Lets the layout's LiveData-bound expressions observe with this activity's lifecycle.
        binding.setLifecycleOwner(this);

        // Getting the progress layout in order to hide/show it accordingly
        progressLayout = findViewById(R.id.rlStateAwareGeneralProgress);
        // While the progress overlay (layoutSixth) is visible, every accessibility event from the
        // content view's children is dropped by returning false, so a screen reader does not
        // announce views hidden behind the overlay.
        findViewById(android.R.id.content).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(@NonNull ViewGroup host, @NonNull View child, @NonNull AccessibilityEvent event) {
                if (binding.layoutSixth.getVisibility() == View.VISIBLE) {
                    return false;
                }
                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });

        // Read once here; adjustDimensions uses it as the minimum free map height.
        markerPinMaxHeight = getResources().getDimensionPixelSize(R.dimen.marker_pin_max_height);

        // Initializing the google maps
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);

        // The shared state machine is reset before this activity subscribes to it, so the screen
        // begins from the machine's reset state rather than whatever a previous map screen left
        // behind.
        tripStateMachine.reset();

        // Subscribe to state changes
        tripStateMachine.subscribe(this);

        // Initializing data sources
        accountDataManager = AccountDataSource.get();

        // Assigns legacyMapViewModel, tripDetailsViewModel and the flow adapters.
        // observeNavigation, observeTripDetails and every legacyMapViewModel call below depend on
        // it.
        bindViewModels(binding);

        // Observe navigation
        observeNavigation();

        // Observe trip details actions
        observeTripDetails();

        // Creating the map
        binding.customMapView.onCreateMap(savedInstanceState);

        // Lays the content out behind the status and navigation bars with dark bar icons.
        // getMapPaddingTop adds the status bar height to the top padding to make up for this.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        // Initial drawer
        setupDrawerToggle();

        // Sets the drawer container's visibility as soon as the drawer toggle exists.
        MapActivityExtKt.updateDrawerContainerVisibility(this);

        // The centering button switches between resetting a route view and starting the
        // location-permission flow; see onCenteringButtonClick.
        binding.currentLocationButton.setOnClickListener(this::onCenteringButtonClick);

        // The accepted-proposal controller drives the accepted proposal view and its bottom sheet,
        // and is handed to the legacy view model together with the other controllers below.
        AcceptedProposalController acceptedProposalController = new AcceptedProposalController(
                this.binding.acceptedProposalView,
                this.binding.acceptedProposalBottomSheet,
                this
        );

        legacyMapViewModel.setAcceptedProposalController(acceptedProposalController);

        legacyMapViewModel.setRideOverlayController(
                new RideOverlayController(
                        binding.layoutSeventh,
                        binding.layoutEighth
                )
        );

        // The ride confirmation overlay is wrapped in a LazyViewStub, so its controller can be
        // created now while the overlay layout is inflated later.
        ViewStubProxy rideConfirmationOverlayStub = binding.rideConfirmationOverlayStub;
        LazyViewStub<ViewGroup> lazyViewStub = new LazyViewStub<>(rideConfirmationOverlayStub);
        legacyMapViewModel.setRideConfirmationOverlayController(new RideConfirmationOverlayController(lazyViewStub));

        legacyMapViewModel.setDrawerLayout(binding.drawerLayout);

        // The book-ride controller gets the pickup, dropoff and confirm buttons from the layout,
        // plus the cancel and board buttons of the accepted proposal view.
        legacyMapViewModel.setBookRideFlowController(
                new BookRideFlowController(
                        (CustomButton) findViewById(R.id.btnSetPickup),
                        (CustomButton) findViewById(R.id.btnSetDropoff),
                        (CustomButton) findViewById(R.id.confirm_proposal_button),
                        binding.acceptedProposalView.getCancelRideButton(),
                        binding.acceptedProposalView.getBoardRideButton()
                )
        );
        legacyMapViewModel.setTripInfoView(binding.pinStub);
        legacyMapViewModel.setSupportChatController(new SupportChatController(this, legacyMapViewModel));
        legacyMapViewModel.setMapWrapperLayout(binding.mapWrapperLayout);
        legacyMapViewModel.setIdleButtonsLayout(binding.idleBottomButtonsView);
        legacyMapViewModel.setGenericBottomSheetView(binding.genericBottomSheetView);
        // The same overlay view that gates accessibility events above is the view model's progress
        // overlay.
        legacyMapViewModel.setProgressOverlay(binding.layoutSixth);
        // The PaymentView host is the legacy view model's way back into the activity: switching
        // the map style, finishing, storing a map snapshot, reading the drawn polylines, reaching
        // support, confirming payments and inflating views.
        legacyMapViewModel.setMapHost(new PaymentView() {
            @Override
            public void setMapStyle(int mode) {
                setMapStyleMode(mode);
            }

            @Override
            public void dismiss() {
                finish();
            }

            @Override
            public void setMapSnapshot(@NotNull Bitmap mapImage) {
                ViaRiderBaseActivity.storeMapSnapshot(mapImage);
            }

            @Override
            @NonNull
            public List<ServicePolyline> getLocations() {
                return binding.customMapView.getPolylineStyles();
            }

            @Override
            @NonNull
            public SupportEmailSender getSupportChat() {
                return supportFeature;
            }

            @Override
            public void requestPayment(
                @NotNull PaymentRequest request,
                @NotNull PaymentAction paymentAction,
                @Nullable String origin,
                @NotNull NonceCreationListener listener
            ) {
                // Payment confirmation is delegated to the Kotlin extension confirmPayment with
                // this activity, the request, the payment action, its origin and the nonce
                // listener.
                MapActivityExtKt.confirmPayment(MapActivity.this, request, paymentAction, origin, listener);
            }

            @NotNull
            @Override
            public LayoutInflater getInflater() {
                return getLayoutInflater();
            }

            @Override
            @NotNull
            public ViaRiderBaseActivity getActivity() {
                return MapActivity.this;
            }
        });

        // The heartbeat is read now, but onHeartbeat receives it only when onMapReady flushes the
        // queue, so the view model sees the state as it was at creation time.
        HeartBeatManager scheduledHeartbeatCoordinatorProvider = heartbeatProvider;
        HeartbeatInfo info = scheduledHeartbeatCoordinatorProvider.getState();
        pendingActions.enqueue(() -> this.onHeartbeat(info));

        // Each extra handler stores its value on the view model and removes the extra from the
        // intent, so a later read of the same intent does not show the message again.
        // applyIntentExtras runs after all three have stored their values.
        handleIntentExtras(getIntent(), legacyMapViewModel);
        handleWavExtras(getIntent(), legacyMapViewModel);
        handleProfileDeeplink(getIntent(), legacyMapViewModel);

        legacyMapViewModel.applyIntentExtras();

        // Proposal, page and post-launch deeplinks are handled only when deeplinks are allowed;
        // see handleIntent.
        handleIntent(getIntent());

        legacyMapViewModel.refreshCityData();

        // The share configuration is fetched only for a signed-in rider; without credentials the
        // step is skipped.
        Optional<WhoAmI> whoAmI = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials();
        if (whoAmI.isPresent()) {
            new ShareConfigFetcher().fetchFromServer(this, whoAmI.get(), false, null);
        }

        new NotificationPermissionHelper().checkNotificationPermission(this);

        // Impression tracker for the wait-for-ride legs, fed from onWaitForRideLegsReceived.
        waitForRideUseCase = new WaitForRideImpressionUseCase(
                RepositoriesContainer.getInstance().getABTestingRepository(),
                RepositoriesContainer.getInstance().getRideRepository(),
                AnalyticsRepositoryEntryPoint.getAnalyticsRepository(),
                new BookingAnalyticsManager(new MParticleAnalyticsProvider()));

        // Switching to the basic drawer screen triggers a padding refresh; see
        // onDrawerScreenChanged.
        drawerRouter.getDrawerScreenLiveData().observe(this, this::onDrawerScreenChanged);

        // setupBookingFlowView is passed as the stub's setup callback and binds the inflated view
        // to the proposal view model.
        bookingFlowStub = new LazyViewStub<>(binding.bottomSheetStub, this::setupBookingFlowView);
        // The second subscription drives the lazily inflated booking flow view, in addition to
        // this activity's own onStateChanged.
        tripStateMachine.subscribe(stateChangeListener);
        MapActivityExtKt.listenToCloseDrawerButtonVisibility(this);
        MapActivityExtKt.listenToStateAndHeartbeatForLocationUpdates(this);
        accessibilityVisibilityHelper.updateBackgroundViewForAccessibility(this);
        // Each drawer height change is passed to the legacy view model. onDestroy removes this
        // callback again.
        binding.drawerContainer.setDrawerHeightCallback(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer height) {
                legacyMapViewModel.setDrawerHeight(height);
                // The Kotlin Function1 expects Unit. Returning null is accepted because the
                // returned value is not used.
                return null;
            }
        });

        MapActivityExtKt.listenToMainFlowViewModel(this);
        MapActivityExtKt.listenToZoomState(
                this,
                LifecycleOwnerKt.getLifecycleScope(this),
                mainFlowMapAdapter,
                binding.customMapView,
                zoomButtonUseCase
        );
        // The zoom button sits inside the drawer container and reads zoom state from the same map
        // adapter that listenToZoomState observes.
        ZoomButton zoomButton = binding.drawerContainer.findViewById(R.id.zoomButton);
        zoomButton.setMainFlowViewModelAdapter(mainFlowMapAdapter);
        MapActivityExtKt.bindCameraState(this);
        MapActivityExtKt.listenToHeartbeatForZoomButtonVisibility(this);
        MapActivityExtKt.listenToConsentTypes(this);
        MapActivityExtKt.listenToTripDetailsCancellingRide(this);
        MapActivityExtKt.listenToImLateCancellingRide(this);

        // Starts the four long-running flow delegates in the lifecycle scope; see
        // startCollectingDelegates.
        startCollectingDelegates();

        // Called last, once every controller, intent extra and listener is in place.
        legacyMapViewModel.onViewCreated();
    }

    /**
     * The three deeplink kinds are handled only when the deeplink data source allows them.
     * Otherwise nothing runs and the extras stay on the intent.
     */
    private void handleIntent(Intent intent) {
        if (isDeeplinkEnabled()) {
            handleProposalDeeplink(intent);
            handlePageDeeplink(intent);
            handlePostLaunchIntent(intent);
        }
    }

    /**
     * The extras form an else-if chain, so one call handles at most one of them. For example, an
     * intent carrying both an exception and a welcome message shows only the connection dialog and
     * leaves the welcome extra in place. The email-verification and welcome extras are skipped
     * once the welcome message has been shown.
     */
    private void handleIntentExtras(@NonNull Intent intent, @NonNull LegacyMapViewModel viewModel) {
        if (intent.hasExtra("exception")) {
            Exception exception = (Exception) intent.getSerializableExtra("exception");

            // A splash connection failure becomes the connection error dialog. Any other exception
            // is only logged.
            if (exception instanceof SplashConnectionException) {
                DialogUtils.showConnectionErrorDialog(this);
            } else {
                LOG.warning("Unhandled exception received in MapActivity Intent: " + exception);
            }

            // Removing the extra means the same intent does not show the dialog twice.
            intent.removeExtra("exception");
        } else if (intent.hasExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA") && !credentialsRepository.isWelcomeMessageShown()) {
            viewModel.setEmailVerificationAnnouncement(Optional.of((Announcement) intent.getSerializableExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA");
        } else if (intent.hasExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA") && !credentialsRepository.isWelcomeMessageShown()) {
            viewModel.setWelcomeMessage(Optional.of(intent.getStringExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA");
        } else if (intent.hasExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA")) {
            viewModel.setMessageToRider(Optional.of(intent.getStringExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA");
        }
    }

    /**
     * A post-launch deeplink is turned into an intent by buildDeeplinkIntent. A missing or null
     * extra does nothing.
     */
    private void handlePostLaunchIntent(Intent intent) {
        if (intent.hasExtra("post_launch_intent")) {
            AuthenticatedDeeplink postLaunchIntent = (AuthenticatedDeeplink) intent.getSerializableExtra("post_launch_intent");
            if (postLaunchIntent != null) {
                Intent page = MapActivityExtKt.buildDeeplinkIntent(postLaunchIntent, this);
                // As for a page link, a page with no target or a failed gate launches nothing.
                if (page != null) {
                    startActivity(page);
                }
            }
        }
    }

    /**
     * The presence checks use getIntent() while the values are read from and removed from the
     * intent argument. In onCreate they are the same object. Each of the three extras is handled
     * independently, so any combination is copied.
     */
    private void handleWavExtras(@NonNull Intent intent, @NonNull LegacyMapViewModel viewModel) {
        if (getIntent().hasExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA")) {
            viewModel.setWavMessage(Optional.of(intent.getStringExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA");
        }

        if (getIntent().hasExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA")) {
            viewModel.setWavAppPackage(Optional.of(intent.getStringExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA");
        }

        if (getIntent().hasExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA")) {
            viewModel.setWavAppWebUrl(Optional.of(intent.getStringExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA")));
            intent.removeExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA");
        }
    }

    /**
     * The profile deeplink is stored on the view model as an Optional and removed from the intent.
     */
    private void handleProfileDeeplink(@NonNull Intent intent, @NonNull LegacyMapViewModel viewModel) {
        if (getIntent().hasExtra("profile_deeplink_extra")) {
            viewModel.setProfileDeeplink(Optional.of((ProfileDeeplink) intent.getParcelableExtra("profile_deeplink_extra")));
            intent.removeExtra("profile_deeplink_extra");
        }
    }

    /**
     * Reads the current value of the deeplink-allowed flag.
     */
    private boolean isDeeplinkEnabled() {
        return deeplinksDataSource.getDeeplinkAllowed().getValue();
    }

    /**
     * A missing or empty page name does nothing. Otherwise DeeplinkUtil builds the screen intent
     * from the page name, promo code, subscription id and campaign, with the billing, inbox and
     * prescheduling flags.
     */
    private void handlePageDeeplink(Intent intent) {
        String pageName = intent.getStringExtra("page");
        if (!TextUtils.isEmpty(pageName)) {

            String promoCode = intent.getStringExtra("promo_code");
            String subscriptionId = intent.getStringExtra("purchase_subscription_id");
            String campaignID = intent.getStringExtra("~campaign");

            Intent pageIntent = new DeeplinkUtil().createIntent(this, pageName, promoCode, subscriptionId, campaignID, ConfigManager.AccountBillingConfig.isBillingTypeSet(), localRiderConfigRepository.isInboxEnabled(), featureToggleRepository.allowPreschedulingRides());

            // createIntent may return null for a page it cannot resolve. In that case nothing
            // starts, but the page, promo code and subscription extras are removed either way.
            if (pageIntent != null) {
                started = true;
                startActivityDefault(pageIntent);
            }
            intent.removeExtra("page");
            intent.removeExtra("promo_code");
            intent.removeExtra("purchase_subscription_id");
        }
    }

    /**
     * A proposal deeplink is wrapped and sent to the state machine as a DeeplinkReceivedEvent.
     */
    private void handleProposalDeeplink(Intent intent) {
        ProposalDeeplink deeplink = getProposalDeeplink(intent);
        if (deeplink != null) {
            TripStateMachine.getInstance().dispatch(
                    new Event.Builder(DeeplinkReceivedEvent.class)
                            .setPayload(new DeeplinkPayload(new ProposalDeeplinkWrapper(deeplink)))
            );
        }
    }

    @Nullable
    private ProposalDeeplink getProposalDeeplink(Intent intent) {
        ProposalDeeplink result = null;
        if (intent != null && intent.hasExtra("proposal_deeplink_extra")) {
            result = (ProposalDeeplink) intent.getParcelableExtra("proposal_deeplink_extra");
            LOG.debug("Found proposal deeplink: " + result);
            intent.removeExtra("proposal_deeplink_extra");
        }

        return result;
    }

    private void onBookingFlowStateChanged(State state, State previousState) {
        // If the state is a supported one, the view is inflated on first use and forwarded the
        // transition. Later entries only make it visible, and unsupported states hide it once it
        // exists (a hidden view needs no inflating).
        if (LegacyBookingFlowView.SUPPORTED_STATES.stream().anyMatch(stateClass -> isInstanceOfState(state, stateClass))) {
            if (!bookingFlowStub.isInflated()) {
                bookingFlowStub.inflate();
                bookingFlowStub.getView().createTransition(previousState, state);
            } else {
                bookingFlowStub.getView().setVisibility(View.VISIBLE);
            }
        } else if (bookingFlowStub.isInflated()) {
            bookingFlowStub.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Lets SUPPORTED_STATES hold classes and interfaces alike, matching the state through
     * Class.isInstance.
     */
    private static boolean isInstanceOfState(State state, Class<?> clazz) {
        return clazz.isInstance(state);
    }

    /**
     * The method sets up the drawer toggle
     */
    private void setupDrawerToggle() {
        // The toggle is bound to the drawer layout and the nav drawer manager.
        drawerToggle = new MapDrawerToggle(this, binding.drawerLayout,
                R.string.drawer_open, R.string.drawer_close, navDrawerManager);

        // Drawer listener initialization
        binding.drawerLayout.addDrawerListener(drawerToggle);

        // Hiding the hamburger toggle button from the header
        drawerToggle.setDrawerIndicatorEnabled(false);

        // The legacy view model keeps the toggle to control the drawer from state changes.
        legacyMapViewModel.setDrawerToggle(drawerToggle);
    }

    /**
     * Records the Shown action for a billing announcement with its source screen and ride id.
     */
    private void logBillingEvent(@NonNull BillingAnnouncementType source, @NonNull AccessFromScreenEnum accessFromScreen, @Nullable Long id) {
        trackBillingLog(BillingAnnouncementAction.Shown.INSTANCE, source, accessFromScreen, id);
    }

    /**
     * Called from onMapReady because the MapResetUseCase needs the view model's map controller.
     * The same use case is shared by the trip details view model, the feedback flow and the
     * boarded listener.
     */
    private void setupTripDetails() {
        MapResetUseCase resetUseCase = new MapResetUseCase(legacyMapViewModel.getMapController(),
                legacyMapViewModel.getServiceAreaProvider(), legacyMapViewModel.getServiceAreaLiveData(), vanRouteUseCase);
        viewModelProvider2.get(TripDetailsViewModel.class).setTripDetailsUseCase(resetUseCase);
        observeTripDetailsFeedback(resetUseCase);

        MapActivityExtKt.listenToBoarded(this, resetUseCase);
    }

    /**
     * The ride id goes through String.valueOf, so a null id is logged as the text "null".
     */
    private void trackBillingLog(@NonNull BillingAnnouncementAction action, @NonNull BillingAnnouncementType source, @NonNull AccessFromScreenEnum accessFromScreen, @Nullable Long rideId) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new BillingAnnouncementAnalyticsLog(String.valueOf(rideId), action, source, accessFromScreen));
    }

    /**
     * Routes the navigation requests of {@link TripDetailsViewModel} to the navigator.
     */
    private void observeNavigation() {
        tripDetailsViewModel.getNavigationEvents().observe(this, this::handleNavigation);
    }

    /**
     * Forwards each navigation item from the trip details view model to the navigator with this
     * activity.
     */
    private void handleNavigation(NavItem navItem) {
        navigationCoordinator.navigate(this, navItem);
    }

    /**
     * The feedback flow is observed as three streams: a loading flag, API errors and the feedback
     * response pair.
     */
    private void observeTripDetailsFeedback(MapResetUseCase resetUseCase) {
        feedbackViewModel.getLoading().observe(this, this::onFeedbackLoading);
        feedbackViewModel.getErrors().observe(this, this::onFeedbackError);
        feedbackViewModel.getResponses().observe(this, pair -> onFeedbackPair(resetUseCase, pair));
    }

    /**
     * A true flag shows the feedback progress, and false hides it.
     */
    private void onFeedbackLoading(Boolean isLoading) {
        if (isLoading) {
            legacyMapViewModel.showFeedbackProgress();
        } else {
            legacyMapViewModel.hideFeedbackProgress();
        }
    }

    /**
     * A null error carries nothing to show, so it is ignored. Otherwise the error goes to the
     * legacy view model's API error handling with no request context.
     */
    private void onFeedbackError(APIError error) {
        if (error == null) {
            return;
        }
        legacyMapViewModel.onApiError(null, error);
    }

    /**
     * A null pair asks for the feedback dialog to close, skipped while the activity is finishing.
     * A present pair first clears the map through the reset use case, then shows the dialog with
     * the post-ride response (first) and the feedback parcel (second).
     */
    private void onFeedbackPair(MapResetUseCase resetUseCase, Pair pair) {
        if (pair == null) {
            if (!isFinishing()) {
                feedbackDialogManager.dismiss();
            }
            return;
        }
        resetUseCase.clearAll();
        feedbackDialogManager.showFeedbackDialog(legacyMapViewModel.getMapHost(), legacyMapViewModel.getCurrentRideId(), feedbackViewModel, (PostRideDataResponse) pair.getFirst(), (RideFeedbackParcel) pair.getSecond());
    }

    /**
     * Shows the dialogs requested by {@link TripDetailsViewModel}.
     */
    private void observeTripDetails() {
        tripDetailsViewModel.getDialogLiveData().observe(this, this::showDialog);
    }

    /**
     * Dialog states are shown through the error dialog presenter. A null state is ignored.
     */
    private void showDialog(DialogState dialogState) {
        if (dialogState != null) {
            dialogPresenter.showError(dialogState, this);
        }
    }

    /**
     * Marker state from the booking markers view model is drawn on the custom map view.
     */
    private void onMarkersState(MarkersViewState markersViewState) {
        binding.customMapView.setMarkersViewState(markersViewState);
    }

    /**
     * Runs four delegates in the lifecycle scope: proposal error navigation, location-dot
     * visibility driven by the heartbeat, switching the active city when the origin enters another
     * service polygon, and animating the van marker as its position changes.
     */
    private void startCollectingDelegates() {
         new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this), CollectionsKt.listOf(
                new ProposalNavigationErrorCollector(
                        proposalDialogNavigator,
                        viewModelProvider2.get(ProposalViewModel.class).getGenericErrors()
                ),
                new MyLocationDotVisibilityDelegate(this, heartbeatProvider, () -> getMapController()),
                new UpdateActiveCityByPolygonDelegate(
                        mapActivityViewModel,
                        location -> onCityLocationChanged(location),
                        this::getCityId,
                        location -> findServicePolygon(location)
                ),
                new AnimatedVanMarkerCameraUpdateDelegate(
                        mainFlowMapAdapter,
                        vanRouteUseCase.getVanLatLng(),
                        location -> onLocationUpdated(location)
                )
        )).collect();
    }

    /**
     * Read lazily by the location-dot delegate, because the map controller exists only once the
     * map is ready.
     */
    private GoogleMapController getMapController() {
        return legacyMapViewModel.getMapController();
    }

    /**
     * Requests the city for the new location when connected, with the default timeout. Unit is
     * returned so the method can serve as a Kotlin lambda.
     */
    private Unit onCityLocationChanged(ViaLatLng location) {
        requestCityIfConnected(
                location,
                null,
                new RequestFailureInvestigation(getClass(), "onApiClientConnected"),
                false,
                RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
                null
        );
        return Unit.INSTANCE;
    }

    /**
     * Nothing happens until the map controller exists. After that, each van position is animated
     * on the van controller.
     */
    private Unit onLocationUpdated(LatLng location) {
        if (legacyMapViewModel.getMapController() != null) {
            legacyMapViewModel.getMapController().getVanController().animateToVanLocation(location);
        }
        return Unit.INSTANCE;
    }

    /**
     * A null spec is a no-op. Otherwise an event of the spec's class is dispatched with its
     * payload.
     */
    private void dispatchPendingEvent(@Nullable EventSpec pendingEvent) {
        if (pendingEvent != null) {
            tripStateMachine.dispatch(new Event.Builder(pendingEvent.getEventClass()).setPayload(pendingEvent.getPayload()));
        }
    }

    /**
     * Static bridge so code outside this class in the same package can dispatch a pending event
     * through this activity.
     */
    static void dispatchPendingEventOf(MapActivity activity, EventSpec pendingEvent) {
        activity.dispatchPendingEvent(pendingEvent);
    }

    /**
     * Routes each ViewAction by its string type. The state is read once before the switch, so the
     * deferred camera work below uses the state current when the action was observed, not when its
     * callback runs. Unknown types fall through to default and are ignored.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void onViewAction(ViewAction action) {
        LOG.debug("ViewAction observed of type: " + action.getType());

        State state = TripStateMachine.getInstance().getState();

        switch (action.getType()) {
            // The payload must be a DialogFragment. It is shown with this class's simple name as
            // its tag.
            case "show_announcement_dialog_action": {
                ((DialogFragment) action.getPayload()).show(getSupportFragmentManager(),
                        MapActivity.class.getSimpleName());
                break;
            }

            // The announcement comes from a PaymentError if there is one, else from a
            // CreditCardInvalid, else null. With content, the announcement dialog is shown and
            // logged. Without content, a plain error dialog is shown whose button dispatches the
            // OK action's event. A null payload shows nothing.
            case "show_skip_billing_announcement_action": {
                ButtonActionState actionWrapper = (ButtonActionState) action.getPayload();
                if (actionWrapper != null) {
                    Announcement announcement = actionWrapper.resolveException(PaymentError.class, APIError::getAnnouncement,
                            actionWrapper.resolveException(CreditCardInvalid.class, APIError::getAnnouncement, null));
                    if (AnnouncementHandler.hasAnnouncementContent(announcement)) {
                        DialogUtils.showAnnouncementDialog(this, announcement, DefaultAnnouncementDialog.AnnouncementType.SKIP_BILLING_PROPOSAL, new AnnouncementOkDismissListener(this, actionWrapper),
                            findViewById(R.id.progress_layout));
                        logBillingEvent(BillingAnnouncementType.SkipBilling.INSTANCE, AccessFromScreenEnum.Proposal, actionWrapper.getRideId());
                    } else {
                        showErrorDialog(actionWrapper.getException(), (dialog, which) -> {
                            onAnnouncementOk(actionWrapper, dialog, which);
                        });
                    }
                }
                break;
            }

            // Calls the framework back handling directly, bypassing this class's onBackPressed
            // with its drawer and bottom sheet branches.
            case "activity_back_button_click_action": {
                super.onBackPressed();
                break;
            }

            // The payload chooses which height source moves the current-location button; see
            // calculateMarginHeight.
            case "calculate_height_view_action": {
                calculateMarginHeight((HeightCalculationPayload) action.getPayload());
                break;
            }

            case "activity_open_payment_methods": {
                ProfileUtils.openChangePaymentMethod(this, (AccessFromScreenEnum) action.getPayload(), false, binding.layoutSixth);
                break;
            }

            // Both alert and API error actions are handled by DialogViewActionHandler, which
            // receives the current active dialog and this activity as both context and dialog
            // host.
            case "SHOW_ALERT_DIALOG_ACTION":
            case "show_api_error_action": {
                new DialogViewActionHandler(action, activeDialog, this, this).handleViewAction();
                break;
            }

            // A null payload leaves the keyboard as it is. True shows the keyboard and false hides
            // it.
            case "set_keyboard_visibility_action": {
                if (action.getPayload() != null) {
                    if ((Boolean) action.getPayload()) {
                        KeyboardUtils.showKeyboard(this);
                    } else {
                        KeyboardUtils.hideKeyboard(this);
                    }
                }
                break;
            }

            case "open_external_email_app": {
                AppLauncher.openEmailApp(this);
                break;
            }

            // Skipped while a ride is pending assignment. The snap flag is set only on entering
            // SetOriginAfterProposalState from another state. In the proposal-list and
            // prescheduled-validation states the action is dropped unless snapping. For example,
            // in ProposalsListState the flag is false and the case breaks without touching the
            // padding.
            case "map_camera_update_action": {
                if (isPendingForAssignment()) {
                    LOG.debug("we are in pending for assignment. do not change map paddings cause the searching for driver activity is visible");
                    break;
                }

                boolean showSnapAnimation = false;
                if ((state instanceof SetOriginAfterProposalState) && !tripStateMachine.isPreviousStateClassEquals(SetOriginAfterProposalState.class)) {
                    showSnapAnimation = !snapAnimationConfig.isDisabled();
                }

                if ((state instanceof RequestingValidatePrescheduledRideState) || (state instanceof ProposalsListState) || (state instanceof PrescheduleProposalsListState)) {
                    if (!showSnapAnimation) {
                        break;
                    }
                }
                final boolean finalShowSnapAnimation = showSnapAnimation;
                // The padding update, markHandled and the optional snap run in the
                // ChoreographerFrameObserver callback, tied to this activity's lifecycle, rather
                // than inline.
                new ChoreographerFrameObserver(getLifecycle(), frameTimeNanos -> {
                    MapCameraUpdatePayload payload = (MapCameraUpdatePayload) action.getPayload();
                    // Set the map padding for the current state
                    updateMapPadding(state, null, -1, payload);
                    action.markHandled();

                    // When snapping, the state machine receives a current-location click carrying
                    // the origin selection's position. This requires both an idle payload and an
                    // origin selection.
                    if (finalShowSnapAnimation) {
                        IdleStatePayload idleStatePayload = (IdleStatePayload) state.getPayload();
                        UserLocationSelection userLocationSelection = mapActivityViewModel.getOriginSelection();
                        if (idleStatePayload != null && userLocationSelection != null) {
                            tripStateMachine.dispatch(new Event.Builder(ClickIdleCurrentLocationButtonEvent.class).setPayload(userLocationSelection.getLatLng()));
                        }
                    }

                    return null;
                });
                break;
            }

            case "finish_activity": {
                finish();
                break;
            }

            // An APIError whose announcement AnnouncementHandler manages to show needs nothing
            // more. Any other exception, or an announcement that was not shown, falls back to an
            // error dialog whose button confirms through the action's callback. A null payload or
            // exception does nothing.
            case "dialog_from_announcement_utils_action": {
                ViewActionErrorCallbacks actionWrapper = (ViewActionErrorCallbacks) action.getPayload();
                if (actionWrapper != null && actionWrapper.getException() != null) {
                    if (!(actionWrapper.getException() instanceof APIError) || !AnnouncementHandler.showAnnouncementFromScreen(this, ((APIError) actionWrapper.getException()).getAnnouncement(), new AnnouncementCallbackListener(this, actionWrapper), binding.layoutSixth, AccessFromScreenEnum.Proposal)) {
                        showErrorDialog(actionWrapper.getException(), (dialog, which) -> {
                            onDialogAction(actionWrapper, dialog, which);
                        });
                    }
                }
                break;
            }

            // The dialog is shown only when the announcement maps OPEN_SUBSCRIPTION_FORM to an
            // event. That event is dispatched when the dialog's button is pressed, and the billing
            // log records the announcement as shown.
            case "show_subscription_announcement_action": {
                ButtonActionState actionWrapper = (ButtonActionState) action.getPayload();
                if (actionWrapper != null) {
                    EventSpec buttonClickObject = (EventSpec) actionWrapper.getActions().get(AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM);
                    if (buttonClickObject != null) {
                        new SubscriptionAnnouncementDialog(this, actionWrapper.castException(SubscriptionRequiredError.class).getAnnouncement(),
                            (buttonAction -> onSubscriptionAction(buttonClickObject, buttonAction))
                        ).show();

                        logBillingEvent(BillingAnnouncementType.Subscription.INSTANCE, AccessFromScreenEnum.Proposal, actionWrapper.getRideId());
                    }
                }
                break;
            }

            // The payload, if present, is the click listener for the connection dialog's button.
            // Otherwise the dialog gets no listener.
            case "activity_connectivity_dialog_action": {
                DialogUtils.showConnectionErrorDialogWithAction(this, (action.getPayload() != null) ? (DialogInterface.OnClickListener) action.getPayload() : null);
                break;
            }

            // Starts the payload's intent for a result with its request code, so the result
            // returns to onActivityResult.
            case "start_activity": {
                IntentViewActionPayload startActivityPayload = (IntentViewActionPayload) action.getPayload();
                startActivityForResultDefault(startActivityPayload.getIntent(), startActivityPayload.getRequestCode());
                break;
            }

            case "show_address_bottom_view_action": {
                binding.addressBottomView.setViewType((AddressBottomView.ViewType) action.getPayload());
                break;
            }

            // Debug only. With a PayloadProvider state and a known origin, the polygons containing
            // the origin are shown in a toast. A failing polygon lookup is turned into null by
            // resolveOrNull instead of propagating.
            case "show_polygons_debug_info_action": {
                if (PolygonsInfoDebugUtil.INSTANCE.isDebugEnabled() && state.getPayload() instanceof PayloadProvider) {
                    UserLocationSelection selection = mapActivityViewModel.getOriginSelection();
                    ViaLatLng latLng = selection == null ? null : selection.getLatLng();
                    if (latLng != null) {
                        PolygonsViewModel viewModel = getPolygonsViewModel();
                        PolygonsInfoDebugUtil.updateContainingPolygons(ObjectUtils.resolveOrNull(() -> getPolygonsForLocation(viewModel, latLng)));
                        PolygonsInfoDebugUtil.showOriginToast();
                    }
                }
                break;
            }

            // Draws the payload's multi-leg route on the map. A null payload is ignored.
            case "show_multi_leg_route_on_map": {
                if (action.getPayload() != null) {
                    RouteMapPayload directionsAction = (RouteMapPayload) action.getPayload();
                    legacyMapViewModel.showMultiLegRoute(directionsAction.getRoute(), true);
                    directionsAction.getZoomLevel();
                }
                break;
            }

            // The payload is the throwable to show. The dialog has no button listener.
            case "show_error_dialog": {
                showErrorDialog((Throwable) action.getPayload(), null);
                break;
            }

            // The keyboard is hidden before the timetable view is shown and attached to this
            // activity. A null payload is ignored.
            case "show_timetable_bottom_view_action": {
                if (action.getPayload() != null) {
                    KeyboardUtils.hideKeyboard(this);
                    binding.publicTransportTimetableView.showViewType(((PublicTransportTimetableBottomView.ViewType) action.getPayload()));
                    binding.publicTransportTimetableView.attachToActivity(this);
                }
                break;
            }

            case "activity_toggle_drawer_action": {
                // Toggles the start drawer, passing false to toggleStartDrawer.
                binding.drawerLayout.toggleStartDrawer(false);
                break;
            }

            // Draws the line's route, then fits the booking markers to the line's polylines with
            // no current location added.
            case "show_line_details_route_on_map": {
                if (action.getPayload() != null) {
                    LineInfoPayload lineInfoPayload = (LineInfoPayload) action.getPayload();
                    legacyMapViewModel.showLineDetailsRoute(lineInfoPayload);
                    GetLineInfoResponse response = lineInfoPayload.getLineInfo();
                    setRouteMarkers(ObjectUtils.resolveOrNull(() -> extractLinePolylines(response)), null);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Dispatches the event mapped to the OK button. A missing mapping is a no-op in
     * dispatchPendingEvent.
     */
    private void onAnnouncementOk(ButtonActionState actionWrapper, DialogInterface dialog, int which) {
        dispatchPendingEvent((EventSpec) actionWrapper.getActions().get(AnnouncementButtonAction.OK));
    }

    private void onSubscriptionAction(EventSpec buttonClickObject, AnnouncementButtonAction buttonAction) {
        dispatchPendingEvent(buttonClickObject);
    }

    /**
     * The confirm callback receives TRUE whichever dialog button was pressed.
     */
    private static void onDialogAction(ViewActionErrorCallbacks actionWrapper, DialogInterface dialog, int which) {
        actionWrapper.getConfirmCallback().call(Boolean.TRUE);
    }

    /**
     * The DialogHost callback only records the dialog so it can be dismissed later; it does not
     * show it.
     */
    @Override
    public void showDialogFragment(@NotNull DialogFragment dialog) {
        activeDialog = dialog;
    }

    @Override
    public void onDismissed() {
        activeDialog = null;
    }

    /**
     * Does nothing unless the dialog is attached. dismissAllowingStateLoss lets this run after the
     * state has been saved. An IllegalStateException is logged rather than thrown. The field is
     * not cleared here; onDismissed clears it.
     */
    public void dismissActiveDialog() {
        Fragment dialog = activeDialog;
        if (dialog != null && dialog.isAdded()) {
            LOG.debug("closeActiveDialog");
            try {
                activeDialog.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                LOG.warning("Exception while closing a dialog of type " + activeDialog.getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Once permission is granted, the last known location is requested and handed to
     * moveCameraToLocation. The null return satisfies the Kotlin Unit type.
     */
    private Unit onLocationPermissionGranted(Set<? extends ViaPermission> rationalPermissions) {
        LocationProvider.getInstance().requestLastLocation((LocationProvider.LatLngConsumer) latLng -> moveCameraToLocation(latLng));
        return null;
    }

    /**
     * On denial, the rider is shown a dialog that leads to the app settings, with the location
     * prompt text.
     */
    private Unit onLocationPermissionDenied(Set<? extends ViaPermission> rationalPermissions) {
        String message = getString(R.string.permission_location_prompt);
        PermissionUtilsKt.showDialogAskPermissionsFromSettings(this, message);
        return null;
    }

    /**
     * Fits the booking markers to the given points plus the current location. For example, three
     * line points plus a current location animate to four points, and null locations with no
     * current location animate to an empty list. Nothing happens before the booking markers view
     * model is bound.
     */
    private void setRouteMarkers(@Nullable List<ViaLatLng> locations, @Nullable LatLng currentLocation) {

        BookingMarkersViewModel bookingMarkersViewModel = binding.getBookingMarkersLiveData().getValue();
        if (bookingMarkersViewModel != null) {
            List<ViaLatLng> viaLatLngs = new ArrayList<>();
            if (locations != null) {
                viaLatLngs.addAll(locations);
            }

            if (currentLocation != null) {
                viaLatLngs.add(ViaLatLng.fromGoogle(currentLocation));
            }
            bookingMarkersViewModel.animateToPoints(viaLatLngs);
        }
    }

    /**
     * Called inside resolveOrNull by the line-details view action.
     */
    private static List<ViaLatLng> extractLinePolylines(GetLineInfoResponse response) {
        return response.getPolylines();
    }

    /**
     * Called inside resolveOrNull by showRouteForLine, with the stored line info response.
     */
    private static List<ViaLatLng> extractPolylines(GetLineInfoResponse response) {
        return response.getPolylines();
    }

    /**
     * Converts the point to the polygon coordinate form before the view model's lookup.
     */
    private static List<ServicePolygon> getPolygonsForLocation(PolygonsViewModel viewModel, ViaLatLng latLng) {
        return viewModel.getPolygonsByLocation(latLng.getPolygonStyleLatLng());
    }

    /**
     * The set-on-map and after-proposal states are checked before IdleState, so a state that
     * matches both gets a hidden zero margin. A timetable state uses the timetable's peek height.
     * Other idle states use the address sheet's peek height only when it is not negative. Any
     * other state leaves the button margin unchanged.
     */
    private void updateBottomMargin(@NonNull State state) {

        int height = 0;
        if (state instanceof IdlePublicTransportationTimetableInterface) {
            height = binding.publicTransportTimetableView.getPeekHeight();
            setBottomSheetPeekHeight(height, true);
        } else if (ObjectUtils.isInstanceOfAny(state, SetOnMapInterface.class, SetOriginAfterProposalState.class, SetDestinationAfterProposalState.class, SetOriginLastKnownLocationState.class)) {
            setBottomSheetPeekHeight(0, false);
        } else if (state instanceof IdleState) {
            height = binding.addressBottomView.getPeekHeight();
            if (height >= 0) {
                setBottomSheetPeekHeight(height, true);
            }
        }
        LOG.debug("calculateHeight margin bottom: " + height);
    }

    /**
     * Mode 0 is the day style, and any other value is the night style. The call is skipped when
     * the mode is unchanged or the map does not exist yet. In the latter case currentMapStyle is
     * not updated, so the same mode is applied on the next call once the map exists.
     */
    protected void setMapStyleMode(int mode) {
        if (mode != currentMapStyle && googleMap != null) {
            googleMap.setMapStyle(new MapStyleOptions(mode == 0 ? mapStyleDay : mapStyleNight));
            currentMapStyle = mode;
        }
    }

    /**
     * Loads the map only while googleMap is null, so onStart does not reload a map that is already
     * ready.
     */
    protected void initMapView() {
        if (googleMap != null) {
            return;
        }
        binding.customMapView.loadMap(this);
    }

    /**
     * Calculate height for different Views
     *
     * @param state the margin height request received from the state machine
     */
    private void calculateMarginHeight(@NonNull HeightCalculationPayload state) {
        int height = state.getHeight();

        // The four modes are checked in order: the given height, the address sheet's peek height
        // (applied only when not negative), the measured height of the generic sheet's content, or
        // zero with the button margin hidden.
        if (state.useGivenHeight()) {
            setBottomSheetPeekHeight(height, true);
        } else if (state.useAddressBottomViewHeight()) {
            height = binding.addressBottomView.getPeekHeight();
            if (height >= 0) {
                setBottomSheetPeekHeight(height, true);
            }
        } else if (state.useGenericBottomSheetHeight()) {
            height = binding.genericBottomSheetView.getBottomSheetContentView().getMeasuredHeight();
            setBottomSheetPeekHeight(height, true);
        } else {
            height = 0;
            setBottomSheetPeekHeight(0, false);
        }

        LOG.debug("calculateMarginHeight margin bottom: " + height);
    }

    /**
     * The peek height moves the current-location button up by that amount. The flag controls the
     * button's visibility.
     */
    private void setBottomSheetPeekHeight(int height, boolean visibility) {
        binding.currentLocationButton.updateBottomMargin(height, visibility);
    }

    /**
     * When offline, the triggering view is made unclickable and a connection dialog is shown. Its
     * button makes the view clickable again and calls back with FALSE. When online, the callback
     * receives TRUE at once. Callers therefore check the Boolean before opening a screen.
     */
    private void checkConnectivity(@NonNull ActionCallback<Boolean> callback, View view) {
        if (!ConnectivityUtils.isConnected(this)) {
            if (view != null) {
                view.setClickable(false);
            }
            DialogUtils.showConnectionErrorDialogWithAction(this, (dialog, which) -> onConnectivityDialogDismissed(view, callback, dialog, which));
        } else {
            callback.call(Boolean.TRUE);
        }
    }

    /**
     * Restores clicks on the view before reporting FALSE. A null view is skipped.
     */
    private static void onConnectivityDialogDismissed(View view, ActionCallback<Boolean> callback, DialogInterface dialog, int which) {
        if (view != null) {
            view.setClickable(true);
        }
        callback.call(Boolean.FALSE);
    }

    /**
     * Implemented by subclasses. centerOnStartLocation2 calls it with the start location before
     * the camera target is set and MapReadyEvent is dispatched.
     */
    protected abstract void setLocationFromPoint(LatLng latLng);

    /**
     * While resumed, the session is cleared and the account view model logs out at once. Otherwise
     * only the flag is set, and onResume calls back into this method once isResumed is true.
     */
    public void resetSession() {
        if (isResumed) {
            shouldRefreshOnResume = false;
            legacyMapViewModel.clearSession();
            accountViewModel.logout(true, false);
        } else {
            shouldRefreshOnResume = true;
        }
    }

    /**
     * Refreshes the polygons only when the map controller exists and the current state asks to
     * show service areas. The state is cast to BaseRiderTripState, so the machine's state must be
     * of that type.
     */
    void showServiceAreasIfNeeded() {
        BaseRiderTripState state = (BaseRiderTripState) tripStateMachine.getState();
        GoogleMapController mapController = legacyMapViewModel.getMapController();
        if (mapController != null && state != null && state.showServiceAreas()) {
            mapController.refreshPolygons();
        }
    }

    /**
     * Empty hook for service area changes.
     */
    public void onServiceAreaChanged(@NotNull ServiceArea serviceArea) {
    }

    /**
     * Returns 0 because the layout is set through data binding in onCreate rather than through
     * this resource id.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    /**
     * Offline, the seven listed items that need the network show the connection dialog instead.
     * Otherwise each item opens its screen. Profile, promo codes, favorites, ride credit, ViaPass
     * and scheduled rides use request codes that onActivityResult may act on, for example 3124 for
     * the profile, whose OK result resets the session.
     */
    @Override
    public void onNavigationItemSelected(NavigationDrawerItem selection, @Nullable MenuItem item) {
        if (!ConnectivityUtils.isConnected(this) &&
                (
                        (selection == NavigationDrawerItem.EDIT_PROFILE)
                                || (selection == NavigationDrawerItem.RIDE_CREDIT)
                                || (selection == NavigationDrawerItem.BILLING)
                                || (selection == NavigationDrawerItem.VIAPASS)
                                || (selection == NavigationDrawerItem.SCHEDULED_RIDES)
                                || (selection.equals(NavigationDrawerItem.FEEDBACK))
                                || (selection == NavigationDrawerItem.CONCESSION_VISUALIZATION)
                )
        ) {
            DialogUtils.showConnectionErrorDialog(this);
        } else {

            switch (selection) {
                case EDIT_PROFILE: {
                    AnalyticsLogger.logCustomEvent("Clicked on Edit Profile");
                    // Request code 3124: an OK result from the profile screen resets the session
                    // in onActivityResult.
                    startActivityForResultDefault(new Intent(this, ProfileActivity.class), 3124);
                    break;
                }

                case FAVORITES: {
                    AnalyticsLogger.logCustomEvent("Clicked on Favorites");
                    openFavorites();
                    break;
                }

                case PROMO_CODES: {
                    Intent promoCodesIntent = new Intent(this, PromoCodesActivity.class);
                    // Request code 7: an OK result reloads the city through the polygons view
                    // model.
                    startActivityForResultDefault(promoCodesIntent, 7);
                    break;
                }

                case SHARE: {
                    AnalyticsLogger.logCustomEvent("Clicked on Share");
                    openShareScreen();
                    break;
                }

                case FREE_RIDES: {
                    AnalyticsLogger.logCustomEvent("Clicked on Free Rides");
                    openShareScreen();
                    break;
                }

                case RIDE_CREDIT: {
                    AnalyticsLogger.logCustomEvent("Clicked on Ride Credit");
                    requestRideCredit(null);
                    break;
                }

                case VIAPASS: {
                    AnalyticsLogger.logCustomEvent("Clicked on ViaPass");
                    requestViaPassFlow(null);
                    break;
                }

                case BILLING: {
                    // Does nothing unless a billing type is configured.
                    if (ConfigManager.AccountBillingConfig.isBillingTypeSet()) {
                        AnalyticsLogger.logCustomEvent("Clicked on Billing");
                        Intent intent = EditCreditCardActivity.createIntent(this);
                        startActivityDefault(intent);
                    }
                    break;
                }

                case RIDE_HISTORY: {
                    AnalyticsLogger.logCustomEvent("Clicked on History");
                    Intent intent = new Intent(this, HistoryActivity.class);
                    // SINGLE_TOP lets the framework reuse a history activity that is already at
                    // the top instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityDefault(intent);
                    break;
                }

                case INBOX: {
                    // The unread count is captured in a final local so the anonymous map
                    // initializer can read it.
                    final int unreadCount = BadgeCountUtil.getUnreadCount();
                    // Log the unread notifications count to mParticle for analytics
                    AnalyticsLogger.logCustomProperty(
                            "notification_center_menu_click", MParticle.EventType.Navigation,
                            new HashMap<String, String>() {{
                                put("unread_notifications_ctr", String.valueOf(unreadCount));
                            }});
                    LOG.debug("INBOX_CHECK, MPARTICLE_EVENT_NOTIFICATIONS_CENTER_CLICKED = " + unreadCount);
                    Intent inboxActivityIntent = new Intent(this, InboxActivity.class);
                    startActivityDefault(inboxActivityIntent);
                    break;
                }

                case SCHEDULED_RIDES: {
                    requestNextJourneys(null, null, "side_menu");
                    break;
                }

                case FEEDBACK: {
                    legacyMapViewModel.onFeedbackRequested();
                    break;
                }

                case HELP_CENTER:
                case CONTACT_US: {
                    requestSupport(null, "side_menu", true);
                    break;
                }

                case EXTERNAL_APP_LINK: {
                    // A failing lookup, or an empty package name from the menu item, falls back to
                    // the package name from string resources.
                    String packageName = ObjectUtils.resolveOrNull(() -> getMenuPackageName(item));
                    AppLauncher.openApp(this,
                            TextUtils.isEmpty(packageName) ? getString(R.string.action_external_app_packagename) : packageName,
                            null
                    );
                    break;
                }

                case URL: {
                    // The URL comes from the menu item's action data. A null item is only logged.
                    if (item != null) {
                        AppLauncher.openApp(this,
                                null,
                                item.getActionData().getUrl()
                        );
                    } else {
                        LOG.warning("URL menu item is null");
                    }
                    break;
                }

                case TICKETS: {
                    requestTickets();
                    break;
                }

                case CONCESSION_VISUALIZATION: {
                    // The concession screen gets the rider's WAV info from account data, the
                    // side-menu source and the menu label, with "" when the label cannot be read.
                    startActivityDefault(ConcessionsActivity.createIntent(this,
                            accountDataManager.getData().getValue().getWavInfo(),
                            "side_menu",
                            ObjectUtils.resolveOrElse(() -> getMenuLabel(item), "")));
                    break;
                }

                case WEB_TICKETS: {
                    // Web ticket and purchase items log a My Tickets click with the rider id
                    // before opening the remote tickets stage.
                    MyTicketsClickAnalyticsEvent event = new MyTicketsClickAnalyticsEvent(AccessFromScreenEnum.SideMenu, getRiderId());
                    AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(event);
                    requestRemoteTickets(RemoteTicketsStage.RIDER_TICKETS);
                    break;
                }
                case PURCHASE_WEB_TICKETS: {
                    MyTicketsClickAnalyticsEvent event = new MyTicketsClickAnalyticsEvent(AccessFromScreenEnum.SideMenu, getRiderId());
                    AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(event);
                    requestRemoteTickets(RemoteTicketsStage.PURCHASE_TICKETS);
                    break;
                }
                case SCAN_TICKET: {
                    // The scan-ticket screen gets the side-menu source value and the inherited
                    // payment methods container.
                    startActivityDefault(AddTicketActivity.createIntent(this, AccessFromScreenEnum.SideMenu.getValue(), paymentMethodsContainer));
                    break;
                }
                case MANUAL_TICKET: {
                    requestRemoteTickets(RemoteTicketsStage.ADD_TICKET);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private Long getRiderId() {
        return RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId();
    }

    /**
     * Request code 5 is used for favorites.
     */
    private void openFavorites() {
        Intent intent = new Intent(this, FavoritesActivity.class);
        startActivityForResultDefault(intent, 5);
    }

    /**
     * Used through resolveOrElse, so a null item yields "" instead of a label.
     */
    private static String getMenuLabel(MenuItem item) {
        return item.getLabel();
    }

    private static String getMenuPackageName(MenuItem item) {
        return item.getActionData().getPackageName();
    }

    /**
     * Both ride credit and ViaPass go through checkConnectivity with the given view, which is null
     * from the side menu.
     */
    private void requestRideCredit(View view) {
        checkConnectivity(shouldOpen -> openRideCredit(shouldOpen), view);
    }

    private void openRideCredit(Boolean shouldOpenRidePassActivity) {
        Intent intent = RideCreditActivity.createIntent(this);
        startActivityForResultDefault(intent, 8);
    }

    private void requestViaPassFlow(View view) {
        checkConnectivity(shouldOpen -> openViaPass(shouldOpen), view);
    }

    /**
     * Starts the ViaPass screen with request code 10, but only when the connectivity check
     * reported TRUE.
     */
    private void openViaPass(Boolean shouldOpenViaPass) {
        if (shouldOpenViaPass) {
            startActivityForResultDefault(ViaPassActivity.createIntent(this), 10);
        }
    }

    /**
     * Native tickets open only after the connectivity check reports TRUE.
     */
    public void requestTickets() {
        checkConnectivity(shouldOpen -> onNativeTicketsResult(shouldOpen), null);
    }

    public void requestRemoteTickets(RemoteTicketsStage stage) {
        checkConnectivity(shouldOpenRemoteTicketsViaPass -> startRemoteTickets(stage, shouldOpenRemoteTicketsViaPass), null);
    }

    /**
     * Turns on the loading state and fetches the web verification page for the stage in the
     * current locale. Both result callbacks turn loading off again.
     */
    private void startRemoteTickets(RemoteTicketsStage stage, Boolean shouldOpenRemoteTickets) {
        if (Boolean.TRUE.equals(shouldOpenRemoteTickets)) {
            legacyMapViewModel.setLoading(true);
            webVerificationRepository.fetchWebVerification(stage, LocaleUtils.getLocale(this), null,
                    response -> onWebVerificationLoaded(response), error -> onWebVerificationError(error), false);
        }
    }

    /**
     * Opens the screen that shares the app with friends.
     */
    private void openShareScreen() {
        startActivityDefault(new Intent(this, SpreadTheLoveActivity.class));
    }

    /**
     * A null response or empty URL shows a generic server error message. Otherwise the remote
     * tickets screen opens with the response's title, URL and allowed JavaScript domains, from the
     * side menu.
     */
    private void onWebVerificationLoaded(WebVerificationResponse response) {
        legacyMapViewModel.setLoading(false);
        if (response != null && !TextUtils.isEmpty(response.getUrl())) {
            startActivityDefault(RemoteTicketsActivity.createIntent(this,
                    new RemoteTicketsActivity.IntentData(response.getTitle(), response.getUrl(),
                            response.getJavaScriptAllowedDomains(), AccessFromScreenEnum.SideMenu, null, null, null, null, null, null, false, null, null, null)));
        } else {
            DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server));
        }
    }

    /**
     * A failed fetch is logged and shown as an error dialog with no button listener.
     */
    private void onWebVerificationError(APIError error) {
        legacyMapViewModel.setLoading(false);
        LOG.warning("on startWebTicketsActivity WebVerificationDetailsRequest.onError" + error);
        showErrorDialog(error, null);
    }

    public void requestNextJourneys(View view, Date dateToJourneyNextRide, String originOfJourneyNextRide) {
        checkConnectivity(shouldOpen -> openNextJourneys(dateToJourneyNextRide, originOfJourneyNextRide, shouldOpen), view);
    }

    /**
     * IS_DURING_PROPOSAL is true only when the machine is in a ProposalState and no date was
     * given. A given date is passed in milliseconds. Request code 12 lets onActivityResult close
     * the drawer when a pickup time was set.
     */
    private void openNextJourneys(Date dateToJourneyNextRide, String originOfJourneyNextRide, Boolean shouldOpen) {
        if (Boolean.TRUE.equals(shouldOpen)) {
            Intent intent = new Intent(this, MyNextJourneysActivity.class);
            intent.putExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", ProposalState.class.isInstance(TripStateMachine.getInstance().getState()) && dateToJourneyNextRide == null);
            if (dateToJourneyNextRide != null) {
                intent.putExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA", dateToJourneyNextRide.getTime());
            }
            intent.putExtra("via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA", originOfJourneyNextRide);
            startActivityForResultDefault(intent, 12);
        }
    }

    /**
     * Reloads the legacy map's city data (the QR scan's contact-support action falls back to it when
     * neither the help center nor contact-us is enabled).
     */
    public void refreshLegacyMap() {
        // Reloads the city data through the legacy view model.
        legacyMapViewModel.refreshCityData();
    }

    /**
     * With shouldCheckConnectivity false, support opens at once as if the check had passed.
     */
    public void requestSupport(View view, String actionTitle, boolean shouldCheckConnectivity) {
        ActionCallback<Boolean> openSupportActionCallback = (Boolean shouldOpenSupport) -> openSupport(actionTitle, shouldOpenSupport);
        if (shouldCheckConnectivity) {
            checkConnectivity(openSupportActionCallback, view);
        } else {
            openSupportActionCallback.call(Boolean.TRUE);
        }
    }

    private void openSupport(String actionTitle, Boolean shouldOpenSupport) {
        if (shouldOpenSupport) {
            // The support center is opened with the intent MapActivityClosure8 builds from this
            // activity, the target class and the action title.
            startActivityDefault(new MapActivityClosure8(this, this, SupportCenterActivity.class, actionTitle));
        }
    }

    private void onNativeTicketsResult(Boolean shouldOpenNativeTickets) {
        if (Boolean.TRUE.equals(shouldOpenNativeTickets)) {
            Intent intent = NativeTicketsActivity.createIntent(this);
            startActivityDefault(intent);
        }
    }

    /**
     * Reports whether a screen reader's touch exploration is on.
     */
    private Boolean isTouchExplorationEnabled() {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isTouchExplorationEnabled();
    }

    /**
     * Configures the map UI settings according to the requirements
     */
    public void configureMapUiSettings() {
        // Does nothing before the map exists. Scrolling is turned off while touch exploration is
        // on, so swipes reach the screen reader instead of panning the map. Rotation, tilt, zoom
        // controls, the built-in location button and the map toolbar are always off. A failed
        // accessibility lookup counts as FALSE.
        if (googleMap != null) {
            final boolean isTouchExplorationEnabled = ObjectUtils.resolveOrElse(this::isTouchExplorationEnabled, Boolean.FALSE);
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setScrollGesturesEnabled(!isTouchExplorationEnabled);
            uiSettings.setMapToolbarEnabled(false);
        }
    }

    @Override
    public void onDrawerClosed() {
        // Keeps the view model's drawer-open flag in step with the drawer.
        legacyMapViewModel.setDrawerOpen(false);
    }

    public CustomMapView getCustomMapView() {
        return binding.customMapView;
    }

    private void onHeartbeat(HeartbeatInfo info) {
        // Replays the heartbeat captured in onCreate into the legacy view model, passing true.
        legacyMapViewModel.onHeartbeat(info, true);
    }

    /**
     * Only the Basic drawer screen triggers a refresh: padding is recomputed with no state, no
     * fixed height and no camera payload.
     */
    private void onDrawerScreenChanged(DrawerScreen screen) {
        if (screen instanceof DrawerScreen.Basic) {
            updateMapPadding(null, null, -1, null);
        }
    }

    private void setupBookingFlowView(ViewStub stub, LegacyBookingFlowView view) {
        // Registering ProposalViewModel here also makes it a ViewAction source through the shared
        // observer and adds it to viewModelLiveDataMap.
        view.setViewModel(registerViewModel(ProposalViewModel.class));
    }

    @Deprecated
    public void requestLocationPermission(Object arg) {
        // With location services off, the state machine gets a GPS-off click event. Otherwise the
        // location permission is requested and handled by the granted and denied callbacks.
        if (LocationUtils.isLocationServicesEnabled(this)) {
            permissionHelper.requestPermissions(new ViaPermission[]{ViaPermission.Location}, ratPerms ->
                this.onLocationPermissionGranted(ratPerms),
                ratPerms -> this.onLocationPermissionDenied(ratPerms));
        } else {
            TripStateMachine.getInstance().dispatch(new Event.Builder(ClickIdleLocationButtonWithGpsTurnedOffEvent.class));
        }
    }

    /**
     * Starts tracking with a 1000 ms interval and keeps the returned callback. A second call while
     * tracking is a no-op.
     */
    void startLocationUpdates() {
        if (locationCallback != null) {
            return;
        }
        locationCallback = LocationProvider.getInstance().startLocationTracking(location -> onLocationChanged(location), 1000L);
    }

    void stopLocationUpdates() {
        // The callback is handed to stopLocationUpdates and then cleared, so a later
        // startLocationUpdates can begin again.
        LocationProvider.getInstance().stopLocationUpdates(locationCallback);
        locationCallback = null;
    }

    /**
     * Does nothing before the map exists or without a location. In the line-details state, the
     * line route is shown with the location. In idle states other than the timetable, the state
     * machine receives a current-location click and moves the camera itself. Any other state
     * animates the camera to the location at zoom 17.
     */
    private void moveCameraToLocation(LatLng latLng) {
        if (googleMap != null && latLng != null) {
            State state = TripStateMachine.getInstance().getState();

            if (state instanceof IdlePublicTransportationLineDetailsInterface) {
                showRouteForLine(latLng);
            } else if (state instanceof IdleState && !(state instanceof IdlePublicTransportationTimetableInterface)){
                TripStateMachine.getInstance().dispatch(
                    new Event.Builder(ClickIdleCurrentLocationButtonEvent.class).setPayload(
                            new ViaLatLng(latLng)
                    )
                );
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(17.0F).build()));
            }
        }
    }

    /**
     * Sets the button to ROUTE, so the next click resets it. The markers are fitted to the stored
     * line's polylines plus the given location, which may be null.
     */
    private void showRouteForLine(LatLng lng) {
        binding.currentLocationButton.setButtonType(CenteringButtonType.ROUTE);
        GetLineInfoResponse getLineInfoResponse = RepositoriesContainer.getInstance().getGetLineInfoResponseRepository().getGetLineInfoResponse();
        setRouteMarkers(
                ObjectUtils.resolveOrNull(
                        () -> extractPolylines(getLineInfoResponse)
                ),
                lng
        );
    }

    /**
     * Both getters return the activity-scoped instance from viewModelProvider2.
     */
    @NonNull
    PoiViewModel getPoiViewModel() {
        return viewModelProvider2.get(PoiViewModel.class);
    }

    @NonNull
    IdleViewModel getIdleViewModel() {
        return viewModelProvider2.get(IdleViewModel.class);
    }

    /**
     * The outer mapIfState returns PICKUP in SetOriginState. Otherwise it uses its default, the
     * inner result: DROPOFF in SetDestinationState, else PICKUP. The inner call is evaluated
     * before the outer one as its argument. With no legacy view model, the answer is PICKUP.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public LocationSelectionState getSelectedLocationSelectionState() {
        return legacyMapViewModel != null
                ? (LocationSelectionState) legacyMapViewModel.mapIfState(
                        SetOriginState.class,
                        (SmvvmViewModel.StateMapper<SetOriginState, LocationSelectionState>) MapActivity::pickupSelection,
                        (LocationSelectionState) legacyMapViewModel.mapIfState(SetDestinationState.class, MapActivity::dropoffSelection, LocationSelectionState.PICKUP)
                )
                : LocationSelectionState.PICKUP;
    }

    private static LocationSelectionState pickupSelection(SetOriginState setOriginState) {
        return LocationSelectionState.PICKUP;
    }

    private static LocationSelectionState dropoffSelection(SetDestinationState setDestinationState) {
        return LocationSelectionState.DROPOFF;
    }

    /**
     * Order matters here: the map is stored and configured, styles are applied, the view model
     * receives the map before setupTripDetails reads its map controller, the camera is centered,
     * and pending actions are flushed at the end even when the map is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LOG.debug("onMapReady");
        this.googleMap = googleMap;

        if (googleMap != null) {
            // Applying the map to the custom map view
            binding.customMapView.setGoogleMap(googleMap);

            // Registers this activity for onMapLoaded.
            this.googleMap.setOnMapLoadedCallback(this);

            binding.customMapView.setMyLocationDotVisibility(true);

            configureMapUiSettings();

            // The pin drawable's bitmap height is given to the wrapper layout together with the
            // map.
            BitmapDrawable bitmap = (BitmapDrawable) ResourcesCompat.getDrawable(
                    getResources(), R.drawable.pin_map, null);

            binding.mapWrapperLayout.setMap(this.googleMap, bitmap.getBitmap().getHeight());

            // Map style
            mapStyleDay = SeasonalConfigRepository.getInstance().getMapStyle(this);
            // The seasonal style is preferred. An empty one falls back to the bundled raw style.
            if (TextUtils.isEmpty(mapStyleDay)) {
                mapStyleDay = TextUtils2.readRawResourceAsString(R.raw.map_style);
            }

            // The night style is the day style with its last character dropped and a rule turning
            // business POIs on appended before a new closing bracket. For example, "[A]" becomes
            // "[A,{poi.business rule}]". This expects the day style to be a JSON array ending in
            // "]" with nothing after it.
            mapStyleNight = mapStyleDay.substring(0, mapStyleDay.length() - 1) + ",{\n" +
                    "    \"featureType\": \"poi.business\",\n" +
                    "    \"stylers\": [\n" +
                    "      {\n" +
                    "        \"visibility\": \"on\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  }]";

            // Applies the day style first. currentMapStyle starts at -1, so this call always takes
            // effect.
            setMapStyleMode(0);

            legacyMapViewModel.setGoogleMap(this.googleMap);

            setupTripDetails();

            if (legacyMapViewModel.getMapController() != null) {
                // The controller gets the map view so it can drive it, and the map view's zoom
                // listener is the same controller.
                legacyMapViewModel.getMapController().attachMapView(binding.customMapView);
                // The map view hears of the camera's moves through the controller that listens to the map.
                legacyMapViewModel.getMapController().bindSubscriber(binding.customMapView);
                binding.customMapView.setZoomListener(legacyMapViewModel.getMapController());
            }

            // Sub-service changes zoom through the van controller and the polygons delegate,
            // keeping the top map offset clear.
            subServicesViewModel.setSubServiceChangeListener(
                new ServiceAreaZoomUseCase(
                    legacyMapViewModel.getMapController().getVanController(),
                    PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
                    getResources().getDimensionPixelOffset(R.dimen.map_offset_top)
                )
            );

            // Centers on the intent's location or the last known fix, and tells the state machine
            // the map is ready.
            centerOnStartLocation2();

            // This location source does not track location itself. It only keeps or drops the
            // listener the map hands in, and onLocationChanged feeds that listener.
            googleMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                    locationChangedListener = onLocationChangedListener;
                }

                @Override
                public void deactivate() {
                    locationChangedListener = null;
                }
            });
        }

        // Runs the queued initial heartbeat once the map callback has happened.
        pendingActions.flush();

        // The idle view model receives the map view's interaction callbacks.
        binding.customMapView.setMapInteractionListener(viewModelProvider2.get(IdleViewModel.class));
        // In map debug mode, the van controller's zoom level is mirrored into the debug view
        // model.
        if (screenSettingsManager.isMapDebugEnabled()) {
            legacyMapViewModel.getMapController().getVanController().zoomLiveData.observe(MapActivity.this, zoom -> setDebugZoom(zoom));
        }
    }

    /**
     * The location the intent hands in, else the rider's last known location, else (0, 0).
     */
    private LatLng getStartLocation() {
        // Both coordinate extras must be present. An intent with only the latitude falls through
        // to the last known fix. A missing fix gives (0, 0), which updateMapPadding treats as an
        // unknown location.
        Intent intent = getIntent();
        if (intent.hasExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT")
                && intent.hasExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG")) {
            return new LatLng(intent.getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", 0),
                    intent.getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", 0));
        }
        Location location = LocationProvider.getInstance().getLocation();
        return location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude());
    }

    private void setDebugZoom(Float zoom) {
        mapDebugController.updateZoomLevel(zoom);
    }

    @Override
    public void onMapLoaded() {
    }

    private void centerOnStartLocation2() {
        // setLocationFromPoint, the camera target and MapReadyEvent all receive the same start
        // point. legacyMapViewModel then handles the intent, now stripped of the coordinate
        // extras.
        LatLng start = getStartLocation();
        // The start location extras are removed once read, so a later centering uses the rider's
        // location.
        getIntent().removeExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT");
        getIntent().removeExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG");
        LOG.debug("CHECK_CURRENT_LOCATION, centerOnStartLocation() setAddressForFirstTime: " + start);

        setLocationFromPoint(start);
        if (legacyMapViewModel.getMapController() != null) {
            legacyMapViewModel.getMapController().setCameraTarget(start);
        }

        TripStateMachine.getInstance().dispatch(
                new Event
                        .Builder(MapReadyEvent.class)
                        .setPayload(new ViaLatLng(start))
        );
        if (legacyMapViewModel != null) {
            legacyMapViewModel.handleIntent(getIntent());
        }
    }

    void updateIdleLocation(Location location) {
        // Forwards the fix to the bound idle view model, passing null as its second argument.
        IdleViewModel idleViewModel = binding.getIdleLiveData().getValue();
        idleViewModel.onLocationUpdated(location, null);
    }

    /**
     * The map's location dot is updated first, when a listener is active. The idle view model then
     * gets the fix only while the machine is in an IdleState.
     */
    private void onLocationChanged(Location location) {
        LocationSource.OnLocationChangedListener listener = locationChangedListener;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (tripStateMachine.isStateInstanceOf(IdleState.class)) {
            updateIdleLocation(location);
        }
    }

    /**
     * The top dimension is keyed to the toolbar view's class with the status bar plus toolbar
     * height.
     */
    private ViewDimension createTopDimension() {
        return new ViewDimension(binding.toolbarView.getClass(), DimensionType.TOP, getMapPaddingTop(), 0);
    }

    /**
     * For example, a 72 px status bar and a 168 px toolbar give 240 px of top padding.
     */
    private int getMapPaddingTop() {
        return ActivityUtil.getStatusBarHeight(this) + binding.toolbarView.getHeightForProposal();
    }

    /**
     * A height of -1 means "use the collected bottom size". Any other value replaces it. A payload
     * is a camera move to run once the padding is set. The steps are: zone check, collect,
     * override, cap, adjust, apply, move the centering button, optionally snap the camera, then
     * animate.
     */
    public void updateMapPadding(@Nullable State state, @Nullable State previousState, Integer height, @Nullable MapCameraUpdatePayload payload) {

        // Do not update map padding for an address out of zone
        final boolean isInZone = (Boolean) legacyMapViewModel.mapIfState(IdleState.class, MapActivity::isInZone2, Boolean.TRUE);
        // For an out-of-zone idle address, a call with a fixed height and no payload is dropped
        // unless the home search screen is showing. Calls with -1 or with a payload always
        // continue. States other than IdleState count as in zone.
        if (!isInZone && height != -1 && payload == null) {
            if (!(drawerRouter.getDrawerScreenFlow().getValue() instanceof HomeSearchDrawerScreen)) {
                return;
            }
        }

        Map<DimensionType, ViewDimension> dimensions = new HashMap<>();

        // In the proposal-list and prescheduled-validation states nothing is collected, so the
        // bottom is 0 unless a height is given and the top is only the toolbar part.
        if (!(state instanceof ProposalsListState) && !(state instanceof PrescheduleProposalsListState) && !(state instanceof RequestingValidatePrescheduledRideState)) {
            collectDimensions(binding.mapContainer, dimensions);
        }

        ViewDimension bottomDimension = dimensions.get(DimensionType.BOTTOM);
        ViewDimension topDimension = dimensions.get(DimensionType.TOP);

        // A given height of 0 or more wins, including 0. Otherwise a missing collected bottom
        // becomes 0.
        if (height > -1) {
            bottomDimension = new ViewDimension(View.class, DimensionType.BOTTOM, height, 0);
        } else if (bottomDimension == null) {
            bottomDimension = new ViewDimension(View.class, DimensionType.BOTTOM, 0, 0);
        }

        // A collected top is increased by the status bar and toolbar height, for example 40 + 240
        // = 280. With no collected top, that height is used alone.
        if (topDimension != null) {
            topDimension.setHeight(topDimension.getHeight() + createTopDimension().getHeight());
        } else {
            topDimension = createTopDimension();
        }

        // Caps the bottom so the map keeps at least map_min_height. For example, with a 2000 px
        // display, a 280 px top, a 300 px minimum and an 1800 px bottom, the cap is 2000 − 280 −
        // 300 = 1420. The cap is lifted while the drawer is visible.
        int maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        final int mapMinHeight = getResources().getDimensionPixelSize(R.dimen.map_min_height);
        int bottomHeight = Math.min(maxHeight - topDimension.getHeight() - mapMinHeight, bottomDimension.getHeight());
        if (drawerRouter.isDrawerVisible()) {
            bottomHeight = bottomDimension.getHeight();
        }
        bottomDimension.setHeight(bottomHeight);

        dimensions.put(DimensionType.TOP, topDimension);
        dimensions.put(DimensionType.BOTTOM, bottomDimension);

        // With the drawer visible and a zero bottom, the padding is left as it is and only the
        // requested camera move runs.
        if ((bottomHeight == 0) && drawerRouter.isDrawerVisible()) {
            LOG.debug("setMapPadding, height is 0 but drawer is visible, setting height to 1");
            animateMap(payload);
            return;
        }
        // The pin-height adjustment runs after the cap and may shrink the bottom further, even
        // below zero.
        adjustDimensions(dimensions);

        ViewDimension[] paddingArray = dimensions.values().toArray(new ViewDimension[0]);
        // The overlay container and the map view receive the same dimensions. applyDimensions
        // reports whether the map's padding actually changed, and that decides the snap below.
        binding.mapOverlayContainer.updateDimensions(paddingArray);
        boolean dimensionsChanged = binding.customMapView.applyDimensions(paddingArray);

        if (state != null) {
            updateBottomMargin(state);
        }

        // A snap happens when the padding changed or when the rider just boarded after a proposal.
        boolean showSnapAnimation = dimensionsChanged || isBoardedAfterProposal(state, previousState);

        if (showSnapAnimation) {
            if (state != null) {
                Object statePayload = state.getPayload();
                if (statePayload instanceof IdleStatePayload) {
                    IdleStatePayload idleStatePayload = (IdleStatePayload) state.getPayload();
                    ViaLatLng currentLocation = currentLocationProvider.getLatLng().getValue();
                    LatLng currentLatLng = currentLocation != null ? currentLocation.getGoogleStyleLatLng() : null;
                    float zoom = idleStatePayload.getCameraZoomLevel();
                    LOG.debug("dimensionsChanged currentLocation: " + currentLatLng + " cameraZoomLevel " + zoom);

                    // The camera moves only for idle payloads outside SetOnMapDestinationState,
                    // with a positive zoom and a current location whose latitude and longitude are
                    // both non-zero. It animates over 50 ms to that location at the payload's
                    // zoom.
                    if (!(state instanceof SetOnMapDestinationState) && zoom > 0f && currentLatLng != null && currentLatLng.latitude != 0 && currentLatLng.longitude != 0) {
                        LOG.debug("dimensionsChanged moving camera newState:" + state);
                        LOG.debug("animateCamera with duration " + 50);
                        googleMap.animateCamera(
                                CameraUpdateFactory.newCameraPosition(
                                        new CameraPosition.Builder().target(currentLatLng).zoom(zoom).build()),
                                50,
                                null);
                    }
                }
            }
        }
        LOG.debug("setMapPadding, dimensionsChanged: " + dimensionsChanged + ", state: " + state);

        // Runs the caller's camera move even when no snap took place.
        animateMap(payload);
    }

    /**
     * A null payload or a map that is not ready does nothing. A null duration uses the default
     * animation, and a positive one the given duration, both with the callback. A duration of 0
     * moves the camera at once without the callback, so no finish or cancel event is dispatched.
     */
    public void animateMap(@Nullable MapCameraUpdatePayload payload) {
        if (payload == null) {
            return;
        }

        if (googleMap != null) {
            LOG.debug("animateMap with payload");
            final GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    // On cancel or finish, the map view is told the animation ended before the
                    // payload's event is dispatched. This happens only when that event is set.
                    if (payload.getOnCancelEvent() != null) {
                        binding.customMapView.onCameraAnimationEnded();
                        tripStateMachine.dispatch(payload.getOnCancelEvent());
                    }
                }

                @Override
                public void onFinish() {
                    if (payload.getOnFinishEvent() != null) {
                        binding.customMapView.onCameraAnimationEnded();
                        tripStateMachine.dispatch(payload.getOnFinishEvent());
                    }
                }
            };
            if (payload.getDuration() == null) {
                LOG.debug("animateMap animateCamera (no duration)");
                googleMap.animateCamera(payload.getCameraUpdate(), callback);
            } else if (payload.getDuration() == 0) {
                LOG.debug("animateMap moveCamera (duration=0)");
                googleMap.moveCamera(payload.getCameraUpdate());
            } else {
                LOG.debug("animateMap animateCamera with duration " + payload.getDuration());
                googleMap.animateCamera(payload.getCameraUpdate(), payload.getDuration(), callback);
            }
        }
    }

    /**
     * Reads the zone flag from the idle state's payload. The caller supplies TRUE for other
     * states.
     */
    private static Boolean isInZone2(IdleState idleState) {
        return idleState.getPayload().isInZone();
    }

    /**
     * Looks the location up in polygon coordinate form, passing true as the finder's second
     * argument.
     */
    private ServicePolygon findServicePolygon(ViaLatLng latLng) {
        return polygonService.invoke(latLng.getPolygonStyleLatLng(), true);
    }

    /**
     * This method adjusts dimensions when not have enough space available
     *
     * @param dimensions the collected map dimensions
     */
    private void adjustDimensions(@NonNull Map<DimensionType, ViewDimension> dimensions) {
        // For example, with a 1000 px frame, a 190 px top, an 800 px bottom and a 60 px pin, 10 px
        // remain. That is below 60, so the bottom becomes 800 + 10 − 60 = 750 and 60 px are left
        // free. Without a bottom nothing changes.
        ViewDimension bottom = dimensions.get(DimensionType.BOTTOM);
        ViewDimension top = dimensions.get(DimensionType.TOP);
        int marginValue = binding.frameLayoutFirst.getHeight();
        // Subtract bottom margin
        if (bottom != null) {
            marginValue -= bottom.getHeight();
        }
        // Subtract top margin
        if (top != null) {
            marginValue -= top.getHeight();
        }
        // Minimum net map height
        if (bottom != null && marginValue < markerPinMaxHeight) {
            bottom.setHeight(bottom.getHeight() + marginValue - markerPinMaxHeight);
        }
    }

    /**
     * Depth-first: nested groups are walked before a container's own direct children are read, so
     * a DimensionProvider that is also a ViewGroup adds its descendants' sizes before its own. For
     * example, a bottom sheet reporting 100 and a bar reporting 40 for BOTTOM give one BOTTOM of
     * 140.
     */
    @SuppressWarnings("unchecked")
    private void collectDimensions(@NonNull ViewGroup container, Map<DimensionType, ViewDimension> dimensions) {
        int childCount = container.getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    collectDimensions((ViewGroup) child, dimensions);
                }
            }
        }

        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof DimensionProvider) {
                DimensionProvider dimensionProvider = (DimensionProvider) view;
                List<ViewDimension> collectedDimensions = dimensionProvider.getDimensions();
                if (collectedDimensions != null) {
                    for (ViewDimension dimension : collectedDimensions) {
                        // Dimensions of the same type are summed. Both height and width accumulate
                        // into the newest ViewDimension object, which replaces the old entry in the
                        // map.
                        if (dimensions.containsKey(dimension.getType())) {
                            // The newer dimension object absorbs the old totals and replaces the
                            // entry, so the provider's own object ends up holding the sum.
                            ViewDimension oldValue = dimensions.get(dimension.getType());
                            dimension.setHeight(oldValue.getHeight() + dimension.getHeight());
                            dimension.setWidth(oldValue.getWidth() + dimension.getWidth());
                        }
                        dimensions.put(dimension.getType(), dimension);
                    }
                }
            }
        }
    }

    /**
     * True only in SetOriginAfterProposalState when the heartbeat reports a change to BOARDED.
     * previousState is not consulted.
     */
    private boolean isBoardedAfterProposal(@Nullable State<?> state, @Nullable State<?> previousState) {
        return state instanceof SetOriginAfterProposalState && heartbeatCoordinator.isStateChanged(null, RideStatus.BOARDED);
    }

    /**
     * Logs which renderer the SDK chose after the LATEST renderer was requested in onCreate.
     */
    @Override
    public void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                LOG.debug("The latest version of the renderer is used.");
                break;
            case LEGACY:
                LOG.debug("The legacy version of the renderer is used.");
                break;
            default:
                break;
        }
    }

    /**
     * Only an intent whose source is "live_activity" replaces getIntent(). Every new intent,
     * whatever its source, still goes through the deeplink handling.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent.hasExtra("source")) {
            if (Objects.equals(newIntent.getStringExtra("source"), "live_activity")) {
                setIntent(newIntent);
            }
        }

        LOG.debug("getIntent(" + getIntent());
        LOG.debug("onNewIntent(" + newIntent + ")");

        handleIntent(newIntent);
    }

    /**
     * In ROUTE mode a click goes back to the location mode. Otherwise it starts the location
     * permission flow.
     */
    private void onCenteringButtonClick(@SuppressWarnings("unused") View v) {
        if (CenteringButtonType.ROUTE.equals(binding.currentLocationButton.getButtonType())) {
            resetCenteringButton();
        } else  {
            requestLocationPermission(null);
        }
    }

    /**
     * showRouteForLine(null) refits the markers to the line alone and sets ROUTE, which is then
     * replaced by LOCATION.
     */
    private void resetCenteringButton() {
        showRouteForLine(null);
        binding.currentLocationButton.setButtonType(CenteringButtonType.LOCATION);
    }

    /**
     * A deferred reset runs here, and the content update is skipped in that case. The top offset
     * is recalculated on every resume, from the status bar and toolbar height.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        binding.customMapView.onResumeMap();

        // Applying the top padding
        binding.mapTopOffsetLayout.applyTopOffset(getMapPaddingTop());
        legacyMapViewModel.onResume();

        if (shouldRefreshOnResume) {
            resetSession();
        } else {
            leanplumLogger.forceContentUpdate();
        }
    }

    /**
     * The event-bus registration is paired with the unregister in onStop. The map is loaded only
     * when Play services are available.
     */
    @Override
    protected void onStart() {
        super.onStart();

        ViaRiderApplication.getInstance().getEventBus().register(this);

        binding.customMapView.onStartMap();
        if (AppLauncher.checkPlayServices(this)) {
            initMapView();
        }
    }

    /**
     * The state machine's flow is updated for every state, but transient and data-binding states
     * stop there. Entering the home timeslots state from another state resets the timeslots view
     * model before the bottom margin and padding are handled.
     */
    @Override
    public void onStateChanged(State state, State previousState) {
        TripStateMachine.getInstance().updateStateMachineFlow(state);
        if (state instanceof TransientState) {
            return;
        }
        if (TripStateMachine.getInstance().isDatabindingState(state.getClass())) {
            return;
        }

        if (state instanceof HomePrescheduleTimeslotsState && !(previousState instanceof HomePrescheduleTimeslotsState)) {
            new ViewModelProvider(this).get(HomePrescheduleTimeslotsViewModel.class).reset();
        }

        updateBottomMargin(state);

        // && binds tighter than ||, so the idle conditions form one group: an IdleState with help
        // actions hidden that is not an edit, origin, destination or map-moving state. Each of the
        // four set-on-map and after-proposal states qualifies on its own.
        if (state instanceof IdleState
                && !((IdleStatePayload) state.getPayload()).getCorePayload().isHelpSupportActionsVisible()
                && !(state instanceof EditIdleAddressStateInterface)
                && !(state instanceof SetOriginState)
                && !(state instanceof SetDestinationState)
                && !(state instanceof MapMovingStateInterface)
                || state instanceof SetOnMapOriginState
                || state instanceof SetOnMapDestinationState
                || state instanceof SetOriginAfterProposalState
                || state instanceof SetDestinationAfterProposalState
        ) {
            State finalState = state;
            State finalPreviousState = previousState;

            // The padding refresh for these states runs in the frame observer's callback with the
            // captured state pair.
            new ChoreographerFrameObserver(getLifecycle(), frameTimeNanos -> onStateCameraRefresh(finalState, finalPreviousState, frameTimeNanos));
        }

        // Leaving the line-details state puts the centering button back into location mode.
        if (previousState instanceof IdlePublicTransportationLineDetailsInterface && !(state instanceof IdlePublicTransportationLineDetailsInterface)) {
            binding.currentLocationButton.setButtonType(CenteringButtonType.LOCATION);
        }
    }

    private Unit onStateCameraRefresh(State finalState, State finalPreviousState, Long frameTimeNanos) {
        updateMapPadding(finalState, finalPreviousState, -1, null);
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMapPaddingEvent(MapPaddingState event) {
        LOG.debug("Received onUpdateMapPaddingEvent, event: " + event);
        if (event != null) {
            updateMapPadding(null, null, event.getBottomPadding(), event.getPayload());
        }
    }

    /**
     * A cancellation asked for on the ride's screens: the confirmation names the fee that the server
     * gives for cancelling the current ride now (asked for here when the event carries none).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancellationEvent(CancellationEvent event) {
        // Ignored when the heartbeat has no current ride. A response already carried by the event
        // is used directly. Otherwise the cancellation details are requested with the credentials,
        // city id and client info. A null city sends a null city id, and a failed request shows an
        // error dialog.
        Long rideId = heartbeatProvider.getState().getRideId();
        if (rideId == null) {
            return;
        }
        if (event.getCancellationResponse() != null) {
            tripDetailsViewModel.cancelSingleRide(rideId, this, event.getCancellationResponse(), event.getCancellationSource());
            return;
        }
        CityDetails city = CityManagerProvider.get().getCurrentCityInfo();
        new GetCancellationDetailsRequest(RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().orElse(null),
                city != null ? city.getCityId() : null, rideId, new DeviceInfo(this).createClientInfo(), heartbeatProvider.getState().getRideSupplier(),
                response -> tripDetailsViewModel.cancelSingleRide(rideId, this, response, event.getCancellationSource()),
                error -> showErrorDialog(error, null)).send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitForRideLegsReceived(TripRouteContainer container) {
        // Records an impression of the wait-for-ride route.
        waitForRideUseCase.trackImpression(container.getTripRouteUIModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimateMapEvent(CameraUpdatePayloadEvent event) {
        LOG.debug("onAnimateMapEvent, Will Call animateMap");
        // Runs the event's camera payload directly, without touching the padding.
        animateMap(event.getMapCameraUpdatePayload());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraUpdateRequestEvent(CameraUpdateRequestEvent event) {
        LOG.debug("onCameraUpdateRequestEvent, Will Call animateMap");
        // Wraps the bare camera update in a payload without finish or cancel events.
        animateMap(new MapCameraUpdatePayload(event.getCameraUpdate()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActiveDialogEvent(NoticeEvent event) {
        // The notice event closes whatever dialog is recorded as active.
        dismissActiveDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchronizeCityCompleteAfterSubServicesChangedEvent(SubServiceEvents event) {
        onSynchronizeCity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(StopEvent event) {
        LOG.debug("onLogoutEvent");
        DialogUtils.showTwoButtonDialog(this, getString(R.string.logout_message), getString(R.string.logout_yes),
            this::onLogoutConfirmed, getString(R.string.logout_no), null, false);
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Inactivity monitoring stops before the reset, which may run now or on the next resume.
        UserInactivityMonitor.getInstance().stopUserInactivityMonitoring();
        resetSession();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetTimerEvent(PulseEvent event) {
        // Stops the proposal view model's timer on each pulse event.
        viewModelProvider2.get(ProposalViewModel.class).stopTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentMethodClick(AccessFromScreenEvent event) {
        ProfileUtils.openChangePaymentMethod(this, event.getScreen(), false, binding.layoutSixth);
    }

    /**
     * The proposal helper and +1 types are reset before the city data reloads, so the reload does
     * not reuse the old city's values.
     */
    private void onSynchronizeCity() {
        proposalFlowHelperRepository.reset();
        PlusOneManager.getInstance().resetPlusOneTypes();
        legacyMapViewModel.refreshCityData();
    }

    /**
     * Refreshes the polygons only once the view model and its map controller exist.
     */
    public void updateServiceAreas() {
        if (legacyMapViewModel != null && legacyMapViewModel.getMapController() != null) {
            legacyMapViewModel.getMapController().refreshPolygons();
        }
    }

    /**
     * Reports false when there is no view model, and otherwise whether no ride is pending
     * assignment.
     */
    public boolean isMapNotPending() {
        return legacyMapViewModel != null ? !legacyMapViewModel.isPendingForAssignment() : false;
    }

    private boolean isPendingForAssignment() {
        return legacyMapViewModel.isPendingForAssignment();
    }

    /**
     * The branches are tried in order: close an open drawer, let enabled back callbacks run, let
     * the view model handle it, then the bottom sheets. POI selection clears the selected marker.
     * With neither POI nor timetable shown, the pickup/dropoff sheet in state 3 is reset, the
     * passengers view is reset, or the state machine gets a back click. A shown timetable returns
     * to pickup/dropoff and clears the timetable.
     */
    @Override
    @Deprecated
    public void onBackPressed() {
        ViaDrawerLayout drawerLayout = binding.drawerLayout;
        if (drawerLayout != null && drawerLayout.isStartDrawerOpen()
) {
            binding.drawerLayout.closeDrawers();
        } else if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else if (legacyMapViewModel.shouldHandleBackPressed()) {
            legacyMapViewModel.handleBackPressed();
        } else {
            AddressBottomView.ViewType currentViewType = binding.addressBottomView.getCurrentViewType();
            AddressBottomView.ViewType poiSelection = AddressBottomView.ViewType.POI_SELECTION;
            if (currentViewType == poiSelection) {
                viewModelProvider2.get(PoiViewModel.class).cleanSelectedPoiMarker();
            } else if (binding.addressBottomView.getCurrentViewType() != poiSelection
                    && binding.publicTransportTimetableView.getCurrentViewType() != PublicTransportTimetableBottomView.ViewType.TIME_TABLE) {
                if (binding.addressBottomView.getCurrentViewType() == AddressBottomView.ViewType.PICKUP_DROPOFF
                        && binding.addressBottomView.getBottomSheetState() == 3) {
                    binding.addressBottomView.setViewType(AddressBottomView.ViewType.PICKUP_DROPOFF);
                } else if (binding.addressBottomView.getCurrentViewType() == AddressBottomView.ViewType.CHANGE_PASSENGERS) {
                    binding.addressBottomView.resetPassengersView();
                } else {
                    tripStateMachine.dispatch(new Event.Builder(ClickActivityBackButtonEvent.class));
                }
            } else {
                binding.addressBottomView.setViewType(AddressBottomView.ViewType.PICKUP_DROPOFF);
                binding.publicTransportTimetableView.clearCurrentViewType();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Passes the low-memory callback on to the map view.
        binding.customMapView.onLowMemoryMap();
    }

    // ViewModels

    @SuppressWarnings("unchecked")
    private <T extends ViaRiderStateMachineViewModel>
    MutableLiveData<T> registerViewModel(final Class<T> clazz) {
        // The state machine supplies the LiveData and attaches the shared ViewAction observer. The
        // map entry for the class is then set, replacing any earlier one.
        MutableLiveData<T> viewModel = (MutableLiveData<T>) tripStateMachine.provideViewModelLiveData(this, clazz, (Observer) viewModelObserver);
        viewModelLiveDataMap.put(clazz, viewModel);
        return viewModel;
    }

    @SuppressWarnings("unchecked")
    private <T extends ViaRiderStateMachineViewModel>
    MutableLiveData<T> registerViewModelWithFactory(final Class<T> clazz, ViewModelProvider.Factory factory) {
        // Same as registerViewModel, but the view model is built by the given factory.
        MutableLiveData<T> viewModel = (MutableLiveData<T>) tripStateMachine.provideViewModelLiveDataWithFactory(this, clazz, factory, (Observer) viewModelObserver);
        viewModelLiveDataMap.put(clazz, viewModel);
        return viewModel;
    }

    /**
     * ProposalViewModel needs the preschedule LiveData and booking markers. legacyMapViewModel and
     * tripDetailsViewModel are assigned midway. The adapters at the end need the proposal, trip
     * details, idle and POI view models to exist.
     */
    private void bindViewModels(@NonNull MainMapBinding binding) {
        // Setting and registering the viewModels
        MutableLiveData<IdleViewModel> idleViewModelLiveData =
                registerViewModel(IdleViewModel.class);
        binding.setIdleLiveData(idleViewModelLiveData);

        MutableLiveData<InfoViewsViewModel> infoViewsViewModelLiveData =
                registerViewModel(InfoViewsViewModel.class);
        binding.setInfoViewsLiveData(infoViewsViewModelLiveData);

        MutableLiveData<RiderTripStateMachineViewModel> stateMachineViewModelMutableLiveData =
               registerViewModel(RiderTripStateMachineViewModel.class);
        binding.setStateLiveData(stateMachineViewModelMutableLiveData);

        MutableLiveData<PrescheduleViewModel> prescheduleViewModelLiveData = registerViewModel(PrescheduleViewModel.class);

        MutableLiveData<ProposalViewModel> proposalViewModelLiveData =
                registerViewModel(ProposalViewModel.class);
        proposalViewModelLiveData.getValue().setApplyExpenseCodeLiveData(prescheduleViewModelLiveData);
        // BookingMarkersViewModel is registered here and again below. The map keeps the later
        // registration, which is also the one bound to the layout and observed for markers.
        proposalViewModelLiveData.getValue().setBookingMarkers(registerViewModel(BookingMarkersViewModel.class));
        binding.setProposalLiveData(proposalViewModelLiveData);

        binding.setPrescheduleLiveData(prescheduleViewModelLiveData);

        binding.setBookingMarkersLiveData(registerViewModel(BookingMarkersViewModel.class));

        // The legacy view model is the value of its registered LiveData, so it also emits
        // ViewActions through the shared observer.
        legacyMapViewModel = registerViewModel(LegacyMapViewModel.class).getValue();
        legacyMapViewModel.setConsentStatusRepository(consentStatusRepository);

        subServicesViewModel = viewModelProvider2.get(SubServicesViewModel.class);
        setOnMapViewModel = viewModelProvider2.get(SetOnMapViewModel.class);
        binding.setSubServicesViewModel(subServicesViewModel);

        MutableLiveData<AddressesViewModel> addressesViewModelMutableLiveData =
                registerViewModel(AddressesViewModel.class);
        binding.setAddressesLiveData(addressesViewModelMutableLiveData);

        MutableLiveData<FloatingPinViewModel> floatingPinViewModelMutableLiveData =
                registerViewModel(FloatingPinViewModel.class);
        binding.setFloatingPinLiveData(floatingPinViewModelMutableLiveData);

        MutableLiveData<IdleBottomButtonsViewModel> idleBottomButtonsViewModelMutableLiveData =
                registerViewModel(IdleBottomButtonsViewModel.class);
        binding.setIdleBottomButtonsLiveData(idleBottomButtonsViewModelMutableLiveData);

        MutableLiveData<ToolbarViewModel> toolbarViewModelViewModel =
                registerViewModel(ToolbarViewModel.class);
        binding.setToolbarLiveData(toolbarViewModelViewModel);

        // The markers observed here come from the booking markers LiveData bound just above.
        binding.getBookingMarkersLiveData().getValue().getMarkers().observe(this, this::onMarkersState);

        binding.getIdleBottomButtonsLiveData().getValue().setMapView(this.binding.customMapView);
        binding.getAddressesLiveData().getValue().setMapView(this.binding.customMapView);
        // IdleBottomButtonsViewModel is registered a second time for the addresses view model. The
        // map keeps this later registration.
        binding.getAddressesLiveData().getValue().setBottomButtonsViewModel(registerViewModel(IdleBottomButtonsViewModel.class));

        RiderTripStateMachineViewModel riderTripStateMachineViewModel =
                viewModelProvider2.get(RiderTripStateMachineViewModel.class);
        legacyMapViewModel.setStateMachineViewModel(riderTripStateMachineViewModel, this);

        tripDetailsViewModel = viewModelProvider2.get(TripDetailsViewModel.class);
        legacyMapViewModel.setTripDetailsViewModel(tripDetailsViewModel);
        feedbackViewModel = viewModelProvider2.get(FeedbackViewModel.class);

        interactionsViewModel = viewModelProvider2.get(InteractionsViewModel.class);

        // Registered with a factory so the view model gets the application and the polygons
        // module. getPolygonsViewModel later reads it from the map.
        registerViewModelWithFactory(PolygonsViewModel.class,
                new PolygonsViewModel.PolygonsViewModelFactory(getApplication(), PolygonsModule.fromContext(this)));

        binding.setSubServicesViewModel(subServicesViewModel);

        // Polygons are drawn right after the polygons view model is registered.
        MapActivityExtKt.drawPolygons(this, binding);

        binding.setTripGlobalLiveData(registerViewModel(TripGlobalViewModel.class));

        LegacyTripDetailsZoomButtonViewModel tripDetailsZoomButtonViewModel =
                viewModelProvider2.get(LegacyTripDetailsZoomButtonViewModel.class);

        mainFlowViewModelAdapter = new MainFlowViewModelAdapter(
                DrawerRouterProvider.getDrawerRouter(this),
                tripStateMachine,
                proposalViewModelLiveData.getValue(),
                tripDetailsViewModel,
                getIdleViewModel(),
                poiViewModel
        );
        mainFlowMapAdapter = new MainFlowMapAdapter(
                mainFlowViewModelAdapter,
                tripDetailsZoomButtonViewModel
        );
        MapActivityExtKt.collectMapElementsFromAdapter(this, mainFlowMapAdapter, binding.customMapView);
        MapActivityExtKt.collectDrawerFlowState(this, drawerRouter, binding.drawerLayout);
    }

    /**
     * Works only after bindViewModels has registered PolygonsViewModel. Callers such as
     * onActivityResult wrap it in resolveOrNull.
     */
    @NotNull
    public PolygonsViewModel getPolygonsViewModel() {
        return (PolygonsViewModel) viewModelLiveDataMap.get(PolygonsViewModel.class).getValue();
    }

    /**
     * The legacy view model sees every result first. Then each registered view model that lists
     * the request code may handle it, and the first that returns true ends the loop. The switch
     * below then runs for the code regardless of what the loop did.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        legacyMapViewModel.onActivityResult(requestCode, resultCode, data);
        for (MutableLiveData<? extends ViaRiderStateMachineViewModel> viewModelLiveData : viewModelLiveDataMap.values()) {
            if (viewModelLiveData.getValue() != null) {
                if (viewModelLiveData.getValue().getRequestCodes().contains(requestCode)) {
                    if (viewModelLiveData.getValue().handleActivityResult(requestCode, resultCode, data)) {
                        break;
                    }
                }
            }
        }
        switch (requestCode) {
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    final ViaRiderStateMachineViewModel model = ObjectUtils.resolveOrNull(this::getPolygonsViewModel);
                    if (model != null) {
                        model.reloadCity(null);
                    }
                }
                break;
            }
            case 9: {
                // Result 7 with an accept-proposal error extra passes that error to the proposal
                // error handler.
                if ((resultCode == 7) && data.hasExtra("accept_proposal_error")) {
                    APIError error = (APIError) data.getSerializableExtra("accept_proposal_error");
                    if (error != null) {
                        acceptProposalsUseCase.handleError(proposalDialogNavigator, error, this);
                    }
                }
                break;
            }
            case 12: {
                // After setting a pickup time in the next-journeys screen, an open drawer is
                // closed.
                if (resultCode == Activity.RESULT_OK
                        && (
                        (data != null)
                                && (data.hasExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA"))
                                && (data.getBooleanExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", false))
                )
                        && binding.drawerLayout.isStartDrawerOpen()
) {
                    binding.drawerLayout.closeDrawers();
                }
                break;
            }
            case 3124: {
                if (resultCode == Activity.RESULT_OK) {
                    LOG.debug("CHECK_LOGOUT, logout");
                    resetSession();
                }
                break;
            }
            case 22: {
                StateMachine machine = TripStateMachine.getInstance();
                // Proposals are refreshed only while a proposal list is showing and result data
                // came back.
                if (machine.isStateInstanceOf(ProposalsListState.class) || machine.isStateInstanceOf(PrescheduleProposalsListState.class)) {
                    if (data != null) {
                        viewModelProvider2.get(ProposalViewModel.class).refreshProposals();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its state into the bundle, and then the bundle is cleared. This
        // discards everything written so far, including what super saved, so a recreated activity
        // receives an empty bundle.
        binding.customMapView.onSaveMapState(outState);
        outState.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The map is paused before isResumed drops, so a resetSession arriving now is deferred to
        // the next resume.
        binding.customMapView.onPauseMap();
        isResumed = false;
    }

    @Override
    protected void onStop() {
        // Unregistering first stops event-bus handlers from touching the map while it is stopping.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        binding.customMapView.onStopMap();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both state machine subscriptions and the drawer height callback are removed, and
        // location tracking stops. The machine is a singleton, so its transition handlers are also
        // cleared to keep it from holding on to this activity.
        tripStateMachine.unsubscribeListener(this);
        tripStateMachine.unsubscribeListener(stateChangeListener);

        binding.drawerContainer.setDrawerHeightCallback(null);
        binding.customMapView.onDestroyMap();

        LocationProvider.getInstance().stopLocationUpdates(locationCallback);

        accessibilityVisibilityHelper.unregisterAccessibilityListener(this);

        LOG.debug("[" + this.getClass().getSimpleName() + "] before clearing mStateTransitionHandlers | " + tripStateMachine.getHandlersDescription()
);
        tripStateMachine.clearTransitionHandlers();
        LOG.debug("[" + this.getClass().getSimpleName() + "] after clearing mStateTransitionHandlers | " + tripStateMachine.getHandlersDescription()
);

        super.onDestroy();
    }
}

/*
 * Sets up app-wide services once per process in onCreate, then follows the activity lifecycle to
 * share one Google location client. onCreate calls super.onCreate before reading injected fields,
 * builds repositories, polygon modules, networking, chat, translations, analytics and error
 * handlers, and creates the activity map and client only after registering lifecycle callbacks.
 * Started activities are counted into a state flow; each resumed PlayServicesListener is stored by
 * simple class name, the client connects while any is stored, and it disconnects if the map is
 * still empty 5 seconds after a stop. A UI-hidden memory trim marks a background return that the
 * next resume reports.
 */
package via.rider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.leanplum.internal.Operation;
import com.lokalise.sdk.Lokalise;
import com.lokalise.sdk.LokaliseResources;
import com.pelvevan.design_system.DesignSystemModule;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.smooch.core.InitializationStatus;
import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import lib.android.paypal.com.magnessdk.MagnesSDK;
import lib.android.paypal.com.magnessdk.MagnesSettings;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.danlew.android.joda.JodaTimeInitializer;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.MapActivity;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.AnalyticsStarter;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.leanplum.LeanplumInitializer;
import via.rider.analytics.manager.MParticleManager;
import via.rider.analytics.usecase.AppsFlyerTrackingController;
import via.rider.analytics.usecase.BranchTrackingController;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.common.monitoring.SentryConfigurator;
import via.rider.components.UncaughtExceptionLogger;
import via.rider.databinding.ViewBindingComponent;
import via.rider.design_system.DesignSystemProvider;
import via.rider.eventbus.EventBusPublisher;
import via.rider.eventbus.EventPublisher;
import via.rider.eventbus.event.ResetEvent;
import via.rider.exception.CrashlyticsEnabledExceptionHandler;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.live_activity.analytics.BackFromBackgroundAnalyticsLog;
import via.rider.features.live_activity.ui.TripDetailsNotificationUIModel;
import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.features.polygons.OriginPolygonResolver;
import via.rider.features.polygons.PolygonGeometry;
import via.rider.features.polygons.PolygonSelector;
import via.rider.features.service_area.module.PolygonsModule;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.module.PolygonsUseCaseModule;
import via.rider.features.service_area.module.ServiceAreaMapperModule;
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase;
import via.rider.features.service_area.usecase.PolygonForLocationFinder;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.frontend.NetworkSetup;
import via.rider.frontend.interceptors.HeadersInterceptor;
import via.rider.frontend.interceptors.SecurityHeadersInterceptor;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.interfaces.PlayServicesListener;
import via.rider.managers.AppSettings;
import via.rider.managers.ConfigManager;
import via.rider.model.RiderModel;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.RepositoryManager;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.TripStateMachine;
import via.rider.util.ApplicationUtils;
import via.rider.util.BadgeCountUtil;
import via.rider.util.CityConfigSynchronizer;
import via.rider.util.DebugFlags;
import via.rider.util.EmptyComponentCallbacks;
import via.rider.util.GooglePlayServicesUtils;
import via.rider.util.ResourceIdUtils;
import via.rider.util.TextFormatUtils;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;

public class ViaRiderApplication extends HiltInjectedApplication implements Application.ActivityLifecycleCallbacks, Configuration.Provider,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocalRiderConfigurationRepository.RiderConfigurationUpdateListener {
    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources work for every activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Assigned in onCreate; isLocationClientConnected, connectApiClient and the lifecycle
     * callbacks log through it, so they need onCreate to have run.
     */
    private ViaLogger logger;
    /**
     * Injected field; onCreate first reads injected fields only after super.onCreate().
     */
    @Inject
    protected UpdateMParticleUserAttributesUseCase updateMParticleAttributesUseCase;

    @Inject
    protected AppSettings appSettings;
    @Inject
    protected SentryConfigurator monitoringManager;

    @Inject
    protected HiltWorkerFactory workerFactory;
    @Inject
    protected SubServiceRepository subServiceRepository;
    @Inject
    protected AccountDataSource accountDataManager;
    @Inject
    protected StripeConfigInitializer paymentsUseCase;
    @Inject
    protected GetCityServiceAreaUseCase cityServiceAreaUseCase;
    @Inject
    protected OriginPolygonResolver polygonsRepository;
    @Inject
    protected PolygonSelector polygonsUseCase;
    @Inject
    protected LocationSelectionSource mapActivityViewModel;
    @Inject
    protected PolygonGeometry polygonsFetcher;

    /**
     * Built in onCreate and passed into serviceAreaMapper, so it must exist before that module is
     * created.
     */
    private PolygonsUseCaseModule polygonsUpdateDelegate;
    private PolygonsModule serviceAreaMapper;

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it counts started activities;
     * each change is copied to resumedActivityCountState.
     */
    private int activityCount;
    private GoogleApiClient googleApiClient;
    /**
     * True only between onConnected and the next connect, disconnect, suspension or failure.
     */
    private boolean locationClientConnected = false;
    /**
     * Keyed by simple class name, so two live instances of one activity class share a single
     * entry: a later put replaces the listener and removing either drops it. Created late in
     * onCreate, hence the null checks.
     */
    private Map<String, PlayServicesListener> activeActivities;
    private EventPublisher eventBus;
    private RiderModel riderModel;
    private boolean locationFlag;
    private boolean fromLocationFlag;
    /**
     * Set by the UI-hidden memory trim, cleared by the next resume or when a MapActivity is
     * destroyed.
     */
    private boolean fromBackground = false;
    /**
     * Stays null unless Lokalise was enabled during onCreate; getLokaliseResources then falls back
     * to the normal resources.
     */
    private Resources lokaliseResources = null;

    private boolean alternateFlag;

    /**
     * Set as the first instance step of onCreate, so getInstance() returns this object from
     * super.onCreate() onward and null before.
     */
    private static ViaRiderApplication instance = null;

    private RepositoryManager repositoryManager;

    @Inject
    protected AnalyticsStarter analyticsManager;

    @Inject
    protected MParticleManager mParticleManager;

    @Inject
    protected LeanplumContentUpdater leanplumAnalytics;

    @Inject
    protected LeanplumInitializer leanplumInitializer;

    @Inject
    protected LocalRiderConfigurationRepository riderConfigurationRepository;

    @Inject
    protected LocalFeatureToggleRepository featureToggleRepository;

    @Inject
    protected RiderConsentStatusRepository consentStatusRepository;

    @Inject
    protected HeadersInterceptor clientInterceptor;

    @Inject
    protected SecurityHeadersInterceptor securityHeadersInterceptor;

    @Inject
    protected RegisterConsentStatusUseCase registerConsentStatusUseCase;

    @Inject
    protected HeartBeatSender heartbeatManager;

    /**
     * Starts at null and gets its first value on the first activity start; afterwards it mirrors
     * activityCount.
     */
    private MutableStateFlow<Integer> resumedActivityCountState = StateFlowKt.MutableStateFlow(null);

    private boolean inboxCheckPending;

    private BranchTrackingController analyticsUseCase = new BranchTrackingController();

    private AppsFlyerTrackingController analyticsLogUseCase = new AppsFlyerTrackingController();



    public boolean isInboxCheckPending() {
        return inboxCheckPending;
    }

    public boolean isLocationFlag() {
        return locationFlag;
    }

    public boolean isFromLocationFlag() {
        return fromLocationFlag;
    }

    /**
     * Returns whether the location client is connected and Google Play Services are available.
     *
     * @return boolean
     */
    public boolean isLocationClientConnected() {
        // Logs the raw availability result code, while the return value uses the
        // GooglePlayServicesUtils check instead.
        logger.debug("double dropoff pin investigation: isLocationClientConnected: mIsLocationClientConnected=" + locationClientConnected + " (mGoogleApiClient != null)=" + (googleApiClient != null)+" GoogleApiAvailability..getInstance().isGooglePlayServicesAvailable(this) = "+ GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this));
        // All three must hold: a connected callback seen, a built client, and Play Services
        // available. For example, if Play Services becomes unavailable, this returns false even
        // with the flag still true.
        return locationClientConnected && googleApiClient != null && GooglePlayServicesUtils.isGooglePlayServicesAvailable(this);
    }


    /**
     * True only when the framework config enables Lokalise and both the token and project id
     * string resources are non-empty.
     */
    public boolean isLokaliseEnabled(){
        return ConfigManager.FrameworksConfig.isLokaliseEnabled() &&
                !TextUtils.isEmpty(TextFormatUtils.getStringResourceByName(this, "string_lokalize_sdk_token")) &&
                !TextUtils.isEmpty(TextFormatUtils.getStringResourceByName(this, "string_lokalize_project_id"));
    }

    public boolean isAlternateFlag() {
        return alternateFlag;
    }

    /**
     * Called from onActivityStopped. The idle check runs 5000 ms later on the main thread, so if
     * another listener activity resumes within that window the map is no longer empty and the
     * client stays connected.
     */
    public void onActivityRemoved(ContextWrapper activity) {

        if (activity instanceof PlayServicesListener && activeActivities != null) {
            activeActivities.remove(activity.getClass().getSimpleName());
        }
        ActivityUtil.scheduleOnMainThread(ViaRiderApplication.this::disconnectWhenIdle, 5000L);
    }


    /**
     * Disconnects the API client when no registered activity is left.
     */
    private void disconnectWhenIdle() {

        // Checks the map at run time, not when scheduled; a null map means onCreate has not
        // created it yet.
        if (activeActivities != null && activeActivities.isEmpty()) {
            disconnectApiClient();
        }
    }

    public void setInboxCheckPending(boolean inboxCheckPending) {
        this.inboxCheckPending = inboxCheckPending;
    }

    public void setLocationFlag(boolean locationFlag) {
        this.locationFlag = locationFlag;
    }

    public void setFromLocationFlag(boolean fromLocationFlag) {
        this.fromLocationFlag = fromLocationFlag;
    }

    public void setAlternateFlag(boolean alternateFlag) {
        this.alternateFlag = alternateFlag;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }


    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Uses the injected Hilt factory so WorkManager can build workers that need injection.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    /**
     * Called from onActivityResumed on every resume; a repeated put for the same class just
     * replaces the entry.
     */
    public void onActivityAdded(ContextWrapper activity) {
        if (activity instanceof PlayServicesListener && activeActivities != null) {
            activeActivities.put(activity.getClass().getSimpleName(), (PlayServicesListener) activity);
        }

        // Connects whenever at least one listener is stored and the client is not usable; if Play
        // Services is unavailable this path is taken on each resume, with connectApiClient's own
        // checks stopping a duplicate connect.
        if (!isLocationClientConnected() && activeActivities != null && !activeActivities.isEmpty()) {
            connectApiClient();
        }
    }

    protected void initNetworkSecurity() {
        ApplicationUtils.getInstance(this).initialize();
    }

    /**
     * Connects the API client if it is neither connected nor connecting.
     */
    public void connectApiClient() {
        logger.debug("GoogleApiClient: connectApiClient()");

        // Skips a client that is already connected or connecting, so repeated resumes start only
        // one connection attempt.
        if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
            // connect() is asynchronous; the flag stays false until onConnected sets it.
            locationClientConnected = false;
        }
    }

    /**
     * Disconnect when not needed for any activity.
     */
    private void disconnectApiClient() {
        logger.debug("GoogleApiClient: disconnectApiClient()");

        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        // Cleared even when the client was not connected, so isLocationClientConnected returns
        // false afterwards in every case.
        locationClientConnected = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logger.debug("ActivityLifecycle: onActivityCreated(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying MapActivity cancels a pending background return, so the next resume does not
        // report one.
        if (activity instanceof MapActivity) {

            fromBackground = false;

        }

        logger.debug("ActivityLifecycle: onActivityDestroyed(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.debug("ActivityLifecycle: onActivityPaused(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.debug("ActivityLifecycle: onActivityResumed(): " + activity.getClass().getSimpleName());
        // Only logs whether the intent carries a "source" extra; nothing else reads it here.
        logger.debug("ActivityLifecycle: onActivityResumed()  activity.getIntent().hasExtraMPARTICLE_PARAM_SOURCE : " + activity.getIntent().hasExtra("source"));

        // Handles the first resume after a UI-hidden trim: logs the trip notification model if the
        // intent carried one, then forces a Leanplum content update.
        if (fromBackground) {
            TripDetailsNotificationUIModel model = (TripDetailsNotificationUIModel) activity.getIntent().getSerializableExtra("push_ui_model");
            // Removing the extra keeps a later background return to the same activity from
            // reporting the same model again.
            activity.getIntent().removeExtra("push_ui_model");

            if (model != null) {
                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new BackFromBackgroundAnalyticsLog(model));
            }

            fromBackground = false;
            logger.debug("INBOX_CHECK, from background");
            leanplumAnalytics.forceContentUpdate();
        }

        // Registration runs after the background handling, for every resumed activity.
        onActivityAdded(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logger.debug("ActivityLifecycle: onActivitySaveInstanceState(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.debug("ActivityLifecycle: onActivityStarted(): " + activity.getClass().getSimpleName());
        // The count and flow update on every start, whether or not the activity is a listener.
        activityCount ++;
        resumedActivityCountState.setValue(activityCount);
        // An activity started after the client connected missed the connection broadcast, so it is
        // told directly, with a null bundle.
        if (isLocationClientConnected()) {
            if (activity instanceof PlayServicesListener) {
                ((PlayServicesListener) activity).onConnected(null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        logger.debug("ActivityLifecycle: onActivityStopped(): " + activity.getClass().getSimpleName());
        // Stopping unregisters the activity and schedules the delayed idle check through
        // onActivityRemoved.
        activityCount--;
        resumedActivityCountState.setValue(activityCount);
        onActivityRemoved(activity);
    }

    /**
     * Notifies the registered activities that the API client is connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        logger.debug("GoogleApiClient: onConnected()");

        // Set before notifying, so listeners that call isLocationClientConnected from onConnected
        // see true (given Play Services is available).
        locationClientConnected = true;
        if (activeActivities != null && !activeActivities.isEmpty()) {
            // Only listeners stored at this moment are told; later ones are told in
            // onActivityStarted.
            for (PlayServicesListener listener : activeActivities.values()) {
                listener.onConnected(bundle);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        logger.warning("GoogleApiClient: onConnectionFailed()");
        // Listeners receive the failure result; nothing here retries the connection, which happens
        // again only via onActivityAdded.
        locationClientConnected = false;
        if (activeActivities != null && !activeActivities.isEmpty()) {
            for (PlayServicesListener listener : activeActivities.values()) {
                listener.onConnectionFailed(connectionResult);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        logger.debug("GoogleApiClient: onConnectionSuspended()");
        // Only the flag is cleared; listeners are not notified of a suspension.
        locationClientConnected = false;

    }

    @SuppressLint("MParticleInitialization")
    @Override
    public void onCreate() {
        // Paired with onApplicationPostCreate at the end of this method, so the Sentry start
        // metrics span the whole of onCreate.
        io.sentry.android.core.performance.AppStartMetrics.onApplicationCreate(this);
        instance = this;
        super.onCreate();
        if (DebugFlags.INSTANCE.getEnabled()) {
            ViaLogger.enableLogcatLogging();
        }
        ViaLogger.enableFileLogging(getFilesDir() + "/logs", 3);
        logger = ViaLogger.getLogger(ViaRiderApplication.class);
        logger.info("ViaRiderApplication.onCreate(); process:" + Application.getProcessName() + "; app version: 4.22.2-15253");
        // First use of an injected field, which is why it follows super.onCreate().
        monitoringManager.updateUser();
        initPreferences();

        //Initialize PayPal Client
        MagnesSDK.getInstance().setUp(new MagnesSettings.Builder(this).build());

        // Sets the design system provider before any activity can inflate views that use it.
        DesignSystemModule.initialize(new DesignSystemProvider());

        FirebaseApp.initializeApp(this);

        GlobalScope globalScope = GlobalScope.INSTANCE;

        // The repositories container is initialised before RepositoryManager, the polygon modules
        // and initSmoochChat, which all read from it.
        RepositoriesContainer repoContainer = RepositoriesContainer.getInstance();
        repoContainer.init(this);

        repositoryManager = new RepositoryManager(this);

        // Built before serviceAreaMapper, which takes it as its last argument; three arguments are
        // injected fields, so this also needs super.onCreate() first.
        polygonsUpdateDelegate = PolygonsUseCaseModule.createUseCaseModule(
                PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
                repoContainer.getCityRepository(),
                new PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()),
                cityServiceAreaUseCase,
                polygonsRepository,
                polygonsUseCase,
                mapActivityViewModel
        );

        serviceAreaMapper = new PolygonsModule(
                PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
                ServiceAreaMapperModule.getMapper(),
                polygonsFetcher,
                polygonsUpdateDelegate
        );

        // The interceptor fields are injected during super.onCreate. They are
        // passed as they stand when the network is built.
        NetworkSetup.initNetwork(this, false,
                Arrays.asList(new Interceptor[]{clientInterceptor, securityHeadersInterceptor}));

        // Captured here so the coroutine below checks the same credentials repository.
        CredentialsRepository credentialsRepo = repoContainer.getCredentialsRepository();


        // Starts chat only if a chat account key is stored; on success it also posts a ResetEvent
        // and sends the FCM token.
        initSmoochChat();

        // Bundled emoji config replaces all emoji, not just unsupported ones, and turns off the
        // span indicator.
        final EmojiCompat.Config config = new BundledEmojiCompatConfig(this)
                .setReplaceAll(true)
                .setEmojiSpanIndicatorEnabled(false);
          EmojiCompat.init(config);

        // Translations are set up only when the config flag and both string resources allow it;
        // otherwise lokaliseResources stays null.
        if (isLokaliseEnabled()) {
            Lokalise.init(this, TextFormatUtils.getStringResourceByName(this, "string_lokalize_sdk_token"),
                    TextFormatUtils.getStringResourceByName(this, "string_lokalize_project_id"));
            Lokalise.updateTranslations();
            // instance was set to this at the start of onCreate, so this wraps the same
            // application.
            lokaliseResources = new LokaliseResources(instance);

        }

        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden; the flag it sets is
        // consumed by the next onActivityResumed.
        registerComponentCallbacks(new EmptyComponentCallbacks() {

            @Override
            public void onTrimMemory(int level) {

                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {

                    fromBackground = true;
                }

            }

        });

        initNetworkSecurity();
        // From here on this object receives activity lifecycle callbacks; the map and client below
        // are still null until created.
        registerActivityLifecycleCallbacks(this);

        leanplumInitializer.initialize();
        BadgeCountUtil.init(riderConfigurationRepository);

        DataBindingUtil.setDefaultComponent(new ViewBindingComponent());

        AppInitializer.getInstance(this)
                .initializeComponent(JodaTimeInitializer.class);

        // Created after callback registration, which is why the map methods check it for null.
        activeActivities = new HashMap<>();
        // One client for the location API, with this object receiving both connection and failure
        // callbacks; it is not connected here, only when a listener activity resumes.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        heartbeatManager.init();

        // Runs checkInboxUnread in GlobalScope, not tied to any activity; that function returns
        // null at once without suspending.
        BuildersKt.launch(
                globalScope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> checkInboxUnread(credentialsRepo, coroutineScope, continuation)
        );

        analyticsManager.start();

        ExceptionHandlerWrapper exceptionHandlerWrapper = ExceptionHandlerWrapper.getInstance();
        // The Crashlytics listener is added before initHandler.
        exceptionHandlerWrapper.addListener(new CrashlyticsEnabledExceptionHandler());
        exceptionHandlerWrapper.initHandler(this);
        // Set after initHandler, so UncaughtExceptionLogger is the process default handler when
        // onCreate ends, whatever initHandler installed.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Not exported; the system still delivers the locale-change broadcast, which triggers a
        // city config sync with the new default locale.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String country = Locale.getDefault().getCountry();
                logger.info("Locale changed to: " + country);
                CityConfigSynchronizer.onLocaleChanged(context);
            }
        }, intentFilter, RECEIVER_NOT_EXPORTED);

        ResourceIdUtils.noOp();
        // Touches the trip state machine singleton so it is created during startup rather than on
        // first use.
        this.initStateMachine();

        // Set after the uncaught exception handlers above, since non-undeliverable Rx errors are
        // forwarded to them.
        RxJavaPlugins.setErrorHandler(ViaRiderApplication::handleRxError);
        // Registered last, so onRiderConfigurationChanged can rely on every earlier step of
        // onCreate having run.
        riderConfigurationRepository.addListener(this);

        io.sentry.android.core.performance.AppStartMetrics.onApplicationPostCreate(this);
    }

    @Override
    public void onRiderConfigurationChanged() {
        // Each configuration change re-runs the Stripe config initialisation.
        paymentsUseCase.initialize();
    }

    /**
     * UndeliverableException is logged and swallowed; any other error is given to the current
     * thread's handler. In Java that handler falls back to the thread's ThreadGroup when none is
     * set on the thread, so null is returned only for a terminated thread, and then the error is
     * dropped.
     */
    private static void handleRxError(Throwable e) throws Exception {
        if (e instanceof UndeliverableException){
            ExceptionHandlerWrapper.getInstance().logException(e);
        } else {
            // Forward everything else to the thread's uncaught exception handler.
            Thread currentThread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
            if(uncaughtExceptionHandler!=null){
                uncaughtExceptionHandler.uncaughtException(currentThread, e);
            }
        }
    }

    /**
     * Returns null as its coroutine result without suspending. It acts only when no credentials
     * are present; a logged-in user's badge is left as it is.
     */
    private Object checkInboxUnread(
            @NotNull CredentialsRepository credentialsRepo,
            @NotNull CoroutineScope scope,
            @NotNull Continuation<? super Unit> continuation
    ) {
        if (! credentialsRepo.getCredentials().isPresent()) {
            // if we are not logged in, clear the inbox unread badge
            logger.debug("INBOX_CHECK, APPLICATION unread remove");
            // The badge is cleared through Operation.runOnUiThread rather than on the coroutine's
            // thread.
            Operation.runOnUiThread(ViaRiderApplication::clearAppBadge);
        }
        return null;
    }

    private static void clearAppBadge() {
        // A count of 0 tells ShortcutBadger to clear the launcher badge; it uses the static
        // instance, set in onCreate.
        ShortcutBadger.applyCount(instance, 0);
    }

    /**
     * Null until onCreate has started.
     */
    public static ViaRiderApplication getInstance() {
        return instance;
    }

    private void initPreferences() {
        // With readAgain false, PreferenceManager applies the XML defaults only the first time, so
        // values the user already changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public EventPublisher getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBusPublisher();
        }
        return eventBus;
    }

    public ExceptionHandlerWrapper getExceptionHandler() {
        return ExceptionHandlerWrapper.getInstance();
    }

    /**
     * Returns the Lokalise wrapper when translations were set up in onCreate, else the regular
     * resources.
     */
    public Resources getLokaliseResources() {
        if (lokaliseResources != null) {
            return lokaliseResources;
        }
        return super.getResources();
    }

    @NotNull
    public PolygonsModule getServiceAreaMapper() {
        return serviceAreaMapper;
    }

    @NotNull
    public PolygonsUseCaseModule getPolygonsUpdateDelegate() {
        return polygonsUpdateDelegate;
    }

    @Deprecated
    public RepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public RiderModel getRiderModel() {
        if (riderModel == null) {
            riderModel = new RiderModel();
        }
        return riderModel;
    }

    /**
     * Reads the key afresh on each call, so it can be called again once a key has been stored;
     * with an empty or null key nothing is initialised.
     */
    public void initSmoochChat() {
        String chatAccountKey = RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatAccountKey();
        logger.debug("initSmoochChat chatAccountKey:" + chatAccountKey);
        if (!TextUtils.isEmpty(chatAccountKey)) {
            Settings settings = new Settings(chatAccountKey);
            settings.setFileProviderAuthorities("com.example.transit.fileprovider");
            Smooch.init(this, settings, ViaRiderApplication.this::onSmoochInitResponse);
        }
    }

    /**
     * Only InitializationStatus.SUCCESS posts the ResetEvent and requests the FCM token; any other
     * status just logs a warning.
     */
    private void onSmoochInitResponse(SmoochCallback.Response response) {
        logger.debug("Init Smooch chat callback returned");
        if (response.getData() == InitializationStatus.SUCCESS) {
            logger.debug("Init success Smooch chat");
            getEventBus().post(new ResetEvent());

            // The complete listener also runs when the task fails, so on failure both handlers
            // run; onFirebaseTokenSuccess checks isSuccessful and does nothing in that case.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(this::onFirebaseTokenSuccess)
                    .addOnFailureListener(this::onFirebaseTokenFailure);
        } else {
            logger.warning("Failed to init Smooch chat");
        }
    }

    private void onFirebaseTokenSuccess(Task<String> task) {
        String token;
        // A successful task with a null result sets no token.
        if (task.isSuccessful() && task.getResult() != null) {
            token = task.getResult();
            logger.debug("Chat: Token received");
            Smooch.setFirebaseCloudMessagingToken(token);
        }
    }

    /**
     * Falls back to the chat push token stored in the credentials repository and passes it to
     * Smooch as read.
     */
    private void onFirebaseTokenFailure(Exception exception) {
        logger.warning("Chat: Can't get token", exception);
        String token;
        token = RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatPushToken();
        Smooch.setFirebaseCloudMessagingToken(token);
    }

    /**
     * Forces creation of the TripStateMachine singleton; the returned instance is not kept.
     */
    public void initStateMachine() {
        TripStateMachine.getInstance();
    }
}

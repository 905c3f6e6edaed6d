package via.rider.activities;

import java.util.LinkedList;
import java.util.Queue;
import via.rider.components.MessageDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.data_manager.LogoutStatusEmitter;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.features.city.CityManager;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.share.ShareIntentFactory;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.entity.rider.configurations.SignUpConfig;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.RepeatOnLifecycleKt;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ActivityUtil;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.util.UserInactivityMonitor;
import via.rider.account.use_case.LogoutExecutionStatus;
import via.rider.features.splash.SplashActivity;
import via.rider.frontend.request.GetCityRequest;
import via.rider.frontend.response.GetCityResponse;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.managers.ConfigManager;
import via.rider.util.CityConfigSynchronizer;
import via.rider.managers.AppSettings;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.DeviceInfo;
import via.rider.util.AnnouncementHandler;
import via.rider.util.DrawableUtils;
import via.rider.util.LocationProvider;
import via.rider.util.PermissionHelper;
import via.rider.interfaces.PlayServicesListener;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

/**
 * Base of the rider's activities: holds the injected repositories and managers they share, the
 * permission helper, and the helpers that start activities, show API errors and give the rider's
 * credentials, city and device info for requests.
 */
public abstract class ViaRiderBaseActivity extends BaseHiltActivity implements PlayServicesListener {

    private static final String LOCATION_EXTRA_KEY = "via.rider.extra.LOCATION";

    /**
     * The last map snapshot, kept for screens that show the map behind them.
     */
    private static Bitmap mapSnapshot;

    /**
     * The dialogs ActivityDialogQueue shows one after the other on this activity.
     */
    private final Queue<MessageDialog> activityQueue = new LinkedList<>();

    protected AccountDataSource accountManager;
    public AnalyticsLogFactory analyticsLogFactory;
    public DialogManager dialogManager;
    protected ShowForceUpdateDialogUseCase forceUpdateUseCase;
    public LogOutUseCase logOutUseCase;
    protected LogoutStatusEmitter accountDataStore;
    protected CityManager currentCityProvider;
    public CredentialsRepository credentialsRepository;
    public IsInLogoutFlowRepository isInLogoutFlowRepository;
    public LocalFeatureToggleRepository featureToggleRepository;
    protected LocalRiderConfigurationRepository localRiderConfigRepository;
    protected LoginEmailRepository loginEmailRepository;
    protected RideDetailsRepository rideDetailsRepository;
    public RideRepository rideRepository;
    protected RiderConfigRepository riderConfigRepository;
    public AppSettings screenSettingsManager;
    protected ShareIntentFactory shareIntentFactory;
    public ShareConfigurationRepository shareConfigRepository;
    protected UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase;
    protected UserHelpInfoRepository userHelpInfoRepository;
    protected UserPhotoRepository userPhotoRepository;
    protected NewViaPassRepository newViaPassRepository;
    public ConsentFilteredAnalyticsTracker eventLogger;

    /**
     * True while the activity is started (between onStart and onStop).
     */
    protected boolean started;

    /**
     * Created with the activity, since it registers its result launcher before onCreate.
     */
    public final PermissionHelper permissionHelper = new PermissionHelper(this);

    /**
     * The rider's last known location, or null while none is known.
     */
    @Nullable
    public static ViaLatLng getCurrentLocation() {
        Location location = LocationProvider.getInstance().getLocation();
        return location == null ? null : new ViaLatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The intent extra under which a location is handed to the next activity.
     */
    public static String getLocationExtraKey() {
        return LOCATION_EXTRA_KEY;
    }

    public static void storeMapSnapshot(Bitmap snapshot) {
        mapSnapshot = snapshot;
    }

    @Nullable
    public static Bitmap getMapSnapshot() {
        return mapSnapshot;
    }

    public Queue<MessageDialog> getActivityQueue() {
        return activityQueue;
    }

    public void startActivityDefault(Intent intent) {
        startActivity(intent);
    }

    public void startActivityForResultDefault(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the activity with a fade; finishes this one when asked to.
     */
    public void startActivityAnimated(Intent intent, boolean finishCurrent) {
        startActivityWithAnimation(intent, android.R.anim.fade_in, android.R.anim.fade_out, finishCurrent);
    }

    public void startActivityWithAnimation(Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
        if (finishCurrent) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logout that navigates to the main screen starts the app over on a cleared task (the
        // splash shows the get-started screen to a rider it doesn't know); the shown screen does it.
        FlowLiveDataConversions.asLiveData(accountDataStore.getStatusFlow()).observe(this, status -> {
            if (status == LogoutExecutionStatus.NavigateToMainScreen) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityAnimated(intent, true);
            }
        });
        // While the screen is resumed it shows the dialogs queued on the dialog manager, the
        // force-update dialog among them.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, completion) -> RepeatOnLifecycleKt.repeatOnLifecycle(getLifecycle(), Lifecycle.State.RESUMED, (resumedScope, resumed) -> {
                    BuildersKt.launch(resumedScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                            (collecting, collected) -> dialogManager.getDialogFlow().collect((dialog, shown) -> {
                                dialogManager.showDialogModel(this, dialog);
                                return Unit.INSTANCE;
                            }, collected));
                    return forceUpdateUseCase.observeAndShow(dialogManager, resumed);
                }, completion));
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    /**
     * The dialog manager shows its queue while the screen is resumed. Kiosk mode: each screen
     * reports its resume, pause, end and the rider's touches to the inactivity monitor (a no-op
     * when kiosk mode is off).
     */
    @Override
    protected void onResume() {
        super.onResume();
        dialogManager.resume();
        UserInactivityMonitor.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        dialogManager.pause();
        UserInactivityMonitor.getInstance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        UserInactivityMonitor.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        UserInactivityMonitor.getInstance().emitUserActivity();
    }

    /**
     * Whether the screen was opened during a ride (the opener says so in the intent).
     */
    public boolean isStartedInRide() {
        return getIntent().getBooleanExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", false);
    }

    @Nullable
    public Long getLastKnownRideId() {
        return rideDetailsRepository.getLastKnownRideId();
    }

    /**
     * The sign-up type the rider configuration names ("otp", "email_password", ...), or null when it
     * names none.
     */
    @Nullable
    public String getSignUpTypeValue() {
        SignUpConfig signUpConfig = localRiderConfigRepository.getSignUpConfigurations();
        return signUpConfig == null ? null : signUpConfig.getSignUpType();
    }

    /**
     * The configured sign-up type; email and password when the configuration names none.
     */
    public String getSignUpTypeOrDefault() {
        String signUpType = getSignUpTypeValue();
        return signUpType == null ? "email_password" : signUpType;
    }

    /**
     * Whether the credentials identify a rider: an id and an auth token.
     */
    public static boolean hasValidCredentials(@Nullable WhoAmI whoAmI) {
        return whoAmI != null && whoAmI.getId() != null && !android.text.TextUtils.isEmpty(whoAmI.getAuthToken());
    }

    /**
     * Shows an unsupported-app-version error (its message asks the rider to update); the listener
     * (may be null) runs when the rider confirms it. Any other error is thrown back to the caller,
     * which sorts it by type.
     */
    public void handleUnsupportedAppVersion(APIError error, AccessFromScreenEnum fromScreen,
                                            @Nullable DialogInterface.OnClickListener listener) throws APIError {
        if (error instanceof UnsupportedAppVersion) {
            showErrorDialog(error, listener);
            return;
        }
        throw error;
    }

    /**
     * Identifies the rider to the support SDK by the profile's name and email.
     */
    public void setZendeskIdentity(RiderProfile riderProfile) {
        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                .withNameIdentifier(riderProfile.getName().getFullName())
                .withEmailIdentifier(riderProfile.getContact().getEmail())
                .build());
    }

    /**
     * Keeps the rider's updated profile in the account data.
     */
    public void updateRiderProfile(RiderProfile riderProfile) {
        accountManager.updateProfile(riderProfile);
    }

    public Long getCityId() {
        return currentCityProvider.getCityId();
    }

    @Nullable
    public WhoAmI getWhoAmI() {
        return credentialsRepository.getCredentialsOrNull();
    }

    /**
     * The rider's credentials; without any, the rider is logged out and sent back to the splash
     * screen, and null is returned.
     */
    @Nullable
    public WhoAmI getCredentialsOrRedirect() {
        WhoAmI whoAmI = getWhoAmI();
        if (whoAmI == null) {
            DrawableUtils.logout(this);
        }
        return whoAmI;
    }

    public ClientInfo getClientInfo() {
        return new DeviceInfo(this).createClientInfo();
    }

    public LocalRiderConfigurationRepository getLocalRiderConfigRepository() {
        return localRiderConfigRepository;
    }

    public LocalFeatureToggleRepository getFeatureToggleRepository() {
        return featureToggleRepository;
    }

    /**
     * Stores a newly loaded rider configuration.
     */
    public void onConfigurationLoaded(GetRiderConfigurationResponse configurationResponse) {
        localRiderConfigRepository.save(configurationResponse);
    }

    /**
     * Answers from the cached account unless forceRequest is set or the cache is stale; else loads
     * the account of the current city and stores it.
     */
    public void fetchAccount(boolean forceRequest, ResponseListener<GetAccountResponse> successListener,
                             ErrorListener errorListener, RequestFailureInvestigation investigation) {
        GetAccountResponse cached = accountManager.getData().getValue();
        if (!forceRequest && cached != null && accountManager.isCacheValid()) {
            successListener.onResponse(cached);
            return;
        }
        accountManager.loadAccount(true, getCityId(), getClientInfo(), null, investigation, success -> {
            successListener.onResponse(success.getResponse());
            return Unit.INSTANCE;
        }, failure -> {
            Exception e = failure.getException();
            errorListener.onErrorResponse(e instanceof APIError ? (APIError) e : new APIError(String.valueOf(e)));
            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the rider configuration of the current city again; the answer is stored through
     * onConfigurationLoaded.
     */
    public void fetchRiderConfiguration() {
        riderConfigRepository.fetchConfiguration(this::onConfigurationLoaded, null, true);
    }

    /**
     * Handles an error whose answer is to show the rider what the server asks for: an error that
     * carries an announcement (an update prompt among them) shows it. Any other error is thrown
     * back, so that the caller shows its own dialog.
     */
    public void handleErrorWithUpdate(Throwable error, AccessFromScreenEnum fromScreen) throws Throwable {
        if (error instanceof APIError && AnnouncementHandler.showApiError(this, (APIError) error)) {
            return;
        }
        throw error;
    }

    /**
     * The normal handling of an API error: the announcement it carries, else its message.
     */
    public void onApiError(APIError error) {
        if (!AnnouncementHandler.showApiError(this, error)) {
            showErrorDialog(error, null);
        }
    }

    /**
     * Shows the error's message; the listener (may be null) runs when the rider confirms it.
     */
    public void showErrorDialog(Throwable error, @Nullable DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(error.getMessage())
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * When the device is online, asks the server for the city at the location, stores it as the
     * current city and syncs that city's configurations into this screen (through
     * DataLoadListener). During sign-in (isAuthorizationFlow) the service areas are not fetched.
     * The listeners (may be null) get the city or the failure.
     */
    public void requestCityIfConnected(ViaLatLng location, @Nullable ResponseListener<GetCityResponse> listener,
                                       RequestFailureInvestigation investigation, boolean isAuthorizationFlow,
                                       long timeoutMillis, @Nullable ErrorListener errorListener) {
        if (!ConnectivityUtils.isConnected(this)) {
            return;
        }
        final Long previousCityId = getCityId();
        final WhoAmI whoAmI = getWhoAmI();
        new GetCityRequest(location, whoAmI != null ? whoAmI.getId() : null, getClientInfo(), whoAmI, timeoutMillis,
                response -> {
                    currentCityProvider.setCityInfo(response.getCityInfo());
                    CityConfigSynchronizer.syncCityConfigurations(whoAmI, getClientInfo(), previousCityId,
                            response.getCityInfo().getCityId(), new DataLoadListener(this), false,
                            isAuthorizationFlow, null);
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                })
                .setFailureInvestigation(investigation)
                .send();
    }

    /**
     * Requests the city at the last known location, or at the configured default location when
     * none is known, with the default timeout; the callback then gets whether the rider is logged
     * out, whether the city came or not.
     */
    public void requestCityWithDefaults(ActionCallback<Boolean> onDone, RequestFailureInvestigation investigation) {
        LocationProvider.getInstance().requestLastLocation((LocationProvider.ViaLatLngConsumer) lastLatLng -> {
            ViaLatLng latLng = lastLatLng;
            if (latLng == null) {
                via.rider.frontend.entity.google.Location defaultLocation = ConfigManager.LocationConfig.getDefaultLocation();
                latLng = new ViaLatLng(defaultLocation.getLatitude(), defaultLocation.getLongitude());
            }
            if (!ConnectivityUtils.isConnected(this)) {
                onDone.call(!hasValidCredentials(getWhoAmI()));
                return;
            }
            requestCityIfConnected(latLng,
                    response -> onDone.call(!hasValidCredentials(getWhoAmI())),
                    investigation, false, RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
                    error -> onDone.call(!hasValidCredentials(getWhoAmI())));
        });
    }

    /**
     * Opens the system share sheet with the app's sharing text; does nothing while no share
     * configuration is stored.
     */
    public void startShareActivity() {
        Intent shareIntent = shareIntentFactory.createShareIntent(this);
        if (shareIntent != null) {
            startActivity(shareIntent);
        }
    }

    /**
     * Shows an error: the announcement an API error carries, else its message; the listener (may
     * be null) runs when the rider confirms the message.
     */
    public void handleError(Throwable error, @Nullable DialogInterface.OnClickListener listener) {
        if (error instanceof APIError && AnnouncementHandler.showApiError(this, (APIError) error)) {
            return;
        }
        showErrorDialog(error, listener);
    }

    /**
     * Starts the screen the intent names.
     */
    public void runIntentAction(Intent intent) {
        startActivityDefault(intent);
    }

    /**
     * Starts the screen the intent names on the UI thread after the given delay in milliseconds.
     */
    public void scheduleOnUIThread(Intent intent, int delayMillis) {
        ActivityUtil.scheduleOnMainThread(() -> runIntentAction(intent), delayMillis);
    }

    @Override
    public void onConnected(android.os.Bundle connectionHint) {
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
    }
}

package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.testhost.Screen.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import ridewithvia.mts.maricopamet.R;
import via.rider.AppEntryPoint;
import via.rider.activities.MapActivityKt;
import via.rider.configurations.PlatformConfigurations;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.features.splash.SplashActivity;
import via.rider.managers.ConfigManager;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.ViaRiderDatabaseManager;
import via.rider.repository.entities.SeasonalConfigEntity;
import via.rider.services.fcm.ViaFirebaseMessagingService;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.StandInServer;
import via.rider.util.ResourceReader;
import via.rider.util.UserInactivityMonitor;
import via.statemachine.Event;

/**
 * Push messages, the push token, the remote configuration, deep links and
 * push pages, the server's announcements, kiosk mode and the seasonal theme, each from the app's
 * start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkJobsTest {
    /** The app's deep-link scheme (string_app_scheme). */
    private static final String SCHEME = "ridewithvia.mts.maricopamet";

    /**
     * The device: its network is validated (WorkManager's network constraint reads that), and the
     * rider allowed location at an earlier start.
     */
    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
        validateNetwork(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void validateNetwork(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
        }
    }

    /**
     * The next test's app is a new install in a new process: the kiosk build's settings and the
     * inactivity monitor (a singleton of this app) go, and the work that this one queued ends.
     */
    @After
    public void endInstall() throws Exception {
        UserInactivityMonitor.getInstance().stopUserInactivityMonitoring();
        Field monitor = UserInactivityMonitor.class.getDeclaredField("instance");
        monitor.setAccessible(true);
        monitor.set(null, null);
        setConfigurations(null);
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().getResult().get();
        WorkManagerImpl.setDelegate(null);
    }

    // A trip-status push message updates the ride's live notification.
    @Test
    public void receivePushMessage_tripStatusShowsLiveNotification() {
        openHome();
        Map<String, String> data = new HashMap<>();
        data.put("messageSource", "Via");
        data.put("rideId", "4711");
        data.put("rideStatus", "BOARDED");
        data.put("pickupAddress", "1 Main St");
        data.put("dropoffAddress", "9 Elm St");
        data.put("dropoffEta", String.valueOf(System.currentTimeMillis() / 1000 + 600));
        messagingService().onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.android_trip_push_notification_riding),
                shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TEXT)
                .startsWith(app.getString(R.string.push_notification_to, "9 Elm St")));
    }

    // Error path: a trip message the app can't read shows nothing.
    @Test
    public void receivePushMessage_unreadableTripMessageShowsNothing() {
        openHome();
        Map<String, String> data = new HashMap<>();
        data.put("messageSource", "Via");
        data.put("rideStatus", "BOARDED");
        data.put("cityId", "Maricopa");
        messagingService().onMessageReceived(new RemoteMessage(data));

        assertTrue(notifications().isEmpty());
    }

    // A new push token goes to the server.
    @Test
    public void registerPushToken_newTokenReachesServer() {
        int before = StandInServer.requests().size();
        openHome();
        messagingService().onNewToken("push-token-" + System.nanoTime());

        assertTrue("the token reached the server",
                waitFor(() -> StandInServer.served("POST /bfm/v1/push-token", 200, before), Duration.ofSeconds(20)));
    }

    // Error path: without a signed-in rider the token is not sent.
    @Test
    public void registerPushToken_signedOutRiderSendsNoToken() {
        int before = StandInServer.requests().size();
        AppLauncher.start();
        messagingService().onNewToken("push-token-" + System.nanoTime());

        waitFor(() -> false, Duration.ofSeconds(3));
        assertFalse(StandInServer.served("POST /bfm/v1/push-token", 200, before));
    }

    // The splash's workers bring the remote configuration, and its toggles are read.
    @Test
    public void refreshRemoteConfig_splashWorkersBringFlexitySettings() throws Exception {
        int before = StandInServer.requests().size();
        openHome();

        assertTrue(StandInServer.served("POST /flexity-reader/v2/rider/settings", 200, before));
        List<WorkInfo> refresh = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("via.rider.repository.RIDER_FLEXITY_READER_CONFIG_REFRESH").get();
        assertEquals("the periodic refresh is scheduled", WorkInfo.State.ENQUEUED, refresh.get(0).getState());
        // the live-trip toggle that the settings carry is read from what they brought
        messagingService().onNewToken("push-token-" + System.nanoTime());
        assertTrue(waitFor(() -> StandInServer.served("POST /bfm/v1/push-token", 200, before), Duration.ofSeconds(20)));
    }

    // The periodic refresh that the splash queued brings the server's new settings: a
    // version now required shows the force-update dialog on the home screen.
    @Test
    public void refreshRemoteConfig_periodicRefreshBringsNewSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppLauncher.startProcess();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, ((Configuration.Provider) app).getWorkManagerConfiguration(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        Activity home = openHome();
        List<WorkInfo> refresh = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("via.rider.repository.RIDER_FLEXITY_READER_CONFIG_REFRESH").get();
        StandInServer.call("POST", "/stand-in/operator", "{\"minimum_version_required\":\"999.0.0\"}");
        try {
            int before = StandInServer.requests().size();
            WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(refresh.get(0).getId());
            assertTrue(waitFor(() -> StandInServer.served("POST /flexity-reader/v2/rider/settings", 200, before), Duration.ofSeconds(20)));
            String title = home.getString(R.string.forceUpdateRequiredUpdateDialogTitle);
            assertTrue("the force-update dialog shows", waitFor(() -> dialogShows(title), Duration.ofSeconds(20)));
        } finally {
            StandInServer.call("POST", "/stand-in/operator", "{\"minimum_version_required\":\"1.0\"}");
        }
    }

    // A signed-in rider's proposal link: once the home map is ready, the booking flow asks
    // the server for the ride that the link names and shows its proposals.
    @Test
    public void openDeepLink_proposalShowsTheServersProposals() throws Exception {
        StandInServer.signInStoredRider();
        PlayServicesMaps.initialize();
        AppLauncher.newTripStateMachine();
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        Activity home = homeFrom(link("proposal?origin=Maricopa%20City%20Hall&origin_lat=33.0563&origin_lng=-112.0467"
                + "&destination=Central%20Arizona%20College&destination_lat=33.0786&destination_lng=-112.0496"
                + "&prebooking_requested_time=" + tomorrow));
        int before = StandInServer.requests().size();
        TripStateMachine.getInstance().dispatch(new Event.Builder(MapReadyEvent.class).setPayload(new ViaLatLng(33.0563, -112.0467)));

        assertTrue("the server is asked for the ride's proposals", waitFor(() -> StandInServer.served(
                "POST /ops/rider/proposal/prescheduled/recurring/validate", 200, before), Duration.ofSeconds(20)));
        View screen = home.getWindow().getDecorView();
        assertTrue("the proposals show", waitFor(() -> composeNode(screen, "$5.74") != null, Duration.ofSeconds(20)));
    }

    // Error path: a signed-in rider's proposal link whose drop-off the server can't find
    // shows the wrong-link message.
    @Test
    public void openDeepLink_proposalWithUnknownDropOffShowsWrongLinkMessage() throws Exception {
        StandInServer.signInStoredRider();
        PlayServicesMaps.initialize();
        AppLauncher.newTripStateMachine();
        Activity home = homeFrom(link("proposal?origin=Maricopa%20City%20Hall&origin_lat=33.0563&origin_lng=-112.0467"
                + "&destination=Nowhere%20Lane"));
        TripStateMachine.getInstance().dispatch(new Event.Builder(MapReadyEvent.class).setPayload(new ViaLatLng(33.0563, -112.0467)));

        assertTrue(waitFor(() -> dialogShows(home.getString(R.string.deeplinking_wrong_link_msg)), Duration.ofSeconds(20)));
    }

    // Each deep link's host and page reaches its screen.
    @Test
    public void openDeepLink_eachPageReachesItsScreen() {
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("promo_code_page", "via.rider.activities.PromoCodesActivity");
        pages.put("free_rides_page", "via.rider.features.share.SpreadTheLoveActivity");
        pages.put("profile_page", "via.rider.activities.ProfileActivity");
        pages.put("favorites_page", "via.rider.activities.FavoritesActivity");
        pages.put("history_page", "via.rider.features.history.list.presentation.HistoryActivity");
        pages.put("ride_credit_page", "via.rider.activities.RideCreditActivity");
        pages.put("viapass_page", "via.rider.activities.ViaPassActivity");
        pages.put("next_journeys_page", "via.rider.activities.nextrides.MyNextJourneysActivity");
        pages.put("billing_page", "via.rider.features.payments.activity.EditCreditCardActivityKT");
        pages.put("help_center", "via.rider.activities.support.SupportCenterActivity");
        pages.put("purchase", "via.rider.activities.tickets.RemoteTicketsActivity");
        StandInServer.signInStoredRider();
        for (Map.Entry<String, String> page : pages.entrySet()) {
            Intent link = link("menu?page=" + page.getKey());
            Activity home = homeFrom(link);
            Intent screen = AppLauncher.nextStarted(home, Duration.ofSeconds(10));
            assertNotNull(page.getKey() + " opens a screen", screen);
            assertEquals(page.getKey(), page.getValue(), screen.getComponent().getClassName());
        }
    }

    // The default link and a push page (no link, the page in the extras) open home and the page.
    @Test
    public void openDeepLink_defaultHostAndPushPage() {
        StandInServer.signInStoredRider();
        Activity home = homeFrom(link("default?app_launch_from_push_notification=true"));
        assertTrue(home.getIntent().getBooleanExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA", false));

        Intent push = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("page", "history_page");
        Intent screen = AppLauncher.nextStarted(homeFrom(push), Duration.ofSeconds(10));
        assertEquals("via.rider.features.history.list.presentation.HistoryActivity", screen.getComponent().getClassName());
    }

    // The permissions link opens the app's settings.
    @Test
    public void openDeepLink_permissionsHostOpensAppSettings() {
        Activity splash = startWith(link("permissions?permission=default"));
        Intent settings = AppLauncher.nextStarted(splash, Duration.ofSeconds(10));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }

    // The share page, the notifications centre and the rate-ride page reach their screens.
    // The share page shares the text that an earlier start brought from the server.
    @Test
    public void openDeepLink_shareInboxAndRateRidePages() {
        openHome();
        assertTrue("the share text is kept", waitFor(() -> AppEntryPoint.getInstance()
                .getShareConfigurationRepository().getSharingResponse() != null, Duration.ofSeconds(20)));
        Intent share = AppLauncher.nextStarted(homeFrom(link("menu?page=share_page")), Duration.ofSeconds(10));
        assertNotNull("share_page opens the share sheet", share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));

        Intent inbox = AppLauncher.nextStarted(homeFrom(link("menu?page=notifications_center")), Duration.ofSeconds(10));
        assertNotNull("notifications_center opens a screen", inbox);
        assertEquals("via.rider.activities.InboxActivity", inbox.getComponent().getClassName());

        Activity home = homeFrom(link("menu?page=rate_ride_page&ride_id=4711"));
        assertEquals("the ride to rate waits on the home screen", Long.valueOf(4711),
                new LastFeedbackRepository(home).getPendingFeedbackRideId());
    }

    // First start: no share text is kept yet, so the share link opens the home screen and no
    // share sheet; the home screen then brings the text for the next share.
    @Test
    public void openDeepLink_sharePageOnFirstStartOpensHomeOnly() {
        StandInServer.signInStoredRider();
        Activity home = homeFrom(link("menu?page=share_page"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue("no share sheet", next == null || !Intent.ACTION_CHOOSER.equals(next.getAction()));
        assertTrue("the share text is kept", waitFor(() -> AppEntryPoint.getInstance()
                .getShareConfigurationRepository().getSharingResponse() != null, Duration.ofSeconds(20)));
    }

    // Error path: a rate-ride link without a readable ride opens the store page instead.
    @Test
    public void openDeepLink_rateRideWithoutRideOpensStorePage() {
        StandInServer.signInStoredRider();
        Activity splash = startWith(link("menu?page=rate_ride_page&ride_id=none"));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(splash.getString(R.string.play_market_uri_prefix, splash.getPackageName()), store.getDataString());
    }

    // Error path: a proposal link while signed out asks the rider to log in first.
    @Test
    public void openDeepLink_signedOutProposalAsksToLogIn() {
        startWith(link("proposal?origin=1%20Main%20St&origin_lat=33.06&origin_lng=-112.05"));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> dialogShows(app.getString(R.string.deeplinking_proposal_login_msg)), Duration.ofSeconds(20)));
    }

    // Error path: a page link while signed out opens no page and asks the rider to log in.
    @Test
    public void openDeepLink_signedOutRiderIsAskedToLogIn() {
        Activity splash = startWith(link("menu?page=history_page"));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> dialogShows(app.getString(R.string.deeplinking_login_msg)), Duration.ofSeconds(20)));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().endsWith("HistoryActivity"));
    }

    // The server refuses a card for want of a CPF; the missing-CPF dialog shows its announcement.
    @Test
    public void announcement_cardRefusedForMissingCpfShowsTheServersAnnouncement() {
        StandInServer.call("POST", "/stand-in/cpf", "{\"required\":true}");
        try {
            saveCardFromBilling();
            assertTrue("the announcement shows", waitFor(() -> dialogShows("CPF needed")
                    && dialogShows("Riley, add your CPF to your account before adding a card."), Duration.ofSeconds(20)));
        } finally {
            StandInServer.call("POST", "/stand-in/cpf", "{\"required\":false}");
            StandInServer.acceptPayments(false);
        }
    }

    // A tourist (a phone of another country than the operator's) can't get a CPF: the server's
    // refusal of the card shows in the CPF reminder, whose OK closes it and leaves the card form open.
    @Test
    public void announcement_touristsCardRefusedShowsTheCpfReminder() {
        StandInServer.call("POST", "/stand-in/cpf", "{\"required\":true,\"country_phone_code\":\"+55\"}");
        try {
            int before = StandInServer.requests().size();
            Activity form = saveCardFromBilling();
            assertTrue("the reminder shows", waitFor(() -> dialogShows("Cards for residents only")
                    && dialogShows("Riley, a card needs a CPF, which visitors from abroad don't have."), Duration.ofSeconds(20)));
            assertTrue(StandInServer.served("POST /account/rider/credit_card/add", 400, before));
            Dialog reminder = ShadowDialog.getLatestDialog();
            Screen.tap(reminder.getWindow().getDecorView(), "OK");
            assertFalse(reminder.isShowing());
            assertFalse(form.isFinishing());
            assertTrue(form.findViewById(R.id.btnSave).isShown());
        } finally {
            StandInServer.call("POST", "/stand-in/cpf", "{\"required\":false}");
            StandInServer.acceptPayments(false);
        }
    }

    /** The signed-in rider, payments accepted, saves a card from the billing page (opened by its link); returns the card form. */
    private static Activity saveCardFromBilling() {
        StandInServer.signInStoredRider();
        StandInServer.acceptPayments(true);
        Activity billing = AppLauncher.open(AppLauncher.nextStarted(homeFrom(link("menu?page=billing_page")), Duration.ofSeconds(10)));
        // The page rebuilds its list with each account answer: the rider taps the button it shows until the form opens.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View add = billing.findViewById(R.id.add_card_button);
            if (add != null && add.isShown()) {
                Screen.tap(add);
            }
            return shadowOf(billing).peekNextStartedActivity() != null;
        }, Duration.ofSeconds(20)));
        Activity form = AppLauncher.open(shadowOf(billing).getNextStartedActivity());
        assertTrue(waitFor(() -> form.findViewById(R.id.custom_card_number_tv) != null
                && form.findViewById(R.id.custom_card_number_tv).isShown(), Duration.ofSeconds(20)));
        Screen.tap(Screen.scrollTo(HistoryAndPaymentJobsTest.fillCardForm(form).findViewById(R.id.btnSave)));
        return form;
    }

    // In kiosk mode the get-started button says that the service is not available.
    @Test
    public void kioskMode_getStartedSaysServiceNotAvailable() throws Exception {
        kioskBuild();
        Activity splash = AppLauncher.start();
        assertTrue(waitFor(() -> composeNode(splash.getWindow().getDecorView(),
                splash.getString(R.string.get_started)) != null, Duration.ofSeconds(20)));

        Screen.tap(splash.getWindow().getDecorView(), splash.getString(R.string.get_started));

        assertTrue(waitFor(() -> dialogShows(splash.getString(R.string.kiosk_mode_service_not_available, "support@maricopa.example")),
                Duration.ofSeconds(20)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // An idle kiosk session shows the countdown, and its end logs the rider out.
    @Test
    public void kioskMode_inactivityCountdownLogsOut() throws Exception {
        kioskBuild();
        StandInServer.signInStoredRider();
        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        // the kiosk's timeouts, as Leanplum's variables give them to the device: 1 s idle, 2 s countdown
        ABTestingRepository abTesting = new ABTestingRepository(RuntimeEnvironment.getApplication());
        abTesting.setABIntegerVariable("KioskInactivityTimeoutDuration", 1);
        abTesting.setABIntegerVariable("KioskCountdownDurationAfterInactivity", 2);
        Activity home = AppLauncher.open(next);

        String title = home.getString(R.string.kiosk_mode_inactivity_title);
        assertTrue("the countdown shows", waitFor(() -> dialogShows(title), Duration.ofSeconds(20)));
        Intent out = AppLauncher.nextStarted(home, Duration.ofSeconds(10));
        assertNotNull("the rider is logged out", out);
        assertEquals(SplashActivity.class.getName(), out.getComponent().getClassName());
    }

    // The seasonal theme is downloaded from the storage service and applies.
    @Test
    public void seasonalTheme_downloadedThemeApplies() throws Exception {
        long now = System.currentTimeMillis();
        String prefix = "android/themes/rider/1/";
        AmazonS3Client bucket = new AmazonS3Client(null);
        bucket.putObject("example-theme-bucket", prefix + "map_style.json", "[{\"featureType\":\"water\"}]");
        bucket.putObject("example-theme-bucket", prefix + "seasonal_config_live.json",
                "{\"version\":\"winter-" + now + "\",\"mapStyle\":\"" + prefix + "map_style.json\","
                        + "\"expirationDateRange\":{\"start\":" + (now - 60000) + ",\"end\":" + (now + 3600000) + "}}");
        themeFlag(true);

        openHome();
        assertTrue("the theme is ready", waitFor(() -> {
            SeasonalConfigEntity theme = SeasonalConfigRepository.getInstance().getSeasonalConfig();
            return theme != null && theme.isReady();
        }, Duration.ofSeconds(20)));

        // the next home screen applies it
        Activity home = openHome();
        assertEquals("[{\"featureType\":\"water\"}]", SeasonalConfigRepository.getInstance().getMapStyle(home));
    }

    // Error path: with no theme in the storage service nothing is applied.
    @Test
    public void seasonalTheme_missingThemeLeavesTheDefault() throws Exception {
        new AmazonS3Client(null).deleteObject("example-theme-bucket", "android/themes/rider/1/seasonal_config_live.json");
        themeFlag(true);
        Activity home = openHome();
        waitFor(() -> false, Duration.ofSeconds(2));
        assertFalse(home.getFileStreamPath("map_style.json").exists());
        assertNull(SeasonalConfigRepository.getInstance().getMapStyle(home));
    }

    /**
     * The A/B flag that turns the theme on, as Leanplum would deliver it to the device's A/B store.
     * The theme repository and the database manager are singletons that the host keeps from the
     * test that first built them; here they are this install's, as in a new process.
     */
    private static void themeFlag(boolean on) throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        ABTestingRepository abTesting = new ABTestingRepository(app);
        abTesting.setABBooleanVariable("enable_app_theme", on);
        Field database = ViaRiderDatabaseManager.class.getDeclaredField("ourInstance");
        database.setAccessible(true);
        database.set(null, null);
        SeasonalConfigRepository theme = SeasonalConfigRepository.getInstance();
        setField(theme, "mDao", ViaRiderDatabaseManager.getInstance(app).getDatabase().getSeasonalConfigDao());
        setField(theme, "mABTestingRepository", abTesting);
    }

    private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static Activity openHome() {
        StandInServer.signInStoredRider();
        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        return AppLauncher.open(next);
    }

    /** A deep link of the app's scheme, which the manifest routes to the launcher activity. */
    private static Intent link(String hostAndQuery) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "://" + hostAndQuery));
    }

    /** Starts the activity that takes the intent on a device, checking that it is the launcher. */
    private static Activity startWith(Intent intent) {
        if (intent.getData() != null) {
            ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull(intent.getDataString() + " has a taker", taker);
            assertEquals(SplashActivity.class.getName(), taker.activityInfo.name);
        }
        return AppLauncher.start(intent);
    }

    /** The home screen that the splash opens for the intent. */
    private static Activity homeFrom(Intent intent) {
        Activity splash = startWith(intent);
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull(intent + " opens home", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    private static ViaFirebaseMessagingService messagingService() {
        return Robolectric.buildService(ViaFirebaseMessagingService.class).create().get();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    /** The app's settings file with kiosk mode on, as a kiosk build holds it. */
    private static void kioskBuild() throws Exception {
        ObjectMapper json = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        ObjectNode settings = (ObjectNode) json.readTree(
                ResourceReader.readAssetAsString(RuntimeEnvironment.getApplication(), "config.json"));
        ((ObjectNode) settings.path("features").path("kiosk_mode")).put("enabled", true);
        setConfigurations(json.treeToValue(settings, PlatformConfigurations.class));
    }

    private static void setConfigurations(PlatformConfigurations configurations) throws ReflectiveOperationException {
        Field field = ConfigManager.class.getDeclaredField("configurations");
        field.setAccessible(true);
        field.set(null, configurations);
    }

    /** Whether a shown dialog holds a text (a view's or a Compose node's) that starts with the given one. */
    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && (startsWithText(root, text) || composeNode(root, text) != null)) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWithText(View root, String text) {
        if (root instanceof android.widget.TextView) {
            return ((android.widget.TextView) root).getText().toString().startsWith(text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (startsWithText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The Compose node under the view whose text starts with the given one (merged with its clickable parent). */
    private static SemanticsNode composeNode(View root, String text) {
        if (root instanceof RootForTest) {
            return composeNode(((RootForTest) root).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SemanticsNode found = composeNode(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode composeNode(SemanticsNode node, String text) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null) {
            for (AnnotatedString shown : texts) {
                if (shown.getText().startsWith(text)) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = composeNode(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

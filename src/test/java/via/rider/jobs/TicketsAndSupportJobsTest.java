package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.RemoteMessage;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import via.rider.activities.InboxActivity;
import via.rider.activities.MapActivity;
import via.rider.activities.concessions.ConcessionsActivity;
import via.rider.activities.support.SupportActionActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.activities.tickets.AddTicketActivity;
import via.rider.activities.tickets.NativeTicketsActivity;
import via.rider.activities.tickets.RemoteTicketsActivity;
import via.rider.activities.tickets.WebRemoteTicketsActivity;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.services.fcm.ViaFirebaseMessagingService;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.PhoneCamera;
import via.rider.testhost.PlayStoreInstall;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;

/**
 * The rider's tickets, adding and buying tickets, concessions, the help centre and its
 * support actions, help articles, e-mail support, the inbox (the pass screen is in PassJobsTest). Each starts at
 * the launcher with the data file's rider signed in and opens its screen from the home screen's side
 * menu (a tap on the item) or a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsAndSupportJobsTest {

    /** The rider's tickets show the ticket the server holds for them. */
    @Test
    public void ticketsShowTheRidersTickets() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        Activity tickets = openFromMenu(home, "My tickets", NativeTicketsActivity.class);

        await(() -> StandInServer.served("POST /account/rider/tickets/get", 200, before));
        com.fasterxml.jackson.databind.JsonNode held = riderCall("/account/rider/tickets/get");
        await(() -> shown(tickets, held.path("title").asText()));
        androidx.viewpager.widget.ViewPager pager = tickets.findViewById(ridewithvia.mts.maricopamet.R.id.ticketsViewPager);
        assertTrue(pager.isShown());
        assertEquals(held.path("ticket_data_list").size(), pager.getAdapter().getCount());
    }

    /** The tickets still show after the rider turns the phone (the screen and its ticket pages are built again). */
    @Test
    public void ticketsShowAfterThePhoneTurns() {
        Activity tickets = openFromMenu(openHome(), "My tickets", NativeTicketsActivity.class);
        String title = riderCall("/account/rider/tickets/get").path("title").asText();
        await(() -> shown(tickets, title));
        tickets.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(activity -> activity instanceof NativeTicketsActivity && activity != tickets).findFirst().orElse(null);
        assertNotNull("the tickets screen is built again", turned);
        await(() -> shown(turned, title));
    }

    /** The web tickets screen opens the page that the server names for the rider's tickets. */
    @Test
    public void webTicketsOpenTheServersPage() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        SideMenu.tap(home, "Web tickets");
        Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(10));
        assertTrue(StandInServer.served("POST /account/rider/webview/details", 200, before));
        assertNotNull("the web tickets screen opens", next);
        assertEquals(WebRemoteTicketsActivity.class.getName(), next.getComponent().getClassName());

        Activity web = AppLauncher.open(next);
        android.webkit.WebView page = web.findViewById(ridewithvia.mts.maricopamet.R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:8080/web/rider_tickets"));
    }

    /** The concessions list comes from the server, and turning one on saves it there. */
    @Test
    public void concessionTurnedOnIsSaved() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        Activity concessions = openFromMenu(home, "Concessions", ConcessionsActivity.class);
        await(() -> shown(concessions, "Senior (65+)"));
        assertTrue("the WAV switch is labelled", shown(concessions, "Wheelchair-accessible vehicle"));
        assertTrue(StandInServer.served("POST /account/rider/concessions/get", 200, before));

        View row = AppLauncher.findText(concessions.getWindow().getDecorView(), "Senior (65+)");
        while (row.findViewById(ridewithvia.mts.maricopamet.R.id.switchConcession) == null) {
            row = (View) row.getParent();
        }
        android.widget.Switch toggle = row.findViewById(ridewithvia.mts.maricopamet.R.id.switchConcession);
        Screen.tap(toggle);
        await(() -> dialogShows("Senior (65+) turned on"));
        assertTrue(StandInServer.served("POST /account/rider/concessions/set", 200, before));
        assertTrue(toggle.isChecked());
    }

    /**
     * A field too short: a concession that asks for an ID isn't sent until the ID is long enough;
     * once applied, the ID shows under the field's name.
     */
    @Test
    public void concessionWithShortIdIsNotSent() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        Activity concessions = openFromMenu(home, "Concessions", ConcessionsActivity.class);
        android.widget.EditText id = turnOnStudent(concessions);
        View apply = concessions.findViewById(ridewithvia.mts.maricopamet.R.id.btnSendDynamicConcessionsFields);
        id.setText("123");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isShown());
        assertTrue("Apply takes no tap until the ID is long enough", !apply.isClickable());
        id.setText("S123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isClickable());
        assertTrue(!StandInServer.served("POST /account/rider/concessions/set", 200, before));
        Screen.tap(Screen.scrollTo(apply));
        await(() -> dialogShows("Student turned on"));
        assertTrue("the ID shows under its name", shown(concessions, "Student ID") && shown(concessions, "S123456"));
    }

    /** The rider turns Student on and taps the ID field that opens: the field takes the focus and shows what the rider types. */
    @Test
    public void concessionFieldTakesTheTypedId() {
        MapActivity home = openHome();
        Activity concessions = openFromMenu(home, "Concessions", ConcessionsActivity.class);
        android.widget.EditText id = turnOnStudent(concessions);
        Screen.tap(Screen.scrollTo(id));
        assertTrue("the tapped field takes the focus", id.isFocused());
        Screen.type(id, "S123456");
        assertTrue("the field shows the typed ID", shown(concessions, "S123456"));
    }

    /** Taps the Student concession's switch; the student ID's field opens under it (the only one that asks for a field). */
    private static android.widget.EditText turnOnStudent(Activity concessions) {
        await(() -> shown(concessions, "Student"));
        View row = AppLauncher.findText(concessions.getWindow().getDecorView(), "Student");
        while (row.findViewById(ridewithvia.mts.maricopamet.R.id.switchConcession) == null) {
            row = (View) row.getParent();
        }
        Screen.tap(row.findViewById(ridewithvia.mts.maricopamet.R.id.switchConcession));
        await(() -> concessions.findViewById(ridewithvia.mts.maricopamet.R.id.etDynamicField) != null);
        return concessions.findViewById(ridewithvia.mts.maricopamet.R.id.etDynamicField);
    }

    /** The help centre lists the server's support actions; one opens its details screen. */
    @Test
    public void helpCenterOpensASupportAction() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        Activity support = openFromMenu(home, "Help center", SupportCenterActivity.class);
        Intent next = tapSupportRow(support, "Accessibility request");
        assertTrue(StandInServer.served("POST /account/rider/live_support/action_list/get", 200, before));
        assertTrue(StandInServer.served("POST /account/rider/live_support/action_view/get", 200, before));
        assertNotNull("the action's screen opens", next);
        assertEquals(SupportActionActivity.class.getName(), next.getComponent().getClassName());
        Activity action = AppLauncher.open(next);
        assertTrue("the toolbar names the action", shown(action, "Accessibility"));
        assertTrue(shown(action, "Need an accessible ride?"));
        Screen.tap(AppLauncher.findText(action.getWindow().getDecorView(), "Write to us"));
        Intent chooser = AppLauncher.nextStarted(action, Duration.ofSeconds(10));
        assertNotNull("the action writes to its address", chooser);
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("access@maricopa.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Typing in an existing ticket opens the server's add-ticket page. */
    @Test
    public void addTicketByTypingOpensTheServersPage() {
        Intent next = typeInTicket();
        assertNotNull("the add-ticket page opens", next);
        assertEquals(WebRemoteTicketsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(RemoteTicketsActivity.EXTRA_URL_TO_LOAD).startsWith("http://localhost:8080/web/add_ticket"));
    }

    /** The add-ticket page is asked for in the device's language (en-US here). */
    @Test
    public void addTicketPageComesInTheDevicesLanguage() {
        String url = typeInTicket().getStringExtra(RemoteTicketsActivity.EXTRA_URL_TO_LOAD);
        assertTrue(url, url.endsWith("/web/add_ticket?locale=en-US"));
    }

    /** From the side menu's Scan ticket the rider chooses to type the ticket in; what opens next. */
    private static Intent typeInTicket() {
        MapActivity home = openHome();
        int before = StandInServer.requests().size();
        Activity add = openFromMenu(home, "Scan ticket", AddTicketActivity.class);
        // (The camera permission's request is what a device shows over the scanner.)
        Intent permission = shadowOf(add).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permission.getAction());
        Screen.tap(AppLauncher.findText(add.getWindow().getDecorView(), add.getString(ridewithvia.mts.maricopamet.R.string.scan_ticket_enter_manually)));
        Intent next = AppLauncher.nextStarted(add, Duration.ofSeconds(10));
        assertTrue(StandInServer.served("POST /account/rider/webview/details", 200, before));
        return next;
    }

    /** A purchase link with its tickets buys them from the server once payment goes through. */
    @Test
    public void purchaseLinkBuysTheTickets() {
        StandInServer.acceptPayments(true);
        try {
            int before = StandInServer.requests().size();
            Activity web = openPurchaseLink();
            await(() -> StandInServer.served("POST /account/rider/tickets/purchase", 200, before));
            assertTrue(StandInServer.served("POST /account/rider/webview/details", 200, before));
            // The ticketing page gets the purchased tickets.
            android.webkit.WebView page = web.findViewById(ridewithvia.mts.maricopamet.R.id.webview);
            await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript: sendPurchaseResult("));
            assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("tickets"));
        } finally {
            StandInServer.acceptPayments(false);
        }
    }

    /** Refused: the payment doesn't go through; the screen says so. */
    @Test
    public void purchaseLinkUnpaidShowsTheError() {
        int before = StandInServer.requests().size();
        Activity web = openPurchaseLink();
        await(() -> StandInServer.served("POST /account/rider/tickets/purchase", 400, before));
        await(() -> dialogShows(web.getString(via.rider.infra.R.string.error_server)));
    }

    /** The help centre's questions open the help articles (the help desk SDK's screen). */
    @Test
    public void helpCenterQuestionsOpenTheArticles() {
        MapActivity home = openHome();
        Activity support = openFromMenu(home, "Help center", SupportCenterActivity.class);
        Intent next = tapSupportRow(support, "Frequently asked questions");
        assertNotNull("the help articles open", next);
        assertEquals(zendesk.support.guide.HelpCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppLauncher.open(next) instanceof zendesk.support.guide.HelpCenterActivity);
    }

    /** "Send us feedback" writes an e-mail to support with the app's logs attached. */
    @Test
    public void feedbackEmailCarriesTheLogs() {
        MapActivity home = openHome();
        Activity support = openFromMenu(home, "Help center", SupportCenterActivity.class);
        Intent chooser = tapSupportRow(support, "Send us feedback");
        assertNotNull("an e-mail app is offered", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@maricopa.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        android.net.Uri logs = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("the logs are attached", logs);
        assertTrue(logs.toString(), logs.toString().startsWith("content://ridewithvia.mts.maricopamet.fileprovider/"));
    }

    /**
     * Two pushes announce inbox messages; once the app syncs, the side menu counts them unread,
     * the inbox lists them, and opening one marks it read. (The inbox is the messaging SDK user's, whom
     * the analytics start sets: Play installs only.)
     */
    @Test
    @Config(shadows = PlayStoreInstall.class)
    public void inboxShowsItsMessages() {
        Map<String, String> push = new HashMap<>();
        push.put("inbox_message_id", "weekend-rides");
        push.put("push_title", "Weekend rides");
        push.put("lp_message", "Rides are free this weekend");
        // The push reaches the device before the rider opens the app.
        AppLauncher.startProcess();
        ViaFirebaseMessagingService device = Robolectric.buildService(ViaFirebaseMessagingService.class).create().get();
        device.onMessageReceived(new RemoteMessage(push));
        push.put("inbox_message_id", "late-buses");
        push.put("push_title", "Late buses");
        push.put("lp_message", "Route 3 runs late today");
        device.onMessageReceived(new RemoteMessage(push));
        MapActivity home = openHome();
        SideMenu.open(home);
        await(() -> shown(home, "Inbox (2)"));
        Activity inbox = openFromMenu(home, "Inbox (2)", InboxActivity.class);
        View screen = inbox.getWindow().getDecorView();
        await(() -> shown(inbox, "Weekend rides"));
        assertTrue(shown(inbox, "Rides are free this weekend"));
        assertTrue(!shown(inbox, inbox.getString(ridewithvia.mts.maricopamet.R.string.app_inbox_empty)));
        assertEquals(inbox.getColor(ridewithvia.mts.maricopamet.R.color.app_inbox_title_color), AppLauncher.findText(screen, "Weekend rides").getCurrentTextColor());

        Screen.tap(rowOf(AppLauncher.findText(screen, "Weekend rides")));
        int read = inbox.getColor(ridewithvia.mts.maricopamet.R.color.app_inbox_title_read_color);
        await(() -> AppLauncher.findText(screen, "Weekend rides").getCurrentTextColor() == read);
    }

    // The way there

    /** The purchase link of two single-ride tickets, as a web page hands it over, opened from the launcher. */
    private static Activity openPurchaseLink() {
        StandInServer.signInStoredRider();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "ridewithvia.mts.maricopamet://purchase?via_token=page-token&tickets=%7B%22single%22%3A2%7D"));
        List<Activity> opened = new ArrayList<>();
        opened.add(AppLauncher.start(link));
        for (int waited = 0; waited < 45_000; waited += 100) {
            for (Activity activity : new ArrayList<>(opened)) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && WebRemoteTicketsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return AppLauncher.open(next);
                } else if (next != null) {
                    opened.add(AppLauncher.open(next));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
        throw new AssertionError("the link opens the tickets screen");
    }

    private static MapActivity openHome() {
        return (MapActivity) AppLauncher.openSignedInHome();
    }

    /** Taps the side menu's item with the label, and opens the screen it starts. */
    private static Activity openFromMenu(MapActivity home, String item, Class<? extends Activity> expected) {
        SideMenu.tap(home, item);
        Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(10));
        assertNotNull(item + " opens a screen", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** The server's answer to the signed-in rider's own request (what the app should show). */
    private static com.fasterxml.jackson.databind.JsonNode riderCall(String path) {
        via.rider.frontend.entity.auth.WhoAmI who = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
        return StandInServer.call("POST", path, "{\"whos_asking\":{\"id\":" + who.getId() + ",\"auth_token\":\"" + who.getAuthToken() + "\"}}");
    }

    private static void await(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 100) {
            assertTrue("waited 15 s", waited < 15_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
    }

    private static boolean shown(Activity activity, String text) {
        return AppLauncher.findText(activity.getWindow().getDecorView(), text) != null;
    }

    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppLauncher.findText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the help centre's row with the title (again while nothing opens); the screen that it starts. */
    private static Intent tapSupportRow(Activity support, String title) {
        Screen.tapUntil(support.getWindow().getDecorView(), title, () -> shadowOf(support).peekNextStartedActivity() != null);
        return shadowOf(support).getNextStartedActivity();
    }

    /** The list row (the clickable view) that holds the text. */
    private static View rowOf(TextView text) {
        assertNotNull(text);
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The rider holds a ticket's QR code up to the camera; the server adds it, and the rider's tickets open. */
    @Test
    public void addTicketByScanningIt() {
        Activity add = openScanner();
        int before = StandInServer.requests().size();
        int owned = riderCall("/account/rider/tickets/get").path("ticket_data_list").size();
        holdUp("SINGLE-2041");
        await(() -> dialogShows("Single ride is now in your tickets"));
        assertTrue(StandInServer.served("POST /account/rider/tickets/add/existing", 200, before));
        assertEquals(owned + 1, riderCall("/account/rider/tickets/get").path("ticket_data_list").size());

        tapInDialog("Single ride is now in your tickets", "OK");
        Intent next = AppLauncher.nextStarted(add, Duration.ofSeconds(10));
        assertNotNull("the rider's tickets open", next);
        assertEquals(WebRemoteTicketsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(RemoteTicketsActivity.EXTRA_URL_TO_LOAD).startsWith("http://localhost:8080/web/rider_tickets"));
    }

    /** Refused: the server knows no ticket by the scanned code; the screen says so, and the scanner scans again. */
    @Test
    public void scannedCodeThatIsNoTicketIsRefused() {
        openScanner();
        holdUp("BUS-99");
        await(() -> dialogShows("The code BUS-99 is not a ticket of this service"));
        tapInDialog("The code BUS-99 is not a ticket of this service", "OK");
        holdUp("DAY-7");
        await(() -> dialogShows("Day pass is now in your tickets"));
    }

    private PhoneCamera camera;

    @org.junit.After
    public void removeCamera() {
        PhoneCamera.remove();
    }

    /** The add-ticket screen from the side menu, on a phone with a camera that the rider lets the app use. */
    private Activity openScanner() {
        camera = PhoneCamera.install();
        MapActivity home = openHome();
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity add = openFromMenu(home, "Scan ticket", AddTicketActivity.class);
        assertTrue(add.findViewById(ridewithvia.mts.maricopamet.R.id.qrScanView).isShown());
        return add;
    }

    /** Holds the code up to the camera until the scanner has read it (it lets the camera go). */
    private void holdUp(String code) {
        assertTrue("the camera is bound", camera.frameOf(code));
        await(() -> !camera.frameOf(code));
    }

    /** Taps the button of the dialog that shows the message. */
    private static void tapInDialog(String message, String button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View shown = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && AppLauncher.findText(shown, message) != null) {
                Screen.tap(AppLauncher.findText(shown, button));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + message);
    }
}

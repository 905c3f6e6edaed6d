package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.graphics.ColorUtils;


import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.activities.MapActivityKt;
import via.rider.activities.support.SupportActionActivity;
import via.rider.dialog.RateYourRideAndTippingDialog;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.Screen;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;

/**
 * A signed-in rider with a ride booked on the server starts the app; the heartbeat
 * brings the ride, follows it and what comes after it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BookedRideJobsTest {
    static {
        // The compose rule's clock drives the screens' frames (the home screen animates without end).
        kotlinx.coroutines.test.TestScopeKt.setCatchNonTestRelatedExceptions(false);
    }

    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** Maricopa City Hall to Central Arizona College (2.5 km, a five-minute trip). */
    private static final String FROM = "{\"lat\":33.0563,\"lng\":-112.0467,\"description\":\"Maricopa City Hall\"}";
    /** Where an intermodal ride's bus leaves for the pick-up (3 km away). */
    private static final String BUS = "{\"lat\":33.0400,\"lng\":-112.0200,\"description\":\"Maricopa Transit Center\"}";
    private static final String TO = "{\"lat\":33.0786,\"lng\":-112.0496,\"description\":\"Central Arizona College\"}";

    @After
    public void endRides() {
        StandInServer.acceptPayments(false);
        StandInServer.call("POST", "/stand-in/rides/end", "{}");
        // The screens end as the app's process would, and their compositions let go of the app's flows.
        AppLauncher.finishOpened();
        await(() -> false, Duration.ofMillis(500));
    }

    /** The test's own booking on the stand-in: the signed-in rider's ride, pick-up due in the minutes. */
    private static long bookRide(long riderId, double minutesToPickup) {
        return bookRide(riderId, minutesToPickup, "");
    }

    /** The same with more of the booking's fields (",\"name\":value..."). */
    private static long bookRide(long riderId, double minutesToPickup, String more) {
        return StandInServer.call("POST", "/stand-in/ride", "{\"rider_id\":" + riderId + ",\"origin\":" + FROM
                + ",\"destination\":" + TO + ",\"minutes_to_pickup\":" + minutesToPickup + more + "}").path("ride_id").asLong();
    }

    /** Lets the minutes pass for the ride on the stand-in. */
    private static void pass(long rideId, double minutes) {
        StandInServer.call("POST", "/stand-in/ride/clock", "{\"ride_id\":" + rideId + ",\"minutes\":" + minutes + "}");
    }

    private static HeartbeatInfo heartbeat() {
        return AppEntryPoint.Companion.getInstance().getHeartBeatRepository().getState();
    }

    /**
     * Idles the main looper and lets the screens' frames pass (the compose rule's clock), waiting in
     * real time for the heartbeat's polls (sent from another thread), until the condition holds.
     */
    private boolean await(BooleanSupplier condition, Duration within) {
        long until = System.currentTimeMillis() + within.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            compose.getMainClock().advanceTimeBy(100, false);
            AppLauncher.pause(50);
        }
        return true;
    }

    /** The shown Compose node under the view whose text contains the given text, or null. */
    private static SemanticsNode composeText(View root, String text) {
        if (root instanceof RootForTest && root.isShown()) {
            SemanticsNode found = find(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (found != null) {
                return found;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SemanticsNode found = composeText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last node (in drawing order: a measured copy of content comes before the placed one) with the text. */
    private static SemanticsNode find(SemanticsNode node, String text) {
        for (int i = node.getChildren().size() - 1; i >= 0; i--) {
            SemanticsNode found = find(node.getChildren().get(i), text);
            if (found != null) {
                return found;
            }
        }
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        String description = String.valueOf(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null));
        if (description.contains(text)) {
            return node;
        }
        for (AnnotatedString shown : texts == null ? List.<AnnotatedString>of() : texts) {
            if (shown.getText().contains(text)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Touches the placed Compose node that shows the text (a drawer's content is also composed once
     * off screen to be measured, so the text may stand twice), as a finger does, once it stands still
     * (a sheet or drawer may still be sliding in).
     */
    private void tapText(View root, String text) {
        SemanticsNode[] placed = new SemanticsNode[1];
        androidx.compose.ui.geometry.Rect[] seen = new androidx.compose.ui.geometry.Rect[1];
        assertTrue("\"" + text + "\" stands on the window", await(() -> {
            List<SemanticsNode> found = new java.util.ArrayList<>();
            findAll(root, text, found);
            placed[0] = null;
            for (int i = found.size() - 1; i >= 0 && placed[0] == null; i--) {
                placed[0] = onWindow(root, found.get(i)) ? found.get(i) : null;
            }
            boolean still = placed[0] != null && placed[0].getBoundsInWindow().equals(seen[0]);
            seen[0] = placed[0] == null ? null : placed[0].getBoundsInWindow();
            return still;
        }, Duration.ofSeconds(5)));
        touch(root, placed[0]);
    }

    /** Whether the node is placed, with a size, its centre on the window. */
    private static boolean onWindow(View root, SemanticsNode node) {
        androidx.compose.ui.geometry.Rect bounds = node.getBoundsInWindow();
        View window = root.getRootView();
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        return node.getLayoutInfo().isPlaced() && bounds.getWidth() > 0 && bounds.getHeight() > 0
                && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight();
    }

    /** A finger's touch at the centre of the node, through its window. */
    private static void touch(View root, SemanticsNode node) {
        Screen.tap(root, node, String.valueOf(node));
        // The finger lifts before it touches again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Touches the Compose node on screen described exactly so, as a finger does (a chip that keeps only
     * its label in its semantics takes touches, not accessibility clicks).
     */
    private static boolean touchDescribed(View root, String description) {
        if (root instanceof RootForTest && root.isShown()) {
            List<SemanticsNode> nodes = new java.util.ArrayList<>();
            findAll(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), "", nodes);
            for (int i = nodes.size() - 1; i >= 0; i--) {
                List<String> described = nodes.get(i).getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
                if (List.of(description).equals(described) && onWindow(root, nodes.get(i))) {
                    touch(root, nodes.get(i));
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (touchDescribed(((ViewGroup) root).getChildAt(i), description)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void findAll(View root, String text, List<SemanticsNode> found) {
        if (root instanceof RootForTest && root.isShown()) {
            findAll(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), text, found);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
    }

    private static void findAll(SemanticsNode node, String text, List<SemanticsNode> found) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        String description = String.valueOf(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null));
        boolean shows = description.contains(text);
        for (AnnotatedString shown : texts == null ? List.<AnnotatedString>of() : texts) {
            shows |= shown.getText().contains(text);
        }
        if (shows) {
            found.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            findAll(child, text, found);
        }
    }

    /** The texts that the window shows, for a failing test's message. */
    private static String texts(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof RootForTest && root.isShown()) {
            collect(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), all);
        } else if (root instanceof TextView && root.isShown()) {
            all.append('|').append(((TextView) root).getText());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void collect(SemanticsNode node, StringBuilder all) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        for (AnnotatedString shown : texts == null ? List.<AnnotatedString>of() : texts) {
            all.append('|').append(shown.getText());
        }
        Object description = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (description != null) {
            all.append("|cd:").append(description);
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, all);
        }
    }

    /** The shown window (a dialog's, else the activity's) whose Compose or view content has the text, or null. */
    private static View windowWith(Activity activity, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && (composeText(root, text) != null || AppLauncher.findText(root, text) != null)) {
                return root;
            }
        }
        View root = activity.getWindow().getDecorView();
        return composeText(root, text) != null || AppLauncher.findText(root, text) != null ? root : null;
    }

    /** The texts of the shown dialogs and the activity, for a failing test's message. */
    private static String shownTexts(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                all.append(" [dialog] ").append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return all.append(" [activity] ").append(texts(activity.getWindow().getDecorView())).toString();
    }

    /** Waits for the text on a shown window and taps it. */
    private void tapWhenShown(Activity activity, String text) {
        assertTrue("\"" + text + "\" shows: " + shownTexts(activity),
                await(() -> windowWith(activity, text) != null, Duration.ofSeconds(10)));
        View window = windowWith(activity, text);
        TextView view = AppLauncher.findText(window, text);
        if (view != null) {
            Screen.tap(view);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            tapText(window, text);
        }
    }

    /** Opens the followed ride's options in the ride details drawer. */
    private void openRideOptions(Activity home) {
        View window = home.getWindow().getDecorView();
        assertTrue("the ride details show: " + texts(window), await(() -> composeText(window, "AZ") != null, Duration.ofSeconds(15)));
        // The drawer's content is placed a moment after it is first measured: tap until the options open.
        String cancel = home.getString(R.string.option_cancel_ride);
        for (int attempt = 0; attempt < 4 && windowWith(home, cancel) == null; attempt++) {
            tapText(window, home.getString(R.string.featc_button_options));
            await(() -> windowWith(home, cancel) != null, Duration.ofSeconds(3));
        }
    }

    /** Starts the app for a signed-in rider with a booked ride and opens the home screen. */
    private static Activity homeWithRide(long rideId) {
        PlayServicesMaps.initialize();
        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    @Test
    public void heartbeatBringsTheBookedRideAndMovesItOn() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = bookRide(riderId, 5);
        int before = StandInServer.requests().size();

        Activity home = homeWithRide(rideId);
        assertTrue(StandInServer.served("POST /ops/rider/heartbeat", 200, before));
        assertTrue("the app keeps the ride that the heartbeat reports", await(
                () -> Long.valueOf(rideId).equals(heartbeat().getRideId()) && heartbeat().getRideDetailsStatus() == RideStatus.ACCEPTED,
                Duration.ofSeconds(5)));
        View window = home.getWindow().getDecorView();
        assertTrue("the home screen follows the ride: " + texts(window),
                await(() -> composeText(window, "AZ 4821") != null || composeText(window, "AZ 7730") != null, Duration.ofSeconds(15)));

        pass(rideId, 5);
        assertTrue("the rider is on board", await(() -> heartbeat().getRideDetailsStatus() == RideStatus.BOARDED, Duration.ofSeconds(15)));
        pass(rideId, 10);
        assertTrue("the ride is completed and waits for its rating", await(
                () -> Long.valueOf(rideId).equals(heartbeat().getFeedbackRide()), Duration.ofSeconds(15)));
    }

    @Test
    public void followTheBookedTrip() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = bookRide(riderId, 5);
        Activity home = homeWithRide(rideId);

        View window = home.getWindow().getDecorView();
        assertTrue("the ride details show: " + texts(window), await(() -> composeText(window, "AZ") != null, Duration.ofSeconds(15)));
        String vehicle = heartbeat().getRideInfo().getVanInfo().getVanModel();
        String plate = heartbeat().getRideInfo().getVanInfo().getPlateNumber();
        for (String shown : new String[] {"5 min", vehicle, plate, "Maricopa City Hall", "Central Arizona College"}) {
            assertNotNull(shown + " shows: " + texts(window), composeText(window, shown));
        }
        // The vehicle's route from the server: by the pick-up to the drop-off, drawn on the map.
        PlayServicesMaps.loadMap(home);
        com.google.android.gms.maps.model.LatLng pickup = new com.google.android.gms.maps.model.LatLng(33.0563, -112.0467);
        com.google.android.gms.maps.model.LatLng dropoff = new com.google.android.gms.maps.model.LatLng(33.0786, -112.0496);
        assertTrue("the vehicle's route shows: " + PlayServicesMaps.polylines(), await(() -> PlayServicesMaps.polylines().stream()
                .anyMatch(line -> line.getPoints().contains(pickup) && dropoff.equals(line.getPoints().get(line.getPoints().size() - 1))), Duration.ofSeconds(15)));
    }

    /** The shown rating dialog, once the map screen shows it. */
    private RateYourRideAndTippingDialog ratingDialog(Activity home) {
        PlayServicesMaps.loadMap(home);
        RateYourRideAndTippingDialog[] shown = new RateYourRideAndTippingDialog[1];
        assertTrue("the rating form shows: " + shownTexts(home), await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof RateYourRideAndTippingDialog && dialog.isShowing()) {
                    shown[0] = (RateYourRideAndTippingDialog) dialog;
                }
            }
            return shown[0] != null;
        }, Duration.ofSeconds(20)));
        return shown[0];
    }

    /** What the server keeps of the ride. */
    private static com.fasterxml.jackson.databind.JsonNode rideOnServer(long rideId) {
        return StandInServer.call("POST", "/stand-in/ride/get", "{\"ride_id\":" + rideId + "}");
    }

    /** Rates the completed ride with the stars (and the tip choice, if any) on the shown rating form and submits it. */
    private RateYourRideAndTippingDialog rate(Activity home, int starId, String tip) {
        RateYourRideAndTippingDialog dialog = ratingDialog(home);
        View window = dialog.getWindow().getDecorView();
        if (tip != null) {
            Screen.tap(window, tip);
        }
        Screen.tap(dialog.findViewById(starId));
        // The form slides on to its second step, which asks about the ride.
        assertTrue("the second step shows: " + texts(window), await(() -> !Screen.shows(window, "How was your ride?"), Duration.ofSeconds(5)));
        Screen.tap(window, home.getString(R.string.submit));
        return dialog;
    }

    /** The completed ride's rating form (the server's); five stars and the 15% tip, paid, reach the server. */
    @Test
    public void completedRideIsRatedWithATip() {
        long rideId = bookRide(StandInServer.signInStoredRider(), -20);
        StandInServer.acceptPayments(true);
        RateYourRideAndTippingDialog dialog = rate(homeWithRide(rideId), R.id.ivRateFive, "15%");
        assertTrue("the rating and the tip reach the server: " + rideOnServer(rideId), await(
                () -> rideOnServer(rideId).path("rating").asInt() == 5 && rideOnServer(rideId).path("tip_cents").asInt() == 67, Duration.ofSeconds(10)));
        assertTrue("the form closes", await(() -> !dialog.isShowing(), Duration.ofSeconds(5)));
    }

    /** "Other" and a typed amount: the OK beside it shows its blue ground, its word readable on it; the tip reaches the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the OK button is drawn to read its colours
    public void customTipIsTypedAndConfirmed() {
        long rideId = bookRide(StandInServer.signInStoredRider(), -20);
        StandInServer.acceptPayments(true);
        Activity home = homeWithRide(rideId);
        RateYourRideAndTippingDialog dialog = ratingDialog(home);
        Screen.tap(dialog.getWindow().getDecorView(), "Other");
        Screen.type(dialog.findViewById(R.id.etCustomTip), "300");
        Button ok = dialog.findViewById(R.id.customTipOkBtn);
        Bitmap shown = Bitmap.createBitmap(ok.getWidth(), ok.getHeight(), Bitmap.Config.ARGB_8888);
        ok.draw(new Canvas(shown));
        Bitmap blue = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Drawable drawable = home.getDrawable(R.drawable.custom_tip_ok_btn);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(blue));
        int ground = shown.getPixel(2, ok.getHeight() / 2);
        assertEquals("the OK shows custom_tip_ok_btn", Integer.toHexString(blue.getPixel(0, 0)), Integer.toHexString(ground));
        assertTrue("the OK's word reads on it", ColorUtils.calculateContrast(ok.getCurrentTextColor(), ground) >= 4.5);
        Screen.tap(ok);
        rate(home, R.id.ivRateFive, null);
        assertTrue("the custom tip reaches the server: " + rideOnServer(rideId), await(
                () -> rideOnServer(rideId).path("tip_cents").asInt() == 300, Duration.ofSeconds(10)));
    }

    /** Unpaid, the tip is refused and the server's reason shows; the rating is kept. */
    @Test
    public void refusedTipShowsTheReason() {
        long rideId = bookRide(StandInServer.signInStoredRider(), -20);
        Activity home = homeWithRide(rideId);
        rate(home, R.id.ivRateFive, "15%");
        assertTrue("the refusal shows: " + shownTexts(home), await(() -> windowWith(home, "The tip could not be charged") != null, Duration.ofSeconds(10)));
        assertEquals(5, rideOnServer(rideId).path("rating").asInt());
        assertTrue(rideOnServer(rideId).path("tip_cents").isNull());
    }

    /** After a low rating the server's options show; the one picked reaches the server as the explanation. */
    @Test
    public void lowRatingExplainsWhatWentWrong() {
        long rideId = bookRide(StandInServer.signInStoredRider(), -20);
        Activity home = homeWithRide(rideId);
        rate(home, R.id.ivRateTwo, null);
        tapWhenShown(home, "The driver was late");
        assertTrue("the explanation reaches the server: " + rideOnServer(rideId), await(
                () -> "The driver was late".equals(rideOnServer(rideId).path("explanation").asText()), Duration.ofSeconds(10)));
        assertEquals(2, rideOnServer(rideId).path("rating").asInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp") // the ride card's options lie below the default 470dp screen
    public void cancelTheBookedRideWithTheFeeThatTheServerNames() {
        long riderId = StandInServer.signInStoredRider();
        // The driver arrives two minutes before the pick-up: cancelling now costs half the ride's price.
        long rideId = bookRide(riderId, 1);
        int before = StandInServer.requests().size();
        Activity home = homeWithRide(rideId);

        openRideOptions(home);
        int half = heartbeat().getRideInfo().getRideCost() / 2;
        String fee = String.format("$%d.%02d", half / 100, half % 100);
        tapWhenShown(home, home.getString(R.string.option_cancel_ride));
        assertTrue(await(() -> StandInServer.served("POST /ops/rider/ride/cancel/fee", 200, before), Duration.ofSeconds(10)));
        tapWhenShown(home, "My plans changed"); // the city asks why (data.json's flexity configuration)
        assertTrue("the fee shows: " + shownTexts(home), await(
                () -> windowWith(home, "Your driver has arrived: cancelling costs " + fee) != null, Duration.ofSeconds(10)));
        tapWhenShown(home, home.getString(R.string.cancel_ride_for_fee, fee));
        assertTrue("the cancel reaches the server", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/cancel", 200, before), Duration.ofSeconds(10)));
        assertEquals("My plans changed", rideOnServer(rideId).path("cancellation_reason").asText());
        // The next regular heartbeat no longer reports the ride: the screen says it is cancelled.
        String cancelled = home.getString(R.string.single_ride_cancellation_complete_message);
        assertTrue("the cancel shows: " + shownTexts(home), await(() -> windowWith(home, cancelled) != null, Duration.ofSeconds(25)));
    }

    /** Opens the passengers dialog from the ride card's passenger count and adds an adult. */
    private void addAnAdult(Activity home, int riding) {
        View window = home.getWindow().getDecorView();
        assertTrue("the ride details show: " + texts(window), await(() -> composeText(window, "AZ") != null, Duration.ofSeconds(15)));
        assertTrue("the passenger count can be touched", touchDescribed(window, String.valueOf(riding)));
        tapWhenShown(home, "Add Adult");
    }

    /**
     * The ride card's passenger count opens the passengers dialog (the card runs below the
     * default 470dp screen, so a phone-sized one); the dialog starts at the ride's two adults, one more
     * is priced by the server, and once confirmed the ride carries three passengers and the screen says so.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void passengerCountChangesWhileWaiting() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10, ",\"passengers\":2");
        Activity home = homeWithRide(rideId);
        addAnAdult(home, 2);
        tapWhenShown(home, home.getString(R.string.passengersUpdateButtonTitle));
        int forThree = rideOnServer(rideId).path("price_cents").asInt() / 2 * 3;
        assertTrue("the server's price for three shows before the rider confirms: " + shownTexts(home), await(
                () -> windowWith(home, String.format("$%d.%02d", forThree / 100, forThree % 100)) != null, Duration.ofSeconds(10)));
        tapWhenShown(home, home.getString(R.string.passengersChangeConfirmationButtonTitle));
        assertTrue("the ride carries three passengers", await(() -> rideOnServer(rideId).path("passengers").asInt() == 3, Duration.ofSeconds(10)));
        String changed = home.getString(R.string.acceptedRideSuccessChangePassengersCountToastMessage);
        assertTrue("the change shows: " + shownTexts(home), await(() -> windowWith(home, changed) != null, Duration.ofSeconds(20)));
    }

    /** Once the rider is on board the server refuses the change, and the screen says something went wrong. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void passengerChangeRefusedOnBoard() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10);
        Activity home = homeWithRide(rideId);
        addAnAdult(home, 1);
        pass(rideId, 10);
        tapWhenShown(home, home.getString(R.string.passengersUpdateButtonTitle));
        String refused = home.getString(via.rider.infra.R.string.error_server);
        assertTrue("the refusal shows: " + shownTexts(home), await(() -> windowWith(home, refused) != null, Duration.ofSeconds(10)));
        assertEquals(1, rideOnServer(rideId).path("passengers").asInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp") // the ride card's options lie below the default 470dp screen
    public void bookedRideIsShared() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = bookRide(riderId, 10);
        Activity home = homeWithRide(rideId);

        openRideOptions(home);
        tapWhenShown(home, home.getString(R.string.share_my_ride_button));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull("the share sheet opens", chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = String.valueOf((share != null ? share : chooser).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue("the shared text carries the ride: " + text, text.contains("AZ"));
    }

    /** Opens the help centre from the side menu and taps the server's "Call your driver" action (again while nothing opens). */
    private Activity callYourDriver(Activity home) {
        SideMenu.tap(home, "Help center");
        Activity support = AppLauncher.open(AppLauncher.nextStarted(home, Duration.ofSeconds(10)));
        int dialogs = ShadowDialog.getShownDialogs().size();
        Screen.tapUntil(support.getWindow().getDecorView(), "Call your driver",
                () -> shadowOf(support).peekNextStartedActivity() != null || ShadowDialog.getShownDialogs().size() > dialogs);
        return support;
    }

    /** The help centre's call action for the booked ride dials the driver that the server named. */
    @Test
    public void helpCentreCallsTheDriver() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10);
        Activity home = homeWithRide(rideId);
        assertTrue(await(() -> heartbeat().getRideInfo() != null, Duration.ofSeconds(10)));
        String phone = heartbeat().getRideInfo().getDriverInfo().getContact().getPhone();
        Intent next = AppLauncher.nextStarted(callYourDriver(home), Duration.ofSeconds(10));
        assertEquals(SupportActionActivity.class.getName(), next.getComponent().getClassName());
        Activity action = AppLauncher.open(next);
        Screen.tap(action.getWindow().getDecorView(), "Call the driver");
        // The rider doesn't let the app place calls: the dialer opens with the number.
        Screen.answerPermissionPrompt(action, false);
        Intent dial = shadowOf(action).getNextStartedActivity();
        assertNotNull("the dialer opens", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** Once the ride has ended the server refuses the call action, and its reason shows. */
    @Test
    public void callDriverRefusedOnceTheRideEnded() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10);
        Activity home = homeWithRide(rideId);
        StandInServer.call("POST", "/stand-in/rides/end", "{}");
        Activity support = callYourDriver(home);
        String refused = "Your ride has ended: its driver can't be called";
        assertTrue("the refusal shows: " + shownTexts(support), await(() -> windowWith(support, refused) != null, Duration.ofSeconds(10)));
    }

    /** Opens the intermodal trip from the home screen's banner and the I'm-late options of the walk to the ride. */
    private Activity lateOptions(long rideId) {
        Activity home = homeWithRide(rideId);
        PlayServicesMaps.loadMap(home);
        tapWhenShown(home, "Bus to Maricopa City Hall, then your ride");
        String late = home.getString(R.string.feata_trip_route_im_late);
        assertTrue("the walk to the ride offers I'm late: " + shownTexts(home), await(() -> windowWith(home, late) != null, Duration.ofSeconds(20)));
        tapWhenShown(home, late);
        return home;
    }

    /**
     * An intermodal trip (a bus, a walk, then the booked ride, whose driver is not assigned
     * yet): the home screen's banner opens the trip, the late rider opens the I'm-late options of the
     * walk to the ride and cancels; the cancel reaches the server as the late rider's.
     */
    @Test
    public void lateRiderCancelsTheRideLeg() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10, ",\"first_leg\":" + BUS);
        Activity home = lateOptions(rideId);
        tapWhenShown(home, home.getString(R.string.option_cancel_ride));
        tapWhenShown(home, home.getString(R.string.cancel_ride_yes));
        assertTrue("the cancel reaches the server: " + rideOnServer(rideId), await(
                () -> "InterModal_2nd_leg_Rider_is_late".equals(rideOnServer(rideId).path("cancellation_reason").asText()), Duration.ofSeconds(10)));
        assertEquals("CANCELLED", rideOnServer(rideId).path("status").asText());
    }

    /**
     * The late rider books a different ride instead: picks a new pick-up time and confirms;
     * the ride is cancelled as the late rider's and the booking flow opens for the new ride.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp") // "Book new ride" doesn't stand on the default 470dp screen
    public void lateRiderBooksADifferentRide() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10, ",\"first_leg\":" + BUS);
        Activity home = lateOptions(rideId);
        tapWhenShown(home, home.getString(R.string.book_a_different_ride));
        tapWhenShown(home, home.getString(R.string.book_new_ride));
        tapWhenShown(home, home.getString(R.string.okay_book_new_ride));
        assertTrue("the cancel reaches the server: " + rideOnServer(rideId), await(
                () -> "InterModal_2nd_leg_Rider_is_late".equals(rideOnServer(rideId).path("cancellation_reason").asText()), Duration.ofSeconds(10)));
        // The booking flow starts again (from the home screen's pick-up and drop-off: nothing sets the ride's there).
        assertTrue("the booking flow opens", await(() -> TripStateMachine.getInstance().getState() instanceof PrescheduleState, Duration.ofSeconds(10)));
    }

    /**
     * The late rider's different ride goes to the trip's drop-off: the new ride's details name
     * the ride's drop-off, not the bus stop that the ride starts from.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void lateRidersDifferentRideGoesToTheTripsDropOff() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 10, ",\"first_leg\":" + BUS);
        Activity home = lateOptions(rideId);
        tapWhenShown(home, home.getString(R.string.book_a_different_ride));
        String details = home.getString(R.string.set_pickup_time);
        assertTrue("the new ride's details show: " + shownTexts(home), await(() -> windowWith(home, details) != null, Duration.ofSeconds(10)));
        // The details' chip names the pick-up, then the drop-off.
        String shown = texts(windowWith(home, details));
        assertTrue("the new ride goes from the bus stop to the trip's drop-off: " + shown,
                shown.contains("|" + home.getString(R.string.ride_details) + "|Bus stop by Maricopa City Hall|Central Arizona College|"));
    }

    /**
     * An intermodal trip (a bus, a walk, then the ride) whose ride has its driver: the ride
     * details drawer shows the trip's legs, the bus line and the walk to the ride.
     */
    @Test
    public void assignedIntermodalRideShowsItsLegs() {
        long rideId = bookRide(StandInServer.signInStoredRider(), 4, ",\"first_leg\":" + BUS);
        View window = homeWithRide(rideId).getWindow().getDecorView();
        assertTrue("the trip's legs show: " + texts(window), await(
                () -> composeText(window, "Route 1") != null && composeText(window, "2 min walk") != null, Duration.ofSeconds(20)));
    }
}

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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.activities.MapActivityKt;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.StandInServer;

/**
 * Jobs 25-33 and 62: a signed-in rider with a ride booked on the server starts the app; the heartbeat
 * brings the ride, follows it and what comes after it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookedRideJobsTest {
    /** Maricopa City Hall to Central Arizona College (2.5 km: $4.50, a five-minute trip). */
    private static final String FROM = "{\"lat\":33.0563,\"lng\":-112.0467,\"description\":\"Maricopa City Hall\"}";
    private static final String TO = "{\"lat\":33.0786,\"lng\":-112.0496,\"description\":\"Central Arizona College\"}";

    /** The test's own booking on the stand-in: the signed-in rider's ride, pick-up due in the minutes. */
    private static long bookRide(long riderId, double minutesToPickup) {
        return StandInServer.call("POST", "/stand-in/ride", "{\"rider_id\":" + riderId + ",\"origin\":" + FROM
                + ",\"destination\":" + TO + ",\"minutes_to_pickup\":" + minutesToPickup + "}").path("ride_id").asLong();
    }

    /** Lets the minutes pass for the ride on the stand-in. */
    private static void pass(long rideId, double minutes) {
        StandInServer.call("POST", "/stand-in/ride/clock", "{\"ride_id\":" + rideId + ",\"minutes\":" + minutes + "}");
    }

    private static HeartbeatInfo heartbeat() {
        return AppEntryPoint.Companion.getInstance().getHeartBeatRepository().getState();
    }

    /** Idles the main looper, waiting in real time for the heartbeat's polls, until the condition holds. */
    private static boolean await(BooleanSupplier condition, Duration within) {
        long until = System.currentTimeMillis() + within.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    private static SemanticsNode find(SemanticsNode node, String text) {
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
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the Compose node that shows the text (or the clickable node around it). */
    private static void tapText(View root, String text) {
        SemanticsNode node = composeText(root, text);
        assertNotNull("\"" + text + "\" is shown", node);
        while (node != null && !node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        assertNotNull("\"" + text + "\" can be tapped", node);
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The dialog shown now that holds the view, or null. */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Rates the completed ride in the rating dialog with the stars and submits it. */
    private static void rate(Dialog rating, int stars) {
        int[] ids = {R.id.ivRateOne, R.id.ivRateTwo, R.id.ivRateThree, R.id.ivRateFour, R.id.ivRateFive};
        rating.findViewById(R.id.ride_rating).findViewById(ids[stars - 1]).performClick();
        rating.findViewById(R.id.btnSubmitFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second screen carries the stars over; submitting it sends the rating.
        rating.findViewById(R.id.btnSubmitFeedback).performClick();
    }

    /** Starts the app for a signed-in rider with a booked ride and opens the home screen. */
    private static Activity homeWithRide(long rideId) {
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
    public void rateTheCompletedRide() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = bookRide(riderId, -20);
        int before = StandInServer.requests().size();

        homeWithRide(rideId);
        assertTrue("the rating dialog shows", await(() -> shownDialogWith(R.id.btnSubmitFeedback) != null, Duration.ofSeconds(10)));
        Dialog rating = shownDialogWith(R.id.btnSubmitFeedback);
        assertEquals("How was your ride?", ((TextView) rating.findViewById(R.id.tvRateRideTitle)).getText().toString());
        assertTrue(StandInServer.served("POST /ops/rider/ride/post_ride_data/get", 200, before));

        rate(rating, 5);
        assertTrue("the rating reaches the server", await(() -> StandInServer.served("POST /ops/rider/ride/feedback", 200, before), Duration.ofSeconds(10)));
        assertTrue("the rating dialog closes", await(() -> !rating.isShowing(), Duration.ofSeconds(5)));
    }

    @Test
    public void explainWhatWentWrong() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = bookRide(riderId, -20);
        int before = StandInServer.requests().size();

        homeWithRide(rideId);
        assertTrue(await(() -> shownDialogWith(R.id.btnSubmitFeedback) != null, Duration.ofSeconds(10)));
        rate(shownDialogWith(R.id.btnSubmitFeedback), 2);

        assertTrue("the app asks what went wrong", await(() -> shownDialogWith(R.id.lvSuggestions) != null, Duration.ofSeconds(10)));
        Dialog suggestions = shownDialogWith(R.id.lvSuggestions);
        ListView list = suggestions.findViewById(R.id.lvSuggestions);
        shadowOf(list).populateItems();
        assertNotNull(AppLauncher.findText(list, "The driver was late"));
        shadowOf(list).performItemClick(0);

        assertTrue("the explanation reaches the server", await(
                () -> StandInServer.served("POST /ops/rider/ride/feedbackdetails", 200, before), Duration.ofSeconds(10)));
        assertTrue("the server's answer shows", await(() -> {
            Dialog answer = shownDialogWith(R.id.tvDialogMessage);
            return answer != null && "Thanks, we will look into it".contentEquals(
                    ((TextView) answer.findViewById(R.id.tvDialogMessage)).getText());
        }, Duration.ofSeconds(5)));
    }
}

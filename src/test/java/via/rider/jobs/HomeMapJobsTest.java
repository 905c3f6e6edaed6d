package via.rider.jobs;

import static androidx.compose.ui.test.FiltersKt.hasTestTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.activities.MapActivityKt;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.StandInServer;
import via.rider.util.ResourceIdUtils;

/**
 * Jobs 12 and 16 on the home map, from the app's start with the signed-in rider. The map is ready
 * as on a device (Play services hand the app's OnMapReadyCallback the map; there is no renderer
 * here). Job 12: the rider types a search in the home search and the server's geocoding answers.
 * Job 16: the toolbar's wheelchair (WAV) button, once confirmed, updates the rider's profile on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapJobsTest {
    static {
        kotlinx.coroutines.test.TestScopeKt.setCatchNonTestRelatedExceptions(false);
    }

    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    @After
    public void finish() {
        await(() -> false, Duration.ofMillis(500));
    }

    boolean await(BooleanSupplier condition, Duration within) {
        for (long waited = 0; waited < within.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            compose.getMainClock().advanceTimeBy(100, false);
            AppLauncher.pause(50);
        }
        return condition.getAsBoolean();
    }

    /** The signed-in rider's home screen from the app's start, its map ready and the trip idle. */
    Activity home() {
        PlayServicesMaps.initialize();
        StandInServer.signInStoredRider();
        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        Activity home = AppLauncher.open(next);
        PlayServicesMaps.loadMap(home);
        assertTrue("the home screen's map gets ready and the trip idles", await(
                () -> TripStateMachine.getInstance().getState() instanceof IdleState, Duration.ofSeconds(20)));
        // The search drawer resets itself once it has looked for the rider's location.
        await(() -> false, Duration.ofSeconds(3));
        return home;
    }

    /** The node that the matcher finds with a height (the drawer also measures a copy of its content unseen). */
    private SemanticsNodeInteraction shown(androidx.compose.ui.test.SemanticsMatcher matcher) {
        var all = compose.onAllNodes(matcher, true);
        var nodes = all.fetchSemanticsNodes(true, "");
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getBoundsInRoot().getHeight() > 0) {
                return all.get(i);
            }
        }
        throw new AssertionError("nothing shown with " + matcher.getDescription());
    }

    private SemanticsNodeInteraction field(String name) {
        return shown(hasTestTag(ResourceIdUtils.getResourceId(name)));
    }

    /**
     * Job 12, as far as it runs here: the rider taps the home search's pick-up field and types; the
     * app asks the server's geocoding for the text. (Here the answer's results don't reach the
     * search list yet.)
     */
    @Test
    public void typedSearchAsksTheServersGeocoding() {
        home();
        int before = StandInServer.requests().size();
        ActionsKt.performClick(field("originSearchFieldTextId"));
        await(() -> false, Duration.ofMillis(300));
        TextActionsKt.performTextInput(field("originSearchFieldTextId"), "library");
        assertTrue("the server's geocoding answers the search", await(
                () -> StandInServer.served("GET /geocoding-service/search", 200, before), Duration.ofSeconds(15)));
    }

    /** The dialog on the screen whose message is the text, or null. */
    private static android.app.Dialog dialogSaying(String message) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = dialog.findViewById(ridewithvia.mts.maricopamet.R.id.tvDialogMessage);
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Job 16: the toolbar's WAV button, confirmed, asks the server for wheelchair-accessible rides. */
    @Test
    public void wavButtonConfirmedUpdatesTheProfileOnTheServer() {
        Activity home = home();
        android.view.View wav = home.findViewById(ridewithvia.mts.maricopamet.R.id.ivToolbarWav);
        assertTrue("the toolbar shows the WAV button", await(wav::isShown, Duration.ofSeconds(5)));
        int before = StandInServer.requests().size();
        wav.performClick();
        String confirm = home.getString(ridewithvia.mts.maricopamet.R.string.wav_toggle_confirmation_text);
        assertTrue("the app asks to confirm", await(() -> dialogSaying(confirm) != null, Duration.ofSeconds(5)));
        dialogSaying(confirm).findViewById(ridewithvia.mts.maricopamet.R.id.btnPositive).performClick();
        assertTrue("the profile update reaches the server", await(
                () -> StandInServer.served("POST /account/rider/profile/update", 200, before)
                        && StandInServer.served("POST /ops/rider/feature_toggles/get", 200, before), Duration.ofSeconds(15)));
        await(() -> false, Duration.ofSeconds(1));
        var me = via.rider.repository.repository.RepositoriesContainer.getInstance().getCredentialsRepository().getCredentialsOrNull();
        assertTrue("the server keeps the rider's choice", StandInServer.call("POST", "/account/rider/get",
                "{\"whos_asking\":{\"id\":" + me.getId() + ",\"auth_token\":\"" + me.getAuthToken() + "\"}}")
                .path("wav_info").path("is_wav_required").asBoolean());
    }
}

package via.rider.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesLocation;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;

/**
 * Points of interest on the home map, from the app's start with the signed-in rider: the map asks the server
 * for the points of interest in its bounds, the public-transport stops there become markers, and a
 * stop that the rider taps shows its timetable, whose line leads on to the line's stops.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiJobsTest {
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
        return Screen.waitFor(condition, within, compose.getMainClock());
    }

    /** The signed-in rider's home screen from the app's start, its map ready and the trip idle. */
    Activity home() {
        return PlayServicesMaps.openSignedInHomeWithMap(compose.getMainClock());
    }

    /**
     * The map fetches the POIs in its bounds and the stops there become markers; a tapped
     * stop's timetable comes from the server and shows its line and the stop's wheelchair access; a
     * tap on the line shows the line's stops from the server.
     */
    @Test
    public void stopsInTheMapsBoundsBecomeMarkersAndATappedStopShowsItsTimetable() {
        PlayServicesLocation.at(33.0581, -112.0476);
        Activity home = home();
        // The data file's stops: two within the map's bounds around the rider, the college's beyond them.
        assertTrue("the stops in the map's bounds become markers", await(() -> marked(33.0615, -112.0479)
                && marked(33.056, -112.046), Duration.ofSeconds(20)));
        assertFalse("a stop beyond the bounds is not marked", marked(33.078, -112.049));
        int before = StandInServer.requests().size();
        openTimetable(home);
        assertTrue("the tapped stop's timetable was asked for", StandInServer.served("POST /public_transit/timetable/get", 200, before));
        assertTrue("the timetable shows the stop's wheelchair access (accessible)", showsIcon(home.getWindow().getDecorView(),
                ridewithvia.mts.maricopamet.R.drawable.ic_accessible_status));
        assertTrue("the line's title shows whole on the screen", await(() -> { TextView title = AppLauncher.findText(home.getWindow().getDecorView(), "Route 1");
            Rect shown = new Rect(); return title != null && title.getWidth() > 0 && title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth(); }, Duration.ofSeconds(5)));
        int timetable = StandInServer.requests().size();
        Screen.tap(home.getWindow().getDecorView(), "Route 1");
        assertTrue("the tapped line's stops are asked for", await(
                () -> StandInServer.served("POST /trip/line/get", 200, timetable), Duration.ofSeconds(20)));
        assertTrue("the line's next stops show", await(() -> Screen.shows(home.getWindow().getDecorView(), "Civic Center")
                && Screen.shows(home.getWindow().getDecorView(), "Central Arizona College"), Duration.ofSeconds(20)));
    }

    /** A line the server refuses (out of service since the timetable came): its reason shows, and OK closes the line's details. */
    @Test
    public void refusedLineShowsTheServersReasonAndClosesTheLineDetails() {
        PlayServicesLocation.at(33.0581, -112.0476);
        Activity home = home();
        openTimetable(home);
        StandInServer.call("POST", "/stand-in/lines-out-of-service", "{\"line_ids\":[\"line-1\"]}");
        try {
            Screen.tap(home.getWindow().getDecorView(), "Route 1");
            assertTrue("the server's reason shows", await(() -> Screen.dialogShows("No line line-1"), Duration.ofSeconds(20)));
            Screen.tap(Screen.dialog().getWindow().getDecorView(), "OK");
            assertTrue("the line's details close", await(() -> TripStateMachine.getInstance().getState()
                    instanceof IdlePublicTransportationTimetableInterface, Duration.ofSeconds(10)));
        } finally {
            StandInServer.call("POST", "/stand-in/lines-out-of-service", "{\"line_ids\":[]}");
        }
    }

    /**
     * Taps the stop until its timetable shows its line, as a rider taps again a stop whose sheet
     * stays empty: the search drawer may reset the home screen once more as it settles (a
     * debounce), and the sheet reads the stop's details only on a state change, so details that
     * come after the stop's address leave it empty until the next tap.
     */
    private void openTimetable(Activity home) {
        for (int tap = 0; tap < 4; tap++) {
            PlayServicesMaps.clickMarker(new LatLng(33.0615, -112.0479));
            if (await(() -> Screen.shows(home.getWindow().getDecorView(), "Route 1"), Duration.ofSeconds(8))) {
                return;
            }
        }
        fail("the timetable shows the stop's line");
    }

    private static boolean showsIcon(View view, int drawable) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsIcon(((ViewGroup) view).getChildAt(i), drawable)) {
                return true;
            }
        }
        return false;
    }

    private static boolean marked(double latitude, double longitude) {
        return PlayServicesMaps.markers().stream().anyMatch(marker -> marker.getPosition() != null
                && marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude);
    }
}

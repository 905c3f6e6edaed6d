package via.rider.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import via.rider.statemachine.states.idle.IdleState;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesLocation;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;

/**
 * Job 14 on the home map, from the app's start with the signed-in rider: the map asks the server
 * for the points of interest in its bounds, the public-transport stops there become markers, and a
 * stop that the rider taps shows its timetable, whose line leads on to the line's details.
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
        PlayServicesMaps.initialize();
        Activity home = AppLauncher.openSignedInHome();
        PlayServicesMaps.loadMap(home);
        assertTrue("the home screen's map gets ready and the trip idles", await(
                () -> TripStateMachine.getInstance().getState() instanceof IdleState, Duration.ofSeconds(20)));
        return home;
    }

    /**
     * Job 14: the map fetches the POIs in its bounds and the stops there become markers; a tapped
     * stop's timetable comes from the server and shows its line; a tap on the line asks the server
     * for the line's stops.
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
        PlayServicesMaps.clickMarker(new LatLng(33.0615, -112.0479));
        assertTrue("the tapped stop's timetable is asked for", await(
                () -> StandInServer.served("POST /public_transit/timetable/get", 200, before), Duration.ofSeconds(20)));
        assertTrue("the timetable shows the stop's line", await(
                () -> Screen.shows(home.getWindow().getDecorView(), "Route 1"), Duration.ofSeconds(20)));
        int timetable = StandInServer.requests().size();
        Screen.tap(home.getWindow().getDecorView(), "Route 1");
        assertTrue("the tapped line's stops are asked for", await(
                () -> StandInServer.served("POST /trip/line/get", 200, timetable), Duration.ofSeconds(20)));
        assertTrue("the line's next stops show", await(() -> Screen.shows(home.getWindow().getDecorView(), "Civic Center")
                && Screen.shows(home.getWindow().getDecorView(), "Central Arizona College"), Duration.ofSeconds(20)));
    }

    private static boolean marked(double latitude, double longitude) {
        return PlayServicesMaps.markers().stream().anyMatch(marker -> marker.getPosition() != null
                && marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude);
    }
}

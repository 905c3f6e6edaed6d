package via.rider.jobs;

import static androidx.compose.ui.test.FiltersKt.hasAnyAncestor;
import static androidx.compose.ui.test.FiltersKt.hasContentDescription;
import static androidx.compose.ui.test.FiltersKt.hasTestTag;
import static androidx.compose.ui.test.FiltersKt.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;
import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesLocation;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.Screen;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;
import via.rider.util.ResourceIdUtils;

/** The home screen, address search and the side menu, as a signed-in rider runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's static state outlives a test here (a device starts a new process): the home map's test
// runs first, before the booking flow of the manual-selection area's test hides the service area.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeScreenJobsTest {
    static {
        kotlinx.coroutines.test.TestScopeKt.setCatchNonTestRelatedExceptions(false);
    }

    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** The signed-in rider's home screen, opened from the app's start with the server answering. */
    private static Activity openHome() {
        return AppLauncher.openSignedInHome();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean reached(String request, int after) {
        List<String> requests = StandInServer.requests();
        for (String served : requests.subList(Math.min(after, requests.size()), requests.size())) {
            if (served.startsWith(request + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The toolbar's menu button opens the side menu with the configuration's items; each item
     * opens the screen or link its code names (or sends the request that leads there).
     */
    @Test
    public void sideMenuShowsConfiguredItemsAndEachOpensItsScreen() {
        Activity home = openHome();
        SideMenu.open(home);
        String[][] opens = {
                {"Profile", "via.rider.activities.ProfileActivity"},
                {"Inbox", "via.rider.activities.InboxActivity"},
                {"Ride Pass", "via.rider.activities.ViaPassActivity"},
                {"Ride Credit", "via.rider.activities.RideCreditActivity"},
                {"Billing", "via.rider.features.payments.activity.EditCreditCardActivityKT"},
                {"My next rides", "via.rider.activities.nextrides.MyNextJourneysActivity"},
                {"Ride history", "via.rider.features.history.list.presentation.HistoryActivity"},
                {"Favorites", "via.rider.activities.FavoritesActivity"},
                {"Promo codes", "via.rider.activities.PromoCodesActivity"},
                {"Free rides", "via.rider.features.share.SpreadTheLoveActivity"},
                {"Share", "via.rider.features.share.SpreadTheLoveActivity"},
                {"Help center", "via.rider.activities.support.SupportCenterActivity"},
                {"Contact us", "via.rider.activities.support.SupportCenterActivity"},
                {"My tickets", "via.rider.activities.tickets.NativeTicketsActivity"},
                {"Concessions", "via.rider.activities.concessions.ConcessionsActivity"},
                {"Scan ticket", "via.rider.activities.tickets.AddTicketActivity"},
                // Links: the external app (its store page, as it isn't installed) and the web page.
                {"Transit app", "market://details?id=org.example.transit"},
                {"City website", "http://localhost:8080/pages/city"}};
        for (String[] item : opens) {
            SideMenu.tap(home, item[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(item[0] + " opens its screen", started);
            String opened = started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
            assertEquals(item[0] + " opens its screen", item[1], opened);
            while (shadowOf(home).getNextStartedActivity() != null) {
                // Nothing else was opened for the item.
            }
        }
        // The web tickets ask the server for the page of tickets to open. (Feedback asks the next
        // heartbeat poll, up to 30 seconds later, for the last ride to rate.)
        for (String item : new String[] {"Web tickets", "Buy tickets", "Add ticket"}) {
            int before = StandInServer.requests().size();
            SideMenu.tap(home, item);
            AppLauncher.pause(300);
            idle();
            assertTrue(item + " asks the server", reached("POST /account/rider/webview/details", before));
        }
    }

    /** Offline: an item that needs the server says that there is no connection instead of opening. */
    @Test
    public void sideMenuItemNeedingServerSaysNoConnectionOffline() {
        Activity home = openHome();
        SideMenu.open(home);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SideMenu.tap(home, "Billing");

        assertNull("nothing opens", shadowOf(home).getNextStartedActivity());
        boolean noticeShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvDialogMessage);
            noticeShown |= dialog.isShowing() && message != null
                    && home.getString(R.string.no_connection_error).contentEquals(message.getText());
        }
        assertTrue("the home screen says that there is no connection", noticeShown);
    }

    private boolean await(BooleanSupplier condition, Duration within) {
        return Screen.waitFor(condition, within, compose.getMainClock());
    }

    /** The home screen with its map ready, as Play services hand it over on a device (no renderer here). */
    private Activity homeWithMap() {
        return PlayServicesMaps.openSignedInHomeWithMap(compose.getMainClock());
    }

    private boolean composed(SemanticsMatcher matcher) {
        return !compose.onAllNodes(matcher, true).fetchSemanticsNodes(false, "").isEmpty();
    }

    /** Whether a polygon on the map leaves out an area with the point as a corner (a hole in the dimmed world). */
    private static boolean drawnAsHole(LatLng corner) {
        for (PolygonOptions polygon : PlayServicesMaps.polygons()) {
            for (List<LatLng> hole : polygon.getHoles()) {
                for (LatLng point : hole) {
                    if (Math.abs(point.latitude - corner.latitude) < 1e-6 && Math.abs(point.longitude - corner.longitude) < 1e-6) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The home map dims the world around the city's service area from the server; the pick-up is where the rider is. */
    @Test
    public void homeMapDrawsTheServiceAreaAroundTheRider() {
        PlayServicesLocation.at(33.0581, -112.0476);
        Activity home = homeWithMap();
        assertTrue("the service area (a corner of the data file's) is cut out of the dimmed map", await(
                () -> drawnAsHole(new LatLng(32.9981, -112.1076)), Duration.ofSeconds(15)));
        assertTrue("the pick-up is the rider's location, named by the server", await(() -> fieldText("originSearchFieldTextId")
                .contains("Maricopa City Hall"), Duration.ofSeconds(15)));
        assertFalse("the consent card, not shown yet, covers none of the drawer", home.findViewById(R.id.consentManagerView).isShown());
    }

    /** A rider with a ride cap on the city's only sub-service that the rider rides sees the banner with the rides left. */
    @Test
    public void rideCappingBannerShowsTheRidesLeft() {
        String rider = "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",";
        StandInServer.call("POST", "/stand-in/sub-services", rider + "\"sub_services\":[\"dial_a_ride\"]}");
        StandInServer.call("POST", "/stand-in/ride-caps", rider + "\"caps\":[{\"id\":\"dial_a_ride_monthly\",\"limit\":10}]}");
        try {
            PlayServicesLocation.at(33.0581, -112.0476);
            Activity home = homeWithMap();
            String left = home.getResources().getQuantityString(R.plurals.rideCapCountLabelrides_count, 10, 10);
            assertTrue("the banner shows the rides left of the cap", await(() -> composed(hasContentDescription(left, false, false))
                    && composed(hasText(home.getString(R.string.rideCapRemainingRidesTitle), false, false)), Duration.ofSeconds(20)));
        } finally {
            StandInServer.call("POST", "/stand-in/sub-services", rider + "\"sub_services\":[]}");
            StandInServer.call("POST", "/stand-in/ride-caps", rider + "\"caps\":[]}");
        }
    }

    /** The home search drawer's node that the matcher finds (the drawer also measures an unseen copy of its content). */
    private SemanticsNodeInteraction inDrawer(SemanticsMatcher matcher) {
        return compose.onNode(matcher.and(hasAnyAncestor(hasTestTag(ResourceIdUtils.getResourceId("draggableSignId")))), true);
    }

    /** The text the home search drawer's field holds. */
    private String fieldText(String field) {
        return String.valueOf(inDrawer(hasTestTag(ResourceIdUtils.getResourceId(field))).fetchSemanticsNode("")
                .getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null));
    }

    private void tapComposed(SemanticsNodeInteraction node) {
        ActionsKt.performSemanticsAction(node, SemanticsActions.INSTANCE.getOnClick());
    }

    /** A drop-off in a manual-selection area opens the area's picker of the server's locations; with the one chosen the booking goes on. */
    @Test
    public void manualSelectionAreaPickerSetsTheChosenDropOff() {
        StandInServer.call("POST", "/stand-in/zones", "{\"zones\":[{\"id\":12,\"label\":\"College campus\",\"city_id\":1,"
                + "\"ride_supplier\":\"VIA\",\"manual_whitelist_selection\":true,\"bounding_latlngs\":[{\"lat\":33.075,\"lng\":-112.053},"
                + "{\"lat\":33.075,\"lng\":-112.046},{\"lat\":33.082,\"lng\":-112.046},{\"lat\":33.082,\"lng\":-112.053}]}]}");
        try {
            PlayServicesLocation.at(33.0581, -112.0476);
            Activity home = homeWithMap();
            await(() -> false, Duration.ofSeconds(3));
            String field = ResourceIdUtils.getResourceId("destinationSearchFieldTextId");
            int before = StandInServer.requests().size();
            // The collapsed drawer holds the field in the screen's lower half.
            boolean collapsed = inDrawer(hasTestTag(field)).fetchSemanticsNode("").getBoundsInRoot().getTop()
                    > home.getResources().getDisplayMetrics().heightPixels / 2;
            ActionsKt.performClick(inDrawer(hasTestTag(field)));
            // A collapsed drawer opens to full screen and, once settled, resets itself around the rider's location.
            assertTrue("the search drawer opens and settles", await(() -> collapsed
                    ? StandInServer.served("GET /geocoding-service/address-of-location", 200, before)
                            && TripStateMachine.getInstance().getState().getClass() == SetDestinationState.class
                    : TripStateMachine.getInstance().getState() instanceof EditDestinationAddressState, Duration.ofSeconds(10)));
            TextActionsKt.performTextInput(inDrawer(hasTestTag(field)), "college");
            assertTrue("the search lists the place", await(() -> composed(hasText("Central Arizona College", true, false)), Duration.ofSeconds(20)));
            tapComposed(compose.onNode(hasText("Central Arizona College", true, false).and(hasAnyAncestor(hasTestTag(ResourceIdUtils.getResourceId("draggableSignId")))), false));
            assertTrue("the area's picker asks for the drop-off among the server's locations", await(() -> composed(hasText("College campus", false, false))
                    && composed(hasText(home.getString(R.string.please_select_dropoff_location), false, false))
                    && composed(hasText("Copper Sky Park", false, false)), Duration.ofSeconds(20)));
            assertTrue("the picker's locations come from the server", StandInServer.served("POST /ops/rider/polygon/whitelist", 200, before));
            int chosen = StandInServer.requests().size();
            tapComposed(compose.onAllNodes(hasText("Copper Sky Park", false, false), false).get(0));
            assertTrue("with the chosen drop-off the booking goes on to its time step, which asks the server for the slots", await(
                    () -> TripStateMachine.getInstance().getState() instanceof DefaultPrescheduleStepState
                            && StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, chosen), Duration.ofSeconds(15)));
        } finally {
            StandInServer.call("POST", "/stand-in/zones", "{\"zones\":[]}");
        }
    }
}

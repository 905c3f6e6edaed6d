package via.rider.jobs;

import static androidx.compose.ui.test.FiltersKt.hasTestTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.statemachine.TripStateMachine;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesLocation;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;
import via.rider.util.ResourceIdUtils;

/**
 * The home map, from the app's start with the signed-in rider. The map is ready
 * as on a device (Play services hand the app's OnMapReadyCallback the map; there is no renderer
 * here). Address search: the rider searches the pick-up and the drop-off in the home search; the server's
 * geocoding answers and the chosen places show in the search fields. Favourites: the side menu's
 * favourites, set through the picker's search. Points of interest: the POIs in the map's bounds. Sub-services: the
 * sub-service the rider chooses in the selector updates the city. Wheelchair rides:
 * the toolbar's wheelchair (WAV) button, once confirmed, updates the rider's profile on the server.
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
        return Screen.waitFor(condition, within, compose.getMainClock());
    }

    /** The signed-in rider's home screen from the app's start, its map ready and the trip idle. */
    Activity home() {
        Activity home = PlayServicesMaps.openSignedInHomeWithMap(compose.getMainClock());
        // The search drawer resets itself once it has looked for the rider's location.
        await(() -> false, Duration.ofSeconds(3));
        return home;
    }

    /** The home search drawer's node that the matcher finds (the drawer also measures an unseen copy of its content). */
    private SemanticsNodeInteraction inDrawer(androidx.compose.ui.test.SemanticsMatcher matcher, boolean unmerged) {
        return compose.onNode(matcher.and(androidx.compose.ui.test.FiltersKt.hasAnyAncestor(
                hasTestTag(ResourceIdUtils.getResourceId("draggableSignId")))), unmerged);
    }

    private boolean drawerShows(String text) {
        return !compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText(text, true, false).and(
                androidx.compose.ui.test.FiltersKt.hasAnyAncestor(hasTestTag(ResourceIdUtils.getResourceId("draggableSignId")))), true)
                .fetchSemanticsNodes(false, "").isEmpty();
    }

    /**
     * Taps the drawer's search field and waits until the search is open on it (a collapsed drawer
     * opens to full screen and, once settled, resets itself around the rider's location), and types.
     */
    private void search(String field, String text) {
        SemanticsNodeInteraction node = inDrawer(hasTestTag(ResourceIdUtils.getResourceId(field)), true);
        int before = StandInServer.requests().size();
        // The collapsed drawer holds the field in the screen's lower half.
        boolean collapsed = node.fetchSemanticsNode("").getBoundsInRoot().getTop()
                > androidx.test.core.app.ApplicationProvider.getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;
        ActionsKt.performClick(node);
        assertTrue("the search drawer opens and settles", await(() -> collapsed
                ? StandInServer.served("GET /geocoding-service/address-of-location", 200, before)
                        && TripStateMachine.getInstance().getState().getClass() == via.rider.statemachine.states.idle.SetDestinationState.class
                : TripStateMachine.getInstance().getState() instanceof via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState,
                Duration.ofSeconds(10)));
        TextActionsKt.performTextInput(node, text);
    }

    /** The text the drawer's search field holds. */
    private String fieldText(String field) {
        var config = inDrawer(hasTestTag(ResourceIdUtils.getResourceId(field)), true).fetchSemanticsNode("");
        return String.valueOf(config.getConfig().getOrElseNullable(
                androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getEditableText(), () -> null));
    }

    /** Pick-up and drop-off chosen from the server's search results show on the home screen. */
    @Test
    public void pickupAndDropoffChosenFromSearchResults() {
        home();
        search("originSearchFieldTextId", "library");
        assertTrue("the search list shows the server's place", await(
                () -> drawerShows("Maricopa Library"), Duration.ofSeconds(20)));
        ActionsKt.performClick(inDrawer(androidx.compose.ui.test.FiltersKt.hasText("Maricopa Library", true, false), false));
        assertTrue("the pick-up shows the chosen place", await(
                () -> fieldText("originSearchFieldTextId").contains("Maricopa Library"), Duration.ofSeconds(15)));
        search("destinationSearchFieldTextId", "college");
        assertTrue("the search list shows the server's place", await(
                () -> drawerShows("Central Arizona College, 17945 N Regent Dr"), Duration.ofSeconds(20)));
        int before = StandInServer.requests().size();
        ActionsKt.performClick(inDrawer(androidx.compose.ui.test.FiltersKt.hasText("Central Arizona College, 17945 N Regent Dr", false, false), false));
        // With both places chosen the app leaves the search for the ride's time slots.
        assertTrue("the chosen drop-off leads on to the ride's time slots", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before), Duration.ofSeconds(15)));
    }

    /** A search the server finds nothing for says so. */
    @Test
    public void searchWithNoResultSaysSo() {
        Activity home = home();
        search("originSearchFieldTextId", "zzyzx");
        String noResults = home.getString(ridewithvia.mts.maricopamet.R.string.searchListErrorNoResultsTitle);
        assertTrue("the search list says nothing was found", await(() -> drawerShows(noResults), Duration.ofSeconds(20)));
    }

    /** Copper Sky Park: a place of the data file inside the service area. */
    private static final LatLng COPPER_SKY_PARK = new LatLng(33.0394, -112.0167);

    /**
     * The open search offers "Set on map"; the rider taps it and the search closes for the
     * drop-off to be set on the map. The rider drags the map: beyond the service area the pin says so,
     * over a place its bubble shows the server's address of it, and neither sets the drop-off; Set
     * dropoff, held until a place is under the pin, goes on to the ride's time with the drop-off there.
     */
    @Test
    public void setOnMapDragSetsTheDropOffUnderThePin() {
        AppLauncher.newTripStateMachine();
        PlayServicesLocation.at(33.0581, -112.0476);
        Activity home = home();
        int before = StandInServer.requests().size();
        search("destinationSearchFieldTextId", "college");
        String setOnMap = home.getString(ridewithvia.mts.maricopamet.R.string.set_on_map);
        assertTrue("the button shows its words", await(() -> drawerShows(setOnMap), Duration.ofSeconds(10)));
        Screen.tap(home.getWindow().getDecorView(), inDrawer(androidx.compose.ui.test.FiltersKt.hasText(setOnMap, false, false), false)
                .fetchSemanticsNode(""), setOnMap);
        assertTrue("the search closes to set the drop-off on the map", await(() -> !drawerShows(setOnMap) && TripStateMachine.getInstance().getState()
                instanceof via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState, Duration.ofSeconds(10)));
        android.view.View screen = home.getWindow().getDecorView();
        String setDropoff = home.getString(ridewithvia.mts.maricopamet.R.string.set_dropoff);
        assertTrue("Set dropoff waits for a place under the pin", await(() -> AppLauncher.findText(screen, setDropoff) != null
                && !AppLauncher.findText(screen, setDropoff).isEnabled(), Duration.ofSeconds(5)));
        // North of the service area.
        PlayServicesMaps.drag(new LatLng(33.2, -112.05));
        String outOfZone = home.getString(ridewithvia.mts.maricopamet.R.string.out_of_zone);
        assertTrue("beyond the service area the pin says so", await(() -> Screen.shows(screen, outOfZone), Duration.ofSeconds(10)));
        PlayServicesMaps.drag(COPPER_SKY_PARK);
        assertTrue("the pin's bubble shows the server's address of the place", await(() -> Screen.shows(screen,
                "Copper Sky Park, 44345 W Martin Luther King Jr Way, Maricopa, AZ"), Duration.ofSeconds(15)));
        assertFalse("the drags set no drop-off", StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before));
        Screen.tap(screen, setDropoff);
        assertTrue("Set dropoff goes on to the ride's time, the drop-off marked on the map at the place", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before)
                        && PlayServicesMaps.markers().stream().anyMatch(marker -> COPPER_SKY_PARK.equals(marker.getPosition())), Duration.ofSeconds(15)));
    }

    /** On the home screen the rider drags the map, and the pick-up is the place under the pin, named by the server. */
    @Test
    public void homeMapDragMovesThePickup() {
        AppLauncher.newTripStateMachine();
        PlayServicesLocation.at(33.0581, -112.0476);
        home();
        assertTrue("the pick-up is the rider's place", await(
                () -> fieldText("originSearchFieldTextId").contains("Maricopa City Hall"), Duration.ofSeconds(15)));
        PlayServicesMaps.drag(COPPER_SKY_PARK);
        assertTrue("the pick-up is the place under the pin", await(
                () -> fieldText("originSearchFieldTextId").contains("Copper Sky Park"), Duration.ofSeconds(15)));
    }

    /** The shown text view under the root whose text holds the part, or null. */
    private static android.widget.TextView holding(android.view.View root, String part) {
        if (root instanceof android.widget.TextView && root.isShown() && ((android.widget.TextView) root).getText().toString().contains(part)) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = holding(((android.view.ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A device's window manager tells a shown app window that it is visible (the host's window
     * session doesn't, so its views' window visibility stays GONE and layout transitions don't run).
     */
    private static void showWindow(Activity activity) {
        try {
            Object root = android.view.View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the favourites page's card with the label through the picker: the picker's search finds
     * the server's place for the text, the rider picks it and taps the set button, and the page
     * shows the saved place.
     */
    private void setFavorite(Activity favorites, String label, int type, String query, String place) {
        android.view.View card = AppLauncher.findText(favorites.getWindow().getDecorView(), label);
        assertNotNull("the favourites show " + label, card);
        while (!(card instanceof via.rider.components.FavoriteCardView)) {
            card = (android.view.View) card.getParent();
        }
        Screen.tap(card.findViewById(ridewithvia.mts.maricopamet.R.id.favorite_item_container));
        Intent picking = AppLauncher.nextStarted(favorites, Duration.ofSeconds(5));
        assertNotNull("the card opens the picker", picking);
        assertEquals(via.rider.activities.favorite.search.FavoritePickerActivity.class.getName(), picking.getComponent().getClassName());
        assertEquals("the picker sets the card's place", type, picking.getIntExtra("extra.favorite.address.type", -1));
        // Opened as AppLauncher opens a screen, kept to end it once it finishes, as the system does.
        org.robolectric.android.controller.ActivityController<via.rider.activities.favorite.search.FavoritePickerActivity> opened =
                org.robolectric.Robolectric.buildActivity(via.rider.activities.favorite.search.FavoritePickerActivity.class, picking).setup();
        Activity picker = opened.get();
        showWindow(picker);
        int before = StandInServer.requests().size();
        PlayServicesMaps.loadMap(picker);
        assertTrue("the picker centres on the device and names its address", await(
                () -> StandInServer.served("GET /geocoding-service/address-of-location", 200, before), Duration.ofSeconds(15)));
        Screen.tap(picker.findViewById(ridewithvia.mts.maricopamet.R.id.pu_do_card_view));
        Screen.type(picker.findViewById(ridewithvia.mts.maricopamet.R.id.pickup_input_text), query);
        android.view.View list = picker.findViewById(ridewithvia.mts.maricopamet.R.id.address_suggestions_list_view);
        assertTrue("the picker's search lists the server's place", await(() -> holding(list, place) != null, Duration.ofSeconds(20)));
        android.view.View row = holding(list, place);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        Screen.tap(row);
        android.widget.TextView set = picker.findViewById(ridewithvia.mts.maricopamet.R.id.set_favorite_button);
        assertTrue("the picker shows the place and lets it be set", await(() -> set.isEnabled()
                && picker.getString(ridewithvia.mts.maricopamet.R.string.favorites_set_location).contentEquals(set.getText())
                && ((android.widget.TextView) picker.findViewById(ridewithvia.mts.maricopamet.R.id.favorite_address)).getText().toString().contains(place),
                Duration.ofSeconds(10)));
        Screen.tap(set);
        assertTrue("the picker saves and closes", await(picker::isFinishing, Duration.ofSeconds(10)));
        shadowOf(favorites).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the favourites page shows the saved place", holding(favorites.getWindow().getDecorView(), place));
    }

    /**
     * From the side menu's favourites the rider sets home and work through the picker's
     * search; the favourites page shows them, and the home search suggests them.
     */
    @Test
    public void favouritesSetHomeAndWorkThroughThePickersSearch() {
        PlayServicesLocation.at(33.0581, -112.0476);
        Activity home = home();
        via.rider.testhost.SideMenu.tap(home, "Favorites");
        Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(5));
        assertNotNull("the menu item opens a screen", next);
        assertEquals(via.rider.activities.FavoritesActivity.class.getName(), next.getComponent().getClassName());
        Activity favorites = AppLauncher.open(next);
        setFavorite(favorites, favorites.getString(ridewithvia.mts.maricopamet.R.string.favorites_set_home_address), 2, "library", "Maricopa Library");
        setFavorite(favorites, favorites.getString(ridewithvia.mts.maricopamet.R.string.favorites_set_work_address), 1, "copper", "Copper Sky Park");
        favorites.finish();
        shadowOf(Looper.getMainLooper()).idle();
        search("destinationSearchFieldTextId", "Home");
        assertTrue("the home search suggests the saved home", await(() -> drawerShows("Maricopa Library"), Duration.ofSeconds(20)));
        TextActionsKt.performTextReplacement(inDrawer(hasTestTag(ResourceIdUtils.getResourceId("destinationSearchFieldTextId")), true), "Work");
        assertTrue("the home search suggests the saved work place", await(() -> drawerShows("Copper Sky Park"), Duration.ofSeconds(20)));
    }

    /**
     * The city has two sub-services that the rider may ride and the rider has chosen none, so
     * the home screen asks for one; choosing it updates the city's configuration from the server for
     * that sub-service.
     */
    @Test
    public void subServiceChosenInTheSelectorUpdatesTheCity() {
        // The data file's rider may ride both of the city's sub-services (in this test only).
        StandInServer.call("POST", "/stand-in/sub-services",
                "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",\"sub_services\":[\"rides\",\"dial_a_ride\"]}");
        try {
            PlayServicesLocation.at(33.0581, -112.0476);
            Activity home = home();
            assertTrue("the selector offers the city's sub-services", await(() -> !compose.onAllNodes(
                    androidx.compose.ui.test.FiltersKt.hasText("Dial-a-Ride", false, false), true).fetchSemanticsNodes(false, "").isEmpty()
                    && !compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText("Rides", false, false), true)
                    .fetchSemanticsNodes(false, "").isEmpty(), Duration.ofSeconds(20)));
            int before = StandInServer.requests().size();
            ActionsKt.performSemanticsAction(compose.onNode(androidx.compose.ui.test.FiltersKt.hasText("Dial-a-Ride", false, false), false),
                    androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick());
            assertTrue("the city update reaches the server", await(
                    () -> StandInServer.served("POST /ops/rider/feature_toggles/get", 200, before)
                            && StandInServer.served("POST /account/rider/configuration", 200, before)
                            && StandInServer.served("POST /ops/rider/city/polygon/get", 200, before)
                            && StandInServer.served("POST /account/rider/get", 200, before), Duration.ofSeconds(15)));
            String error = home.getString(ridewithvia.mts.maricopamet.R.string.searchListGeneralErrorTitle);
            assertTrue("the city update ends without an error", !await(() -> shows(error), Duration.ofSeconds(3)));
            assertTrue("the home screen's selector shows the chosen sub-service", await(() -> !compose.onAllNodes(
                    androidx.compose.ui.test.FiltersKt.hasContentDescription("Dial-a-Ride", true, false), true)
                    .fetchSemanticsNodes(false, "").isEmpty(), Duration.ofSeconds(5)));
            assertEquals("the app keeps the chosen sub-service for its requests", java.util.List.of("dial_a_ride"),
                    via.rider.features.subservices.module.SubServiceEntryPoint.get().getSubServiceUseCase().resolveSubServices());
        } finally {
            StandInServer.call("POST", "/stand-in/sub-services", "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",\"sub_services\":[]}");
        }
    }

    /** Whether a shown dialog or a composed node shows the text. */
    private boolean shows(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppLauncher.findText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return !compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText(text, false, false), true)
                .fetchSemanticsNodes(false, "").isEmpty();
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

    /** The toolbar's WAV button, confirmed, asks the server for wheelchair-accessible rides. */
    @Test
    public void wavButtonConfirmedUpdatesTheProfileOnTheServer() {
        Activity home = home();
        android.view.View wav = home.findViewById(ridewithvia.mts.maricopamet.R.id.ivToolbarWav);
        assertTrue("the toolbar shows the WAV button", await(wav::isShown, Duration.ofSeconds(5)));
        int before = StandInServer.requests().size();
        Screen.tap(wav);
        String confirm = home.getString(ridewithvia.mts.maricopamet.R.string.wav_toggle_confirmation_text);
        assertTrue("the app asks to confirm", await(() -> dialogSaying(confirm) != null, Duration.ofSeconds(5)));
        Screen.tap(dialogSaying(confirm).findViewById(ridewithvia.mts.maricopamet.R.id.btnPositive));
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

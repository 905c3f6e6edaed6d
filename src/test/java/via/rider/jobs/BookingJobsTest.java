package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.AppEntryPoint;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressEntity;
import via.rider.model.LocationSource2;
import via.rider.model.SearchSource;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.PlayServicesMaps;
import via.rider.testhost.StandInServer;
import via.statemachine.Event;

/**
 * A signed-in rider on the home screen chooses a pick-up and a drop-off, goes through the
 * booking steps (time, passengers, details), gets the server's proposals and books one.
 *
 * The map has no renderer here: the test tells the app that its map is ready (the event the map's
 * callback sends), and the addresses are chosen as the search screen saves a chosen suggestion
 * (address search is tested on the home map, in HomeMapJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    static {
        // The compose rule drives the screens' frames. The app's own uncaught errors on the main
        // thread go to its UncaughtExceptionLogger as on a device; they are not this test's coroutines.
        kotlinx.coroutines.test.TestScopeKt.setCatchNonTestRelatedExceptions(false);
    }

    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** Maricopa City Hall to Central Arizona College: 2.5 km, so a 5-minute ride at $5.72 (see Proposals). */
    private static final ViaLatLng CITY_HALL = new ViaLatLng(33.0563, -112.0467);
    private static final ViaLatLng COLLEGE = new ViaLatLng(33.0786, -112.0496);

    /**
     * The screens' frames follow the clocks as the test's waits move them: with the Compose clock's
     * auto-advance, each look at the screen first ran every animation to its end, the proposals'
     * ten-minute expiry bar too (most of a minute of frames; longer than Compose waits on a slow machine).
     */
    @Before
    public void framesFollowTheWaits() {
        compose.getMainClock().setAutoAdvance(false);
    }

    @After
    public void declinePayments() {
        StandInServer.acceptPayments(false);
        tripToggles(false);
        StandInServer.call("POST", "/stand-in/slot-capacity", "{}");
        StandInServer.call("POST", "/stand-in/timeslots-down", "{}");
        cancelBookedRide();
        // The screens end as the app's process would, and their compositions let go of the app's flows.
        AppLauncher.finishOpened();
        await(() -> false, Duration.ofMillis(500));
    }

    /** Turns the booking flow's passengers step and the details step's notes on or off (the city's trip feature toggles). */
    private static void tripToggles(boolean on) {
        StandInServer.call("POST", "/stand-in/trip-toggles",
                "{\"add_extra_passengers_in_booking_flow\":" + on + ",\"enable_pickup_and_dropoff_notes\":" + on + "}");
    }

    /** What the rider's last booking carried, as the server took it. */
    private static com.fasterxml.jackson.databind.JsonNode booked() {
        return StandInServer.call("POST", "/stand-in/booked", "{\"whos_asking\":" + identity() + "}");
    }

    /** The data file's rider signed in afresh, as whos_asking. */
    private static com.fasterxml.jackson.databind.JsonNode identity() {
        return StandInServer.call("POST", "/account/rider/login", "{\"email\":\"" + StandInServer.RIDER_EMAIL
                + "\",\"password\":\"" + StandInServer.RIDER_PASSWORD + "\"}").path("my_identity");
    }

    /** Cancels the rider's booked ride on the server, if a test booked one, so that the next test's rider has none. */
    private static void cancelBookedRide() {
        String who = "{\"whos_asking\":" + identity();
        var ride = StandInServer.call("POST", "/ops/rider/heartbeat", who + "}").path("current_ride_details").path("ride_id");
        if (!ride.isMissingNode()) {
            StandInServer.call("POST", "/ops/rider/ride/cancel", who + ",\"ride_id\":" + ride.asLong() + "}");
        }
    }

    /**
     * Idles the main looper and lets the screens' frames pass, waiting in real time for the app's
     * requests, until the condition holds; once the time on the clocks is spent, it goes on up to the
     * same time in real time (a loaded machine's threads are slower than the clocks), the clocks slowed.
     */
    private boolean await(BooleanSupplier condition, Duration within) {
        long start = System.nanoTime();
        for (long waited = 0; ; waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            boolean clockSpent = waited >= within.toMillis();
            if (clockSpent && System.nanoTime() - start >= within.toNanos()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockSpent ? 20 : 100));
            if (condition.getAsBoolean()) {
                return true;
            }
            compose.getMainClock().advanceTimeBy(clockSpent ? 20 : 100, false);
            AppLauncher.pause(clockSpent ? 100 : 50);
        }
    }

    /**
     * The signed-in rider's home screen, its map ready at the pick-up, as the rider sees it before
     * choosing: the home search drawer, once it has settled collapsed, resets itself (half a second
     * on the app's clock), which would clear an address chosen before it.
     */
    private Activity home() {
        PlayServicesMaps.initialize();
        Activity home = AppLauncher.openSignedInHome();
        TripStateMachine.getInstance().dispatch(new Event.Builder(MapReadyEvent.class).setPayload(CITY_HALL));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> false, Duration.ofSeconds(2));
        return home;
    }

    /** Chooses the pick-up and drop-off as the search screen saves the suggestions a rider picked. */
    private static void choose(ViaLatLng pickup, String pickupName, ViaLatLng dropoff, String dropoffName) {
        var selection = AppEntryPoint.Companion.getInstance().getMapActivityStateHolder();
        selection.setOriginLocation(pickup, SearchSource.FromList.INSTANCE, false, LocationSource2.Suggestion.INSTANCE,
                new AddressEntity(pickupName, pickupName, pickupName), null);
        selection.setDestinationLocation(dropoff, SearchSource.FromList.INSTANCE, false, LocationSource2.Suggestion.INSTANCE,
                new AddressEntity(dropoffName, dropoffName, dropoffName), null);
    }

    /**
     * With the addresses chosen, the booking flow's time step loads the time slot methods and
     * slots for the pick-up; the rider picks an arrival time, scrolls the time wheel to a later slot,
     * and the ride reserved from the proposals is picked up at that slot's start.
     */
    @Test
    public void rideTimeStepLoadsTheTimeSlotsForThePickup() {
        StandInServer.acceptPayments(true);
        Activity home = home();
        int before = StandInServer.requests().size();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        assertTrue("the time step asks for the slots of the pick-up", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before), Duration.ofSeconds(20)));
        assertTrue(StandInServer.served("POST /rider/trip/timeslots_methods", 200, before));
        var methods = via.rider.repository.repository.RepositoriesContainer.getInstance().getPreschedulingTimeslotsRepository().getSupportedTimeslotMethods();
        assertEquals(java.util.List.of("departure", "arrival"), methods);
        assertTrue(home.findViewById(ridewithvia.mts.maricopamet.R.id.drawerLayout).isShown());

        tap("Arrive by");
        String first = timeWheel();
        drag(timeWheelNode(), 2);
        assertTrue("the wheel settles on a later slot", await(() -> !timeWheel().equals(first), Duration.ofSeconds(10)));
        String slot = timeWheel();
        // The later slot may repeat: the rider turns the repeat on, and the server's weekly series is chosen.
        var repeat = compose.onNode(androidx.compose.ui.test.FiltersKt.hasContentDescription("Scheduler title recurring ride", true, false), true);
        scrollTo(repeat);
        androidx.compose.ui.test.ActionsKt.performClick(repeat);
        assertTrue(await(() -> showsText("Every week"), Duration.ofSeconds(10)));
        tap("Next");
        tap("Travel reason");
        assertTrue(await(() -> showsText("Travel reason with selection Work"), Duration.ofSeconds(10)));
        tap("Next");
        assertTrue("the proposals name the slot whole: " + slot, await(
                () -> shown(androidx.compose.ui.test.FiltersKt.hasText(slot, true, false)) != null, Duration.ofSeconds(10)));
        int asked = StandInServer.requests().size();
        tap("Reserve ride");
        assertTrue(await(() -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/book", 200, asked), Duration.ofSeconds(20)));
        String pickup = android.text.format.DateFormat.getTimeFormat(home).format(new java.util.Date(booked().path("pickup_ts").asLong() * 1000));
        assertTrue("the ride is picked up at the slot's start: " + slot + " / " + pickup, slot.startsWith(pickup + " - "));
        assertEquals("W", booked().path("recurring_series_type").asText());
    }

    /** The time wheel's node (the right one of the time step's two wheels), which names its selected slot. */
    private androidx.compose.ui.test.SemanticsNodeInteraction timeWheelNode() {
        var all = compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasContentDescription(" selected", true, false), true);
        var nodes = all.fetchSemanticsNodes(true, "");
        int right = -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getBoundsInRoot().getHeight() > 0
                    && (right < 0 || nodes.get(i).getBoundsInRoot().getLeft() > nodes.get(right).getBoundsInRoot().getLeft())) {
                right = i;
            }
        }
        assertTrue("the time wheel shows", right >= 0);
        return all.get(right);
    }

    /** The slot that the time wheel has selected. */
    private String timeWheel() {
        var description = timeWheelNode().fetchSemanticsNode("").getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getContentDescription());
        return description.get(0).replace(" selected", "");
    }

    /** The rider's finger swipes the wheel up by about that many rows. */
    private void drag(androidx.compose.ui.test.SemanticsNodeInteraction wheel, int rows) {
        scrollTo(wheel);
        await(() -> false, Duration.ofMillis(300));
        float height = wheel.fetchSemanticsNode("").getLayoutInfo().getHeight();
        androidx.compose.ui.test.ActionsKt.performTouchInput(wheel, scope -> {
            androidx.compose.ui.test.TouchInjectionScopeKt.swipeUp(scope, height * 5 / 6, height * 5 / 6 - height * rows / 3, 1000L);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> false, Duration.ofMillis(500));
    }

    /**
     * The time step opens on "Depart at", its wheel at "Now" (which "Arrive by" doesn't offer); the rider
     * moves the "Arrive by" wheel two slots on and goes back to "Depart at": its wheel shows its first slot.
     */
    @Test
    public void switchingTheScheduleTabShowsThePlansFirstSlot() {
        home();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        assertTrue(await(() -> showsText("Depart at")
                && shown(androidx.compose.ui.test.FiltersKt.hasContentDescription(" selected", true, false)) != null, Duration.ofSeconds(20)));
        String departFirst = timeWheel();
        assertEquals("Now", departFirst);
        tap("Arrive by");
        String arriveFirst = timeWheel();
        assertFalse("an arrival is not offered \"Now\"", arriveFirst.equals("Now"));
        drag(timeWheelNode(), 2);
        assertTrue("the wheel settles on a later slot", await(() -> !timeWheel().equals(arriveFirst), Duration.ofSeconds(10)));
        scrollTo(compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText("Depart at", false, false), true).get(0));
        tap("Depart at");
        await(() -> timeWheel().equals(departFirst), Duration.ofSeconds(10));
        assertEquals("the departure wheel shows its first slot", departFirst, timeWheel());
    }

    /**
     * With the city's passengers step on, the booking flow offers the server's passenger and
     * luggage types after the details step; the rider adds a child and a bag, and the proposals are
     * priced for two passengers ($5.74 each); the booking carries the bag.
     */
    @Test
    public void passengersAndLuggageReachTheProposalsRequest() {
        tripToggles(true);
        StandInServer.acceptPayments(true);
        int before = StandInServer.requests().size();
        home();
        askForProposals();
        assertTrue(StandInServer.served("POST /rider/trip/plusonetypes/get", 200, before));
        tapDescribed("Add Child");
        tapDescribed("Add Luggage");
        tap("Next");
        assertTrue("the proposals are priced for two", await(() -> showsText("$11.48"), Duration.ofSeconds(20)));
        tap("Book ride");
        assertTrue(await(() -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/book", 200, before), Duration.ofSeconds(20)));
        assertEquals(2, booked().path("n_passengers").asInt());
        assertEquals(1, booked().path("items").asInt());
    }

    /**
     * The details step loads the server's travel reasons; the rider's note for the driver and
     * chosen travel reason reach the booking.
     */
    @Test
    public void rideDetailsReachTheBooking() {
        tripToggles(true);
        StandInServer.acceptPayments(true);
        home();
        int before = StandInServer.requests().size();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        tap("Next");
        assertTrue(StandInServer.served("POST /rider/trip/travelreasons/get", 200, before));
        tap("Travel reason");
        assertTrue(await(() -> showsText("Travel reason with selection Work"), Duration.ofSeconds(10)));
        scrollTo(compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText("Notes for the driver", false, false), true).get(0));
        tap("Notes for the driver");
        var noteField = compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasSetTextAction(), true);
        assertTrue(await(() -> !noteField.fetchSemanticsNodes(false, "").isEmpty(), Duration.ofSeconds(10)));
        scrollTo(noteField.get(0));
        androidx.compose.ui.test.TextActionsKt.performTextInput(noteField.get(0), "By the flagpole");
        tap("Next");
        tap("Next");
        tap("Book ride");
        assertTrue(await(() -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/book", 200, before), Duration.ofSeconds(20)));
        assertEquals("By the flagpole", booked().path("pickup_notes").asText());
        assertEquals("WORK", booked().path("travel_reason").asText());
    }

    /** With no travel reason chosen the details step can't go on: its Next button is off. */
    @Test
    public void detailsStepWaitsForATravelReason() {
        home();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        tap("Next");
        assertTrue(await(() -> showsText("Travel reason"), Duration.ofSeconds(20)));
        assertTrue(shown(androidx.compose.ui.test.FiltersKt.hasAnyDescendant(androidx.compose.ui.test.FiltersKt.hasText("Next", false, false))
                .and(androidx.compose.ui.test.FiltersKt.isNotEnabled())) != null);
    }

    /** Scrolls the node's list until the node shows; the list scrolls in frames, which run on until it has. */
    private void scrollTo(androidx.compose.ui.test.SemanticsNodeInteraction node) {
        compose.getMainClock().setAutoAdvance(true);
        androidx.compose.ui.test.ActionsKt.performScrollTo(node);
        compose.getMainClock().setAutoAdvance(false);
    }

    /** The shown node that the matcher finds (the proposals drawer also measures a copy of its list unseen). */
    private androidx.compose.ui.test.SemanticsNodeInteraction shown(androidx.compose.ui.test.SemanticsMatcher matcher) {
        var all = compose.onAllNodes(matcher, true);
        var nodes = all.fetchSemanticsNodes(true, "");
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getBoundsInRoot().getHeight() > 0) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Whether one of the data file's vans (the driver the stand-in assigns by ride) shows. */
    private boolean showsVan() {
        return showsText("AZ 4821") || showsText("AZ 7730");
    }

    private boolean showsText(String text) {
        return shown(androidx.compose.ui.test.FiltersKt.hasText(text, false, false)) != null;
    }

    /** Taps the shown node that the content description names, once it shows. */
    private void tapDescribed(String description) {
        var matcher = androidx.compose.ui.test.FiltersKt.hasContentDescription(description, false, false);
        assertTrue("\"" + description + "\" shows", await(() -> shown(matcher) != null, Duration.ofSeconds(20)));
        androidx.compose.ui.test.ActionsKt.performClick(shown(matcher));
        await(() -> false, Duration.ofMillis(300));
    }

    /** Taps the shown node with the text, once it shows. */
    private void tap(String text) {
        assertTrue("\"" + text + "\" shows", await(() -> showsText(text), Duration.ofSeconds(20)));
        androidx.compose.ui.test.ActionsKt.performClick(shown(androidx.compose.ui.test.FiltersKt.hasText(text, false, false)));
        await(() -> false, Duration.ofMillis(300));
    }

    /** The rider chooses the addresses, keeps the time step's first time, picks the first travel reason and asks for proposals. */
    private void askForProposals() {
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        tap("Next");
        tap("Travel reason");
        assertTrue(await(() -> showsText("Travel reason with selection Work"), Duration.ofSeconds(10)));
        tap("Next");
    }

    /**
     * The rider goes through the time and details steps; the server's proposals for the chosen
     * addresses show in the proposals drawer, priced by distance: the shared ride at $5.74, the private
     * one at 1.6 times that.
     */
    @Test
    public void chosenAddressesShowTheServersProposals() {
        home();
        int before = StandInServer.requests().size();
        askForProposals();
        assertTrue("the server is asked for proposals", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/validate", 200, before), Duration.ofSeconds(20)));
        assertTrue("the proposals show", await(() -> showsText("$5.74") && showsText("$9.19"), Duration.ofSeconds(20)));
        assertTrue(showsText("Book ride"));
        int asked = StandInServer.requests().size();
        tap("Price breakdown");
        assertTrue("the breakdown shows", await(() -> showsText("2.5 km"), Duration.ofSeconds(20)));
        assertTrue(StandInServer.served("POST /ops/rider/payment/breakdown", 200, asked));
    }

    /** A drop-off 50 m from the pick-up gets no proposal from the server, and the app says so. */
    @Test
    public void noProposalForAShortRideShowsTheError() {
        home();
        int before = StandInServer.requests().size();
        choose(CITY_HALL, "Maricopa City Hall", new ViaLatLng(33.0567, -112.0467), "City Hall Park");
        tap("Next");
        tap("Travel reason");
        tap("Next");
        assertTrue(await(() -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/validate", 200, before), Duration.ofSeconds(20)));
        assertTrue("the error shows", await(() -> showsText("Something went wrong. Please try again."), Duration.ofSeconds(10)));
        assertFalse(showsText("Book ride"));
    }

    /** The time slots fail to load: the time step says so, and its reload button loads them once the server answers. */
    @Test
    public void failedTimeStepReloads() {
        home();
        StandInServer.call("POST", "/stand-in/timeslots-down", "{\"down\":true}");
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        assertTrue("the failure shows", await(() -> showsText("The time slots can't be loaded right now"), Duration.ofSeconds(20)));
        StandInServer.call("POST", "/stand-in/timeslots-down", "{}");
        int before = StandInServer.requests().size();
        tap("Common reload button text");
        assertTrue("the time step loads its slots", await(() -> showsText("Depart at"), Duration.ofSeconds(20)));
        assertTrue(StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before));
    }

    /**
     * The provider's proposal needs its terms accepted (the city's flexity settings): booking
     * it shows them, and agreeing sends the approval and books the proposal at its price.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp") // a taller phone: the provider's card, the third, shows without scrolling
    public void providersTermsAreAcceptedBeforeBooking() {
        StandInServer.acceptPayments(true);
        home();
        askForProposals();
        tap("$14.35");
        int before = StandInServer.requests().size();
        tap("Book ride");
        assertTrue(await(() -> showsText("Desert Cabs terms and conditions"), Duration.ofSeconds(20)));
        tap("Agree and book");
        assertTrue("the booking reaches the server", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/book", 200, before), Duration.ofSeconds(20)));
        assertTrue(StandInServer.served("POST /account/rider/events/app", 200, before));
        assertEquals("$14.35", StandInServer.call("POST", "/ops/rider/heartbeat", "{\"whos_asking\":" + identity() + "}")
                .path("current_ride_details").path("ride_info").path("ride_cost_str").asText());
    }

    /** The rider chooses the private ride among the proposals; booking it books that one, at its price. */
    @Test
    public void chosenProposalIsTheOneBooked() {
        StandInServer.acceptPayments(true);
        home();
        askForProposals();
        tap("$9.19");
        book(200);
        assertEquals("$9.19", StandInServer.call("POST", "/ops/rider/heartbeat", "{\"whos_asking\":" + identity() + "}")
                .path("current_ride_details").path("ride_info").path("ride_cost_str").asText());
    }

    /** Taps "Book ride" on the chosen proposal; the booking reaches the server and is answered with the given status. */
    private void book(int status) {
        int before = StandInServer.requests().size();
        tap("Book ride");
        assertTrue("the booking reaches the server", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/book", status, before), Duration.ofSeconds(20)));
    }

    /** Booking the proposal with payments accepted books the ride on the server and the app moves on to it. */
    @Test
    public void bookingTheProposalBooksTheRide() {
        StandInServer.acceptPayments(true);
        home();
        askForProposals();
        book(200);
        assertTrue("the booked ride shows with its vehicle", await(this::showsVan, Duration.ofSeconds(20)));
        assertTrue(showsText("Central Arizona College"));
    }

    /** The ride's payment is not accepted (no test accepted payments): the booking is refused and the ride isn't booked. */
    @Test
    public void unpaidBookingIsRefused() {
        home();
        askForProposals();
        book(400);
        assertTrue("the refusal shows", await(() -> dialogShows("Your payment method was declined"), Duration.ofSeconds(10)));
        assertFalse(showsVan());
    }

    /** On the proposals, the rider taps the payment chip (the default card); the payment-method choice opens. */
    @Test
    public void paymentChipOpensThePaymentMethodChoice() {
        long rider = StandInServer.signInStoredRider();
        HistoryAndPaymentJobsTest.addCard(rider, "8811", true);
        HistoryAndPaymentJobsTest.addCard(rider, "3066", false);
        Activity home = home();
        askForProposals();
        assertTrue("the proposals show", await(() -> showsText("$5.74"), Duration.ofSeconds(20)));
        via.rider.testhost.Screen.tap(home.getWindow().getDecorView(),
                shown(androidx.compose.ui.test.FiltersKt.hasText("8811", false, false)).fetchSemanticsNode(""), "the payment chip");
        android.content.Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(5));
        assertTrue("the payment-method choice opens", next != null);
        Activity choice = AppLauncher.open(next);
        assertTrue(await(() -> via.rider.testhost.Screen.shows(choice.getWindow().getDecorView(), "3066"), Duration.ofSeconds(10)));
    }

    /**
     * The booking's refusal with the server's announcement: the pick-up's half hour is fully booked
     * (a test's call), so the server refuses the booking; its announcement shows, OK closes it, and no
     * ride is booked.
     */
    @Test
    public void fullTimeSlotRefusesTheBookingWithTheServersAnnouncement() {
        StandInServer.acceptPayments(true);
        StandInServer.call("POST", "/stand-in/slot-capacity", "{\"rides\":0}");
        home();
        askForProposals();
        book(400);
        assertTrue("the announcement shows", await(() -> dialogShows("This time is fully booked")
                && dialogShows("No seat is left for a pick-up in that half hour. Please choose another time."), Duration.ofSeconds(10)));
        via.rider.testhost.Screen.tap(via.rider.testhost.Screen.dialog().getWindow().getDecorView(), "OK");
        assertTrue("OK closes it", await(() -> !dialogShows("This time is fully booked"), Duration.ofSeconds(10)));
        assertFalse(showsVan());
    }

    /**
     * The full time slot's announcement, closed with OK, stays closed when the rider turns the phone
     * (the home screen is built again).
     */
    @Test
    public void closedFullTimeSlotAnnouncementStaysClosedWhenThePhoneTurns() {
        StandInServer.acceptPayments(true);
        StandInServer.call("POST", "/stand-in/slot-capacity", "{\"rides\":0}");
        Activity home = home();
        askForProposals();
        book(400);
        assertTrue("the announcement shows", await(() -> dialogShows("This time is fully booked"), Duration.ofSeconds(10)));
        via.rider.testhost.Screen.tap(via.rider.testhost.Screen.dialog().getWindow().getDecorView(), "OK");
        assertTrue("OK closes it", await(() -> !dialogShows("This time is fully booked"), Duration.ofSeconds(10)));
        home.recreate();
        assertFalse("the closed announcement shows again", await(() -> dialogShows("This time is fully booked"), Duration.ofSeconds(5)));
    }

    /** Whether a shown dialog has the text. */
    private static boolean dialogShows(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && via.rider.testhost.Screen.shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }
}

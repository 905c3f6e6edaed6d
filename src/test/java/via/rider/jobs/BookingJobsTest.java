package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.AppEntryPoint;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.statemachine.payload.PrescheduleStatePayload;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState;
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
 * Jobs 17-24: a signed-in rider on the home screen chooses a pick-up and a drop-off, goes through the
 * booking steps (time, passengers, details), gets the server's proposals and books one.
 *
 * The map has no renderer here: the test tells the app that its map is ready (the event the map's
 * callback sends), and the addresses are chosen as the search screen saves a chosen suggestion
 * (address search is job 12's).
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

    @After
    public void declinePayments() {
        StandInServer.acceptPayments(false);
        // The screens end as the app's process would, and their compositions let go of the app's flows.
        AppLauncher.finishOpened();
        await(() -> false, Duration.ofMillis(500));
    }

    /**
     * Idles the main looper and lets the screens' frames pass, waiting in real time for the app's
     * requests, until the condition holds.
     */
    private boolean await(BooleanSupplier condition, Duration within) {
        for (long waited = 0; waited < within.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            compose.getMainClock().advanceTimeBy(100, false);
            AppLauncher.pause(50);
        }
        return condition.getAsBoolean();
    }

    /** The signed-in rider's home screen, its map ready at the pick-up. */
    private Activity home() {
        PlayServicesMaps.initialize();
        Activity home = AppLauncher.openSignedInHome();
        TripStateMachine.getInstance().dispatch(new Event.Builder(MapReadyEvent.class).setPayload(CITY_HALL));
        shadowOf(Looper.getMainLooper()).idle();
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
     * The server's answers with proposals that the proposals list state holds from now on, as it
     * enters it (the machine tells its listeners the new state first; they are told before the
     * screens' own listeners).
     */
    private static java.util.List<ValidatePrescheduledRideResponse> proposalsFromNow() {
        java.util.List<ValidatePrescheduledRideResponse> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        TripStateMachine.getInstance().subscribe((state, previous) -> {
            if (state instanceof PrescheduleProposalsListState
                    && ((PrescheduleStatePayload) state.getPayload()).getValidatePrescheduledRideResponse() != null) {
                answers.add(((PrescheduleStatePayload) state.getPayload()).getValidatePrescheduledRideResponse());
            }
        });
        return answers;
    }

    /** Job 17: with the addresses chosen, the booking flow's time step loads the time slot methods and slots for the pick-up. */
    @Test
    public void rideTimeStepLoadsTheTimeSlotsForThePickup() {
        Activity home = home();
        int before = StandInServer.requests().size();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        assertTrue("the time step asks for the slots of the pick-up", await(
                () -> StandInServer.served("POST /ops/rider/proposal/prescheduled/timeslots", 200, before), Duration.ofSeconds(20)));
        assertTrue(StandInServer.served("POST /rider/trip/timeslots_methods", 200, before));
        var methods = via.rider.repository.repository.RepositoriesContainer.getInstance().getPreschedulingTimeslotsRepository().getSupportedTimeslotMethods();
        assertEquals(java.util.List.of("pickup", "dropoff"), methods);
        assertTrue(home.findViewById(ridewithvia.mts.maricopamet.R.id.drawerLayout).isShown());
    }

    /** Job 18: the passenger and luggage types come from the server; one adult rides by default. */
    @Test
    public void passengerTypesComeFromTheServer() {
        int before = StandInServer.requests().size();
        home();
        assertTrue(await(() -> StandInServer.served("POST /rider/trip/plusonetypes/get", 200, before), Duration.ofSeconds(10)));
        java.util.List<via.rider.frontend.entity.rider.PlusOneType> riding = via.rider.managers.PlusOneManager.getInstance().getValidPlusOneTypes();
        assertEquals(1, riding.size());
        assertEquals(1L, riding.get(0).getId());
        assertEquals(1, riding.get(0).getCurrentPassengersCount());
    }

    /** Job 19: the booking flow's details step asks the server for the travel reasons. */
    @Test
    public void detailsStepLoadsTheTravelReasons() {
        home();
        int before = StandInServer.requests().size();
        choose(CITY_HALL, "Maricopa City Hall", COLLEGE, "Central Arizona College");
        assertTrue(await(() -> StandInServer.served("POST /rider/trip/travelreasons/get", 200, before), Duration.ofSeconds(20)));
    }
}

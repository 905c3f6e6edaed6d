/*
 * Checks that a walking route answered only after its pickup or drop-off leg was cleared is not
 * shown, and that the leg still sends its next request. The manager's repository field is swapped
 * by reflection for a fake that records each callback and never answers on its own. Each test then
 * answers by hand, at the moment it chooses.
 */
package via.rider.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.model.DirectionsResult;
import via.rider.repository.WalkingDirectionsRepository;

/** A walking route answered after its leg was cleared is dropped, and the leg takes new requests. */
@RunWith(RobolectricTestRunner.class)
public class WalkingRouteManagerTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh manager and
     * an empty recording list.
     */
    private final WalkingRouteManager manager = new WalkingRouteManager();
    /**
     * Holds callbacks in the order the manager asked for them, so index 0 is the first request.
     */
    private final List<WalkingDirectionsRepository.Callback> sent = new ArrayList<>();

    @Before
    public void answerOnlyWhenTold() throws ReflectiveOperationException {
        Field repository = WalkingRouteManager.class.getDeclaredField("walkingDirectionsRepository");
        repository.setAccessible(true);
        // The fake calls neither the callback nor the error callback, so a route is answered only
        // when a test does it.
        repository.set(manager, new WalkingDirectionsRepository() {
            @Override
            public void getWalkingDirections(Context context, RouteRequest routeRequest, Callback callback, ErrorCallback errorCallback) {
                sent.add(callback);
            }
        });
    }

    @Test
    public void pickupRouteAnsweredAfterAClearLetsTheNextRequestGo() {
        RouteRequest first = new RouteRequest(new LatLng(1, 1), new LatLng(1.001, 1));
        // The context can be null because the fake repository ignores it.
        manager.requestPickupRoute(null, first);
        manager.clearPickupRoute();
        // Answers the first request only after the clear, with a result built from that same
        // request.
        sent.get(0).onDirectionsReceived(new DirectionsResult(first, null));

        manager.requestPickupRoute(null, new RouteRequest(new LatLng(1, 1), new LatLng(1.002, 1)));

        // Null here means the late answer was not published to the pickup live data.
        assertNull(manager.getPickupRouteLiveData().getValue());
        // Two recorded callbacks means the second request reached the repository instead of being
        // held back by the first, unanswered one.
        assertEquals(2, sent.size());
    }

    @Test
    public void dropoffRouteAnsweredAfterAClearLetsTheNextRequestGo() {
        RouteRequest first = new RouteRequest(new LatLng(1, 1), new LatLng(1.001, 1));
        manager.requestDropoffRoute(null, first);
        manager.clearDropoffRoute();
        sent.get(0).onDirectionsReceived(new DirectionsResult(first, null));

        manager.requestDropoffRoute(null, new RouteRequest(new LatLng(1, 1), new LatLng(1.002, 1)));

        // The drop-off leg must behave the same way as pickup: nothing is published, and both
        // requests are sent.
        assertNull(manager.getDropoffRouteLiveData().getValue());
        assertEquals(2, sent.size());
    }
}

/*
 * Fetches walking directions for the pickup and drop-off legs and publishes them through two
 * LiveData objects. Each leg runs at most one request at a time, tracked by an in-flight flag. A
 * clear records the current time, and results from requests stamped before it are dropped. An
 * error clears its leg, and an auth error also logs the user out.
 */
package via.rider.managers;

import androidx.lifecycle.MutableLiveData;

import via.rider.activities.AuthErrorHandler;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.error.AuthError;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.DirectionsResult;
import via.rider.repository.WalkingDirectionsRepository;

public class WalkingRouteManager {

    public MutableLiveData<DirectionsResult> getDropoffRouteLiveData() {
        return dropoffRouteLiveData;
    }

    public MutableLiveData<DirectionsResult> getPickupRouteLiveData() {
        return pickupRouteLiveData;
    }

    protected static final ViaLogger LOGGER = ViaLogger.getLogger(WalkingRouteManager.class);

    /**
     * One repository serves both legs; results are told apart only by the callbacks each request
     * method passes in.
     */
    private WalkingDirectionsRepository walkingDirectionsRepository = new WalkingDirectionsRepository();

    private MutableLiveData<DirectionsResult> pickupRouteLiveData = new MutableLiveData<>();

    private MutableLiveData<DirectionsResult> dropoffRouteLiveData = new MutableLiveData<>();

    // time of the last clear; results of requests made before this time are ignored
    private long dropoffClearedAt;
    private long pickupClearedAt;

    /**
     * Set when a request starts and reset when its result or error arrives; while it is set, new
     * requests for that leg are ignored, not queued.
     */
    private boolean dropoffInFlight;
    private boolean pickupInFlight;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean navigating = false;

    public WalkingRouteManager() {
    }

    public void requestPickupRoute(ViaRiderBaseActivity callingActivity, RouteRequest routeRequest) {
        // A request made while another is running is dropped, even if its route differs from the
        // running one.
        if (pickupInFlight) {
            return;
        }

        pickupInFlight = true;
        walkingDirectionsRepository.getWalkingDirections(callingActivity, routeRequest, directionsResult -> {
            updatePickupRoute(routeRequest, directionsResult);
        }, apiError -> {
            handlePickupError(callingActivity, apiError);
        });
    }

    private void updatePickupRoute(RouteRequest routeRequest, DirectionsResult directionsResult) {
        // A result is published only if its request timestamp is later than the last clear. A
        // stale result is dropped, and the request is no longer in flight either way.
        if (routeRequest.getTimestamp() > pickupClearedAt) {
            // For example, a request stamped 1000 whose result arrives after a clear at 1500 is
            // dropped, while one stamped 1600 is published.
            pickupRouteLiveData.setValue(directionsResult);
        }
        pickupInFlight = false;
    }

    private void handlePickupError(ViaRiderBaseActivity callingActivity, APIError apiError) {
        // An error publishes null for the leg, as a clear does, and moves its clear time to now.
        clearPickupRoute();
        pickupInFlight = false;
        // Only auth errors lead to logout; other errors just leave the leg cleared.
        if (apiError instanceof AuthError) {
            AuthErrorHandler.logoutOnAuthError(callingActivity, (AuthError)apiError);
            return;
        }
    }

    public void requestDropoffRoute(ViaRiderBaseActivity callingActivity, RouteRequest routeRequest) {
        // The drop-off leg follows the same one-request-at-a-time rule as the pickup leg, using
        // its own flag.
        if (dropoffInFlight) {
            return;
        }

        dropoffInFlight = true;
        walkingDirectionsRepository.getWalkingDirections(callingActivity, routeRequest, directionsResult -> {
            updateDropoffRoute(routeRequest, directionsResult);
        }, apiError -> {
            handleDropoffError(callingActivity, apiError);
        });
    }

    private void updateDropoffRoute(RouteRequest routeRequest, DirectionsResult directionsResult) {
        // The same rule as pickup: a stale result is dropped and the in-flight flag is cleared.
        if (routeRequest.getTimestamp() > dropoffClearedAt) {
            dropoffRouteLiveData.setValue(directionsResult);
        }
        dropoffInFlight = false;
    }

    private void handleDropoffError(ViaRiderBaseActivity callingActivity, APIError apiError) {
        clearDropoffRoute();
        dropoffInFlight = false;
        // As with pickup, only an auth error logs the user out.
        if (apiError instanceof AuthError) {
            AuthErrorHandler.logoutOnAuthError(callingActivity, (AuthError)apiError);
            return;
        }
    }

    public void clearPickupRoute() {
        LOGGER.debug("Pickup Walking Route Clear Request");
        // The clear time uses wall-clock milliseconds, so request timestamps must use the same
        // clock for the staleness comparison to hold.
        pickupClearedAt = System.currentTimeMillis();
        // LiveData.setValue must be called on the main thread, so clears must come from there.
        pickupRouteLiveData.setValue(null);
    }

    public void clearDropoffRoute() {
        LOGGER.debug("Dropoff Walking Route Clear Request");
        dropoffClearedAt = System.currentTimeMillis();
        // Observers get null right away; any result from an earlier request is then dropped by
        // updateDropoffRoute.
        dropoffRouteLiveData.setValue(null);
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }
}

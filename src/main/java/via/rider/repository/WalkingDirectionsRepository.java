/*
 * Fetches a walking route between two points through a directions request and reports the outcome
 * through one of two caller-supplied callbacks. A successful reply is wrapped together with the
 * original RouteRequest into a DirectionsResult. Failures reach the error callback, carrying the
 * APIError for transport errors and null for unusable replies.
 */
package via.rider.repository;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.request.google.DirectionsRequestFactory;
import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.model.DirectionsResult;

public class WalkingDirectionsRepository {
    protected static final ViaLogger LOGGER = ViaLogger.getLogger(WalkingDirectionsRepository.class);

    /**
     * Receives the route only when the reply status is OK.
     */
    public interface Callback {
        void onDirectionsReceived(DirectionsResult directionsResult);
    }

    public interface ErrorCallback {
        void onError(APIError error);
    }

    /**
     * With no connection the method returns at once and neither callback is called, so a caller
     * waiting on one gets no reply.
     */
    public void getWalkingDirections(Context context, RouteRequest routeRequest, Callback callback, ErrorCallback errorCallback) {
        if (ConnectivityUtils.isConnected(context)) {
            LOGGER.debug("requestWalkingDirections() making walking path request");
            // The request is built from the route's origin and destination plus the API key string
            // resource. Success goes to onDirectionsResponse and failure goes to
            // onDirectionsError, and the failure investigation tags logs with this class and
            // method name.
            new DirectionsRequestFactory(context, routeRequest.getOrigin(), routeRequest.getDestination(), context.getString(R.string.google_maps_sdk_api))
                    .createRequest(response -> onDirectionsResponse(routeRequest, callback, errorCallback, response),
                            error -> onDirectionsError(errorCallback, error))
                    .setFailureInvestigation(new RequestFailureInvestigation(WalkingDirectionsRepository.class, "requestWalkingDirections")).send();
        }
    }

    // Only an OK status yields a result; any other status or a missing response is reported as an error without details.
    private static void onDirectionsResponse(RouteRequest routeRequest, Callback callback, ErrorCallback errorCallback, GoogleDirectionsResponse googleDirectionsResponse) {
        // Both checks come before the switch, which would throw NullPointerException on a null
        // status.
        if (googleDirectionsResponse == null || googleDirectionsResponse.getStatus() == null) {
            errorCallback.onError(null);
            return;
        }
        switch (googleDirectionsResponse.getStatus()) {
            case OK:
                LOGGER.debug("Walking map: received: OK");
                callback.onDirectionsReceived(new DirectionsResult(routeRequest, googleDirectionsResponse));
                return;
            default:
                LOGGER.debug("Walking map: received, empty result");
                errorCallback.onError(null);
                return;
        }
    }

    /**
     * Unlike the response path, this path forwards the APIError it receives instead of null.
     */
    private static void onDirectionsError(ErrorCallback errorCallback, APIError error) {
        LOGGER.debug("error receiving walking map:");
        errorCallback.onError(error);
    }
}

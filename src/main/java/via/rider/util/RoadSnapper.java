/*
 * Asks a snap-to-road service, through SnapToRoadRequestFactory, to move one location onto a road
 * and reports the result to a SnapToRoadListener. snapToRoad validates its input, sends the
 * request and returns it. The two handlers turn a usable response into onSnapped with the first
 * snapped point and send every other outcome to onError.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.google.SnapToRoadRequestFactory;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;

public final class RoadSnapper {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(RoadSnapper.class);

    public static RiderBaseRequest snapToRoad(LatLng location, String mode, SnapToRoadListener listener) {
        // A missing listener throws, since there is nowhere to report to. A missing location is
        // reported through onError and null is returned, so callers must check the result.
        if(listener == null){
            LOGGER.warning("ISnapToRoadListener must be declared");
            throw new IllegalStateException("ISnapToRoadListener must be declared");
        }
        if (location == null) {
            LOGGER.warning("Origin point must be declared");
            listener.onError(new APIError("Origin point must be declared"));
            return null;
        }

        RiderBaseRequest googleSnapRequest = new SnapToRoadRequestFactory(location, true, mode).createRequest(
                r -> handleSnapResponse(listener, r),
                error -> handleSnapError(listener, error));

        googleSnapRequest.send();
        return googleSnapRequest;
    }

    private static void handleSnapResponse(SnapToRoadListener listener, GoogleSnapToRoadResponse response) {
        LOGGER.debug("GoogleSnapToRoadResponse: " + response);

        // Only the first snapped point is used. A null response, a null or empty point list, or a
        // null first point becomes an error instead.
        if (response != null && response.getSnappedPoints() != null && !response.getSnappedPoints().isEmpty() && response.getSnappedPoints().get(0) != null) {
            listener.onSnapped(MapGeoUtils.googleLocationToLatLng(response.getSnappedPoints().get(0).getLocation()));
        } else {
            listener.onError(new APIError("response doesn't have all required fields"));
        }
    }

    private static void handleSnapError(SnapToRoadListener listener,APIError error) {
        LOGGER.debug("GoogleSnapToRoadResponse: onErrorResponse: " + error);
        listener.onError(error);
    }

    public interface SnapToRoadListener {
        void onSnapped(LatLng latLng);
        void onError(Exception error);
    }
}

/*
 * Turns a geocoding response status into a RuntimeException for the error callback, logging a
 * warning for each status it recognizes. A null status is reported as an unknown error.
 */
package via.rider.util.address.finder.internal.google;

import via.rider.frontend.entity.google.Status;
import via.rider.infra.logging.ViaLogger;

class GeocodeErrors {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(GeocodeErrors.class);

    static RuntimeException toException(Status status) {
        if(status != null) {
            switch (status) {
                case OVER_QUERY_LIMIT:
                    LOGGER.warning("Query quota exceeded error in google predictions web api");
                    break;
                case REQUEST_DENIED:
                    LOGGER.warning("Request denied in google predictions web api");
                    break;
                case ZERO_RESULTS:
                    LOGGER.warning("Zero results from google predictions web api for type address");
                    break;
                case INVALID_REQUEST:
                    LOGGER.warning("Invalid Request for url");
                    break;
                case UNKNOWN_ERROR:
                    LOGGER.warning("Unknown Error");
                    break;
            }
            // Statuses the switch does not list, such as OK, are not logged but still yield an
            // exception named after the status.
            return new RuntimeException("Google Geocode Failed with " + status.name());
        }else{
            LOGGER.warning("Unknown Error");
            return new RuntimeException("Google Geocode Failed with UNKNOWN_ERROR");
        }
    }
}

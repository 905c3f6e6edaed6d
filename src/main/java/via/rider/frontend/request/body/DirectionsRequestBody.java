/*
 * Request body for a directions lookup that holds a session token, an API key, and origin and
 * destination points. It passes null client details to its base class. Origin and destination are
 * exposed as text rather than as LatLng.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.android.gms.maps.model.LatLng;

public class DirectionsRequestBody extends ClientBaseRequest {

    private final String mSessionToken;
    private final LatLng mOrigin;
    private final LatLng mDestination;
    private final String mApiKey;

    @JsonCreator
    public DirectionsRequestBody(
                                  String sessionToken,
                                  LatLng origin,
                                  LatLng destination,
                                  String apiKey) {
        super(null);
        mSessionToken = sessionToken;
        mOrigin = origin;
        mDestination = destination;
        mApiKey = apiKey;
    }


    /**
     * Replaces any comma in the number's text with a dot, so a comma cannot be confused with the
     * separator between latitude and longitude.
     */
    private static String formatCoordinate(double value) {
        return String.valueOf(value).replaceAll(",", ".");
    }

    public String getApiKey() {
        return this.mApiKey;
    }

    /**
     * Builds "lat,lng"; for example, latitude 32.5 and longitude 34.75 give "32.5,34.75". The
     * destination must be non-null here, or the field access throws.
     */
    public String getDestination() {
        return formatCoordinate(mDestination.latitude) + "," + formatCoordinate(mDestination.longitude);
    }

    public String getOrigin() {
        return formatCoordinate(mOrigin.latitude) + "," + formatCoordinate(mOrigin.longitude);
    }

    public String getSessionToken() {
        return mSessionToken;
    }
}

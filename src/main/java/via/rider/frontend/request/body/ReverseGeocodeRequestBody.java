/*
 * Request body for a reverse geocoding lookup by key and a latitude-longitude string. The base
 * class receives null client details.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReverseGeocodeRequestBody extends ClientBaseRequest {

    private final String mSessionToken;
    private String mKey;
    /**
     * Kept as the string the caller built. Nothing here parses or formats it, unlike the
     * coordinate formatting in the directions body.
     */
    private String mLatLng;

    @JsonCreator
    public ReverseGeocodeRequestBody(
            String sessionToken,
            @JsonProperty("key") String key,
            @JsonProperty("latlng") String latLng) {
        super(null);
        mSessionToken = sessionToken;
        mKey = key;
        mLatLng = latLng;
    }

    @JsonProperty("key")
    public String getKey() {
        return mKey;
    }

    @JsonProperty("latlng")
    public String getLatLng() {
        return mLatLng;
    }

    public String getSessionToken() {
        return mSessionToken;
    }
}

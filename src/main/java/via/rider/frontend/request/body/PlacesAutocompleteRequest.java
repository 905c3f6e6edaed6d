/*
 * Carries a places-autocomplete query made of key, address text, search radius and location, all
 * as strings, plus a session token. It extends ClientBaseRequest directly with null client
 * details, so it has no caller identity or city id, and the NON_NULL rule there drops
 * client_details from its JSON.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlacesAutocompleteRequest extends ClientBaseRequest {

    private String mKey;
    private String mAddress;
    private String mRadius;
    private String mLocation;
    private String mSessionToken;

    @JsonCreator
    public PlacesAutocompleteRequest(@JsonProperty("key") String key,
                                     @JsonProperty("address") String address,
                                     @JsonProperty("radius") String radius,
                                     @JsonProperty("location") String location,
                                     String sessionToken) {
        super(null);
        mKey = key;
        mAddress = address;
        mRadius = radius;
        mLocation = location;
        mSessionToken = sessionToken;
    }

    @JsonProperty("address")
    public String getAddress() {
        return mAddress;
    }

    @JsonProperty("key")
    public String getKey() {
        return mKey;
    }

    /**
     * These three getters carry no JsonProperty. Under default Jackson settings, such as the
     * mapper in ClientBaseRequest.toString, they are still exposed by their bean names: location,
     * radius and sessionToken.
     */
    public String getLocation() {
        return mLocation;
    }

    public String getRadius() {
        return mRadius;
    }

    public String getSessionToken() {
        return mSessionToken;
    }
}

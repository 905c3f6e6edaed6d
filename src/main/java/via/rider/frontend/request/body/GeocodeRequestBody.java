/*
 * Request body for a geocoding lookup by address and key. The session token takes no JSON name in
 * the constructor, and the base class receives null client details.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GeocodeRequestBody extends ClientBaseRequest {

    private final String mSessionToken;
    private String mKey;
    private String mAddress;

    @JsonCreator
    public GeocodeRequestBody(
            String sessionToken,
            @JsonProperty("key") String key,
            @JsonProperty("address") String address) {
        super(null);
        mSessionToken = sessionToken;
        mKey = key;
        mAddress = address;
    }

    @JsonProperty("address")
    public String getAddress() {
        return mAddress;
    }

    @JsonProperty("key")
    public String getKey() {
        return mKey;
    }

    public String getSessionToken() {
        return mSessionToken;
    }
}

/*
 * Error read by Jackson from the full body, keeping a url alongside message, error and uuid.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RideRequestRefused extends TException {

    /**
     * Null when the body has no url key.
     */
    private String mUrl;

    @JsonCreator
    public RideRequestRefused(@JsonProperty("message") String message, @JsonProperty("url") String url, @JsonProperty("error") String error, @JsonProperty("uuid") String uuid) {
        super(message, error, uuid);
        this.mUrl = url;
    }

    @JsonProperty("url")
    public String getUrl() {
        return mUrl;
    }
}

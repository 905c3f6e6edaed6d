/*
 * Holds a map of string keys to string values, read from config_strings and written back under the
 * same key.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import via.rider.infra.frontend.response.BaseResponse;

public class GetConfigurationResponse extends BaseResponse {

    /**
     * Being final only prevents reassignment. getShareConfiguration returns this same HashMap, so
     * entries a caller adds or removes change this response.
     */
    private final HashMap<String, String> shareConfigurations;

    @JsonCreator
    public GetConfigurationResponse(@JsonProperty("uuid") String uuid,
                                    @JsonProperty("config_strings") HashMap<String, String> configurations) {
        super(uuid);
        shareConfigurations = configurations;
    }

    @JsonProperty("config_strings")
    public HashMap<String, String> getShareConfiguration() {
        return shareConfigurations;
    }
}

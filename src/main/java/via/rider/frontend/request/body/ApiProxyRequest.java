/*
 * Immutable JSON request body that asks the server to proxy one call to a mapping API. The call is
 * chosen by an int code and described by a free-form parameter map. Identity, city and client
 * details go to BaseRequest2. Both fields are written under the same keys they are read from.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class ApiProxyRequest extends BaseRequest2 {

    /**
     * Codes for the api_id key. The constructor does not check apiId against them, so any int is
     * stored and sent as given.
     */
    public static final int API_AUTOCOMPLETE = 0;
    public static final int API_GEOCODE = 1;
    public static final int API_REVERSE_GEOCODE = 2;
    public static final int API_PLACES_DETAILS = 3;
    public static final int API_SNAP_TO_ROADS = 4;
    public static final int API_DIRECTIONS = 5;

    /**
     * The field and its getter are annotated with the same name, so Jackson treats them as one
     * api_parameters property.
     */
    @JsonProperty("api_parameters")
    private final HashMap<String, Object> mApiParameters;

    @JsonProperty("api_id")
    private final int mApiId;

    @JsonCreator
    public ApiProxyRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("client_details") ClientInfo clientInfo,
                           @JsonProperty("api_parameters") HashMap<String, Object> apiParameters,
                           @JsonProperty("api_id") int apiId) {
        super(whoAmI, cityId, clientInfo);
        // The caller's map is stored as is, not copied, so later changes to it appear in the
        // serialized body.
        mApiParameters = apiParameters;
        mApiId = apiId;
    }

    @JsonProperty("api_id")
    public int getApiId() {
        return mApiId;
    }

    @JsonProperty("api_parameters")
    public HashMap<String, Object> getApiParameters() {
        return mApiParameters;
    }
}

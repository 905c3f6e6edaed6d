/*
 * Base request payload holding an optional city id and client details. Jackson maps them to
 * city_id and client_details and leaves them out of the JSON when null. toString renders the
 * request as that JSON.
 */
package via.rider.infra.frontend.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import via.rider.infra.frontend.IBaseReq;
import via.rider.infra.frontend.entity.ClientDetails;
import via.rider.infra.logging.ViaLogger;

@SuppressWarnings("ConstantConditions")
public class BaseReq implements IBaseReq {
    /**
     * Protected so subclasses log through the same logger.
     */
    protected static final ViaLogger LOGGER = ViaLogger.getLogger(BaseReq.class);

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("client_details") private ClientDetails mClientDetails;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("city_id") private Long mCityId;

    /**
     * Lets Jackson build a request from JSON using the same two keys.
     */
    @JsonCreator
    public BaseReq(@JsonProperty("city_id") Long cityId, @JsonProperty("client_details") ClientDetails clientDetails) {
        mCityId = cityId;
        mClientDetails = clientDetails;
    }

    @JsonProperty("city_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Long getCityId() {
        return mCityId;
    }

    @JsonProperty("client_details")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ClientDetails getClientDetails() {
        return mClientDetails;
    }

    @Override
    public String toString() {
        try {
            // A new mapper is made on each call. On a serialization failure the error is logged as
            // a warning and an empty string is returned instead of throwing.
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            LOGGER.warning("toString() error: " + e);
            return "";
        }
    }

}

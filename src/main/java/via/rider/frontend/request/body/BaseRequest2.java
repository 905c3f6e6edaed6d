/*
 * Jackson request body that adds a caller identity (whos_asking), a city id and an optional
 * supported-features list to the client details kept by ClientBaseRequest. Subclasses pass the
 * three constructor values up through super and may call setSupportedFeatures after construction.
 * The identity and the feature list are left out of the JSON when null.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class BaseRequest2 extends ClientBaseRequest {

    /**
     * Only setSupportedFeatures assigns this, so it stays null, and is omitted from the JSON,
     * until a caller sets it.
     */
    @JsonProperty("supported_features")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> mSupportedFeatures;

    @JsonProperty("whos_asking")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private final WhoAmI mWhoAmI;
    private final Long mCityId;

    @JsonCreator
    public BaseRequest2(@JsonProperty("whos_asking") WhoAmI whoAmI,
                        @JsonProperty("city_id") Long cityId,
                        @JsonProperty("client_details") ClientInfo clientInfo) {
        super(clientInfo);
        mWhoAmI = whoAmI;
        mCityId = cityId;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return mCityId;
    }

    @JsonProperty("whos_asking")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public WhoAmI getWhosAsking() {
        return mWhoAmI;
    }

    /**
     * Holds the caller's list reference rather than a copy; passing null drops supported_features
     * from the output again.
     */
    public void setSupportedFeatures(List<String> supportedFeatures) {
        mSupportedFeatures = supportedFeatures;
    }
}

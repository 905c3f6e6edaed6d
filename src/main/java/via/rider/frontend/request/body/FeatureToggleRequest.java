/*
 * JSON request body that sets a named feature toggle to on or off for the caller, city and client
 * given to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class FeatureToggleRequest extends BaseRequest2 {
    private String mFeatureToggleName;
    private boolean mState;

    /**
     * feature_state is a primitive boolean, so if the key is absent from input it reads as false
     * rather than null.
     */
    @JsonCreator
    public FeatureToggleRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                @JsonProperty("feature_name") String featureToggleName,
                                @JsonProperty("feature_state") boolean state,
                                @JsonProperty("city_id") Long cityId,
                                @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        mFeatureToggleName = featureToggleName;
        mState = state;
    }

    @JsonProperty("feature_name")
    public String getFeatureToggleName() {
        return mFeatureToggleName;
    }

    /**
     * Jackson writes this is-prefixed getter under feature_state because of the explicit name.
     */
    @JsonProperty("feature_state")
    public boolean isState() {
        return mState;
    }
}

/*
 * Request body listing sub-services and supported features alongside the base identity fields. The
 * constructor hands the features to the base class, and getSubServices is overridden to return the
 * list given here.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class SubServicesRequestBody extends BaseRequest2 {

    /**
     * Always true, because no constructor argument or setter changes it. Every body therefore
     * reports support_manual_selection as true.
     */
    private boolean mIsSupportManualSelection = true;

    private List<String> subservices;

    @JsonCreator
    public SubServicesRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("subservices") List<String> subservices,
            @JsonProperty("supported_features") List<String> supportedFeatures) {
        super(whoAmI, cityId, clientInfo);
        setSupportedFeatures(supportedFeatures);
        this.subservices = subservices;
    }

    @Override
    public List<String> getSubServices() {
        return subservices;
    }

    @JsonProperty("support_manual_selection")
    public boolean isSupportManualSelection() {
        return mIsSupportManualSelection;
    }
}

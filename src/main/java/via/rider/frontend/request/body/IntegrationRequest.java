/*
 * Names one integration alongside the common base fields. The name is stored once in a final field
 * and written as integration_name. The constructor passes identity, city id and client details to
 * BaseRequest2 in that order.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class IntegrationRequest extends BaseRequest2 {
    private final String mIntegrationName;

    @JsonCreator
    public IntegrationRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                              @JsonProperty("city_id") Long cityId,
                              @JsonProperty("client_details") ClientInfo clientDetails,
                              @JsonProperty("integration_name") String integrationName) {
        super(whosAsking, cityId, clientDetails);
        mIntegrationName = integrationName;
    }

    @JsonProperty("integration_name")
    public String getIntegrationName() {
        return mIntegrationName;
    }
}

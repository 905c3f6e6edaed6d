/*
 * Request body that carries an integration name and an integration ID token alongside the
 * identity, city and client details held by BaseRequest2. Jackson builds it through the annotated
 * constructor and writes the two extra values out through the annotated getters, under the same
 * JSON names it reads.
 */
package via.rider.frontend.request.body.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;

public class IntegrationRequestBody extends BaseRequest2 {
    /**
     * Both integration fields are final and set only in the constructor, so a body's values cannot
     * change after creation.
     */
    private final String integration_name;
    private final String integration_id_token;

    /**
     * BaseRequest2 takes city before client info, so the super call reorders the arguments from
     * this constructor's parameter order.
     */
    @JsonCreator
    public IntegrationRequestBody(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                  @JsonProperty("city_id") Long cityId,
                                  @JsonProperty("client_details") ClientInfo info,
                                  @JsonProperty("integration_name") String integration_name,
                                  @JsonProperty("integration_id_token") String integration_id_token) {
        super(whosAsking, cityId, info);
        this.integration_name = integration_name;
        this.integration_id_token = integration_id_token;
    }

    /**
     * Serialized under the same JSON name the constructor reads, so a body written out and read
     * back keeps its token.
     */
    @JsonProperty("integration_id_token")
    public String getIntegrationIdToken(){
        return this.integration_id_token;
    }

    @JsonProperty("integration_name")
    public String getIntegrationName(){
        return this.integration_name;
    }
}

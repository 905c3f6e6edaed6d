/*
 * Request body that carries the caller identity, city and client details through the base class,
 * plus an auto-refill flag and payment nonce details. Jackson builds it from snake_case JSON
 * through the annotated constructor and writes it back through the annotated getters.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;

public class AutoRefillRequestBody extends BaseRequest2 {
    private Boolean doAutoRefill;
    /**
     * Both the flag and the nonce are stored exactly as given, so a null for either passes through
     * unchanged.
     */
    private final NonceDetails nonce;

    @JsonCreator
    public AutoRefillRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("do_auto_refill") Boolean doAutoRefill,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("nonce_details") NonceDetails nonce) {

        super(whoAmI, cityId, clientInfo);

        this.doAutoRefill = doAutoRefill;
        this.nonce = nonce;
    }

    @JsonProperty("nonce_details")
    public NonceDetails getNonce() {
        return nonce;
    }

    @JsonProperty("do_auto_refill")
    public Boolean isDoAutoRefill() {
        return doAutoRefill;
    }
}

/*
 * JSON request body for buying a credit purchase option. It optionally turns on auto-renewal and
 * carries payment nonce details. Identity, city and client details go to BaseRequest2. The two
 * optional values are left out of the output when null, so a request without them sends neither
 * key.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;

public class CreditPurchaseRequest extends BaseRequest2 {
    /**
     * This field has no annotation of its own. It reaches the JSON only through
     * getPurchaseOptionId, under purchase_option_id.
     */
    private Integer creditPurchaseOptionId;
    /**
     * The getter shares this property, so a null autoRenew drops the auto_renew key instead of
     * sending null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean autoRenew;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    private NonceDetails mNonceDetails;

    /**
     * The argument order differs from the other request bodies: the purchase option and auto-renew
     * flag come before clientInfo, which is fifth, and the nonce details come last.
     */
    @JsonCreator
    public CreditPurchaseRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                 @JsonProperty("city_id") Long cityId,
                                 @JsonProperty("purchase_option_id") Integer creditPurchaseOptionId,
                                 @JsonProperty("auto_renew") Boolean autoRenew,
                                 @JsonProperty("client_details") ClientInfo clientInfo,
                                 @JsonProperty("nonce_details") NonceDetails nonceDetails) {
        super(whoAmI, cityId, clientInfo);
        this.creditPurchaseOptionId = creditPurchaseOptionId;
        this.autoRenew = autoRenew;
        this.mNonceDetails = nonceDetails;
    }

    @JsonProperty("auto_renew")
    public Boolean getAutoRenew() {
        return autoRenew;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    public NonceDetails getNonceDetails() {
        return mNonceDetails;
    }

    @JsonProperty("purchase_option_id")
    public Integer getPurchaseOptionId() {
        return creditPurchaseOptionId;
    }
}

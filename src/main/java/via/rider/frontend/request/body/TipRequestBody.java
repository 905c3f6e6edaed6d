/*
 * Request body for a tip with three optional parts: an index into a list of choices, a custom
 * amount, and payment nonce details. Each part is left out of the JSON when null. The base class
 * holds the identity, city and client fields.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;

public class TipRequestBody extends BaseRequest2 {
    /**
     * An Integer rather than an int, so an unset choice can be null and dropped instead of being
     * sent as 0.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("chosen_index")
    private Integer chosenIndex;

    /**
     * Follows the same rule as the index. A body may carry an index, an amount, both or neither;
     * nothing here requires one of them.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("custom_cents_amount")
    private Integer customCentsAmount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    private NonceDetails mNonceDetails;

    @JsonCreator
    public TipRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("chosen_index") Integer chosenIndex,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("custom_cents_amount") Integer customCentsAmount,
            @JsonProperty("nonce_details") NonceDetails nonceDetails) {
        super(whoAmI, cityId, clientInfo);
        this.chosenIndex = chosenIndex;
        this.customCentsAmount = customCentsAmount;
        mNonceDetails = nonceDetails;
    }

    @JsonProperty("chosen_index")
    public Integer getChosenIndex() {
        return chosenIndex;
    }

    @JsonProperty("custom_cents_amount")
    public Integer getCustomCentsAmount() {
        return customCentsAmount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    public NonceDetails getNonceDetails() {
        return mNonceDetails;
    }
}

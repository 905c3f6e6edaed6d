/*
 * JSON request body that submits a promo code for the caller, city and client passed to
 * BaseRequest2. It also always declares wav_multi_city_support as true.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class PromoCodeRequest extends BaseRequest2 {

    /**
     * Fixed at true and not a constructor parameter, so every promo request sends true.
     */
    private final boolean mSupportWavMulticity = true;
    private String promoCode;

    /**
     * The promo code is the third argument, after cityId and before clientInfo.
     */
    @JsonCreator
    public PromoCodeRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                            @JsonProperty("city_id") Long cityId,
                            @JsonProperty("promo_code") String promoCode,
                            @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        this.promoCode = promoCode;
    }

    @JsonProperty("promo_code")
    public String getPromoCode() {
        return this.promoCode;
    }

    @JsonProperty("wav_multi_city_support")
    public boolean isSupportWavMulticity() {
        return mSupportWavMulticity;
    }
}

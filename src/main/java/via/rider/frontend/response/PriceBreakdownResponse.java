/*
 * Wraps a single pricing breakdown from a server reply. Jackson passes the uuid to BaseResponse
 * and the breakdown to the final field, storing it as given even when null, and the getter writes
 * it back under the same pricing_breakdown key.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.infra.frontend.response.BaseResponse;

public class PriceBreakdownResponse extends BaseResponse {

    private final PricingBreakdown mPricingBreakdown;

    @JsonCreator
    public PriceBreakdownResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakdown) {
        super(uuid);
        mPricingBreakdown = pricingBreakdown;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakdown() {
        return mPricingBreakdown;
    }
}

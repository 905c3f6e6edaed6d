/*
 * Carries the list of strings sent under commuter_benefits_bins, stored as given by the creator
 * constructor. getCBBins returns that same list, so the result is null when the key is absent.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.infra.frontend.response.BaseResponse;

public class GetCommuterBenefitsResponse extends BaseResponse {

    private List<String> mCBBins;

    @JsonCreator
    public GetCommuterBenefitsResponse(@JsonProperty("uuid") String uuid,
                                       @JsonProperty("commuter_benefits_bins") List<String> CBBins) {
        super(uuid);
        mCBBins = CBBins;
    }

    @JsonProperty("commuter_benefits_bins")
    public List<String> getCBBins() {
        return mCBBins;
    }
}

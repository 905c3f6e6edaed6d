/*
 * Wraps the city details the server returns, read from city_info by the creator constructor and
 * written back under the same key by getCityInfo. The uuid goes to BaseResponse.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.CityDetails;
import via.rider.infra.frontend.response.BaseResponse;

public class GetCityResponse extends BaseResponse {

    private CityDetails mCityInfo;

    @JsonCreator
    public GetCityResponse(@JsonProperty("uuid") String uuid,
                           @JsonProperty("city_info") CityDetails cityInfo) {
        super(uuid);
        mCityInfo = cityInfo;
    }

    @JsonProperty("city_info")
    public CityDetails getCityInfo() {
        return mCityInfo;
    }
}

/*
 * Base body for ride-scoped requests. It adds an API version and an optional ride ID to the
 * identity, city and client details kept by BaseRequest2, and the basic and action ride bodies in
 * this package extend it, passing their shared constructor values through unchanged.
 */
package via.rider.frontend.request.body.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;

public class RideRequestBody extends BaseRequest2 {
    /**
     * Exposed as api_version only through getApiVersion, which carries the JSON name.
     */
    private String mApiVersion;

    /**
     * Omitted from JSON when null, so a request not tied to a particular ride carries no ride_id
     * key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ride_id")
    private Long mRideId;

    @JsonCreator
    public RideRequestBody(@JsonProperty("whos_asking") WhoAmI whosAsking,
                           @JsonProperty("client_details") ClientInfo info,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("api_version") String apiVersion,
                           @JsonProperty("ride_id") Long rideId){
        // BaseRequest2 takes city before client info, the reverse of this constructor's parameter
        // order, so the arguments are swapped here on purpose.
        super(whosAsking,cityId,info);
        mApiVersion = apiVersion;
        mRideId = rideId;
    }

    @JsonProperty("api_version")
    public String getApiVersion() {
        return mApiVersion;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ride_id")
    public Long getRideId() {
        return mRideId;
    }
}

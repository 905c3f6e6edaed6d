/*
 * JSON request body that queries a ride status for a rider. It carries an API version string, a
 * rider id and an int ride status. Identity, city and client details are passed to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RiderRideStatusRequest extends BaseRequest2 {

    private String apiVersion;
    private Long riderId;
    /**
     * A primitive int, so it always has a value. The codes it may take are not defined here.
     */
    private int rideStatus;

    public RiderRideStatusRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                  @JsonProperty("client_details") ClientInfo clientInfo,
                                  @JsonProperty("city_id") Long cityId,
                                  @JsonProperty("api_version") String apiVersion,
                                  @JsonProperty("rider_id") Long riderId,
                                  @JsonProperty("ride_status") int rideStatus) {
        super(whoAmI, cityId, clientInfo);
        this.apiVersion = apiVersion;
        this.riderId = riderId;
        this.rideStatus = rideStatus;
    }

    @JsonProperty("api_version")
    public String getApiVersion() {
        return apiVersion;
    }

    @JsonProperty("ride_status")
    public int getRideStatus() {
        return rideStatus;
    }

    @JsonProperty("rider_id")
    public Long getRiderId() {
        return riderId;
    }
}

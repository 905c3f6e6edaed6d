/*
 * Parses the reply to boarding a ride: the ride id plus an optional announcement passed to
 * BaseResponse.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.response.BaseResponse;

public class BoardRideResponse  extends BaseResponse {

    /**
     * A primitive long: when "ride_id" is missing, Jackson passes 0 by default, so an absent id
     * reads as 0.
     */
    @JsonProperty("ride_id") private long mRideId;

    @JsonCreator
    public BoardRideResponse(@JsonProperty("uuid") final String uuid,
                             @JsonProperty("ride_id") final long rideId,
                             @JsonProperty("announcement") Announcement announcement) {
        super(uuid, null, null, announcement);
        mRideId = rideId;
    }

    @JsonProperty("ride_id")
    public long getRideId() {
        return mRideId;
    }
}

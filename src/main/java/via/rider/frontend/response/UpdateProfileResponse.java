/*
 * Returns the rider's updated profile and a message, read from updated_rider_profile and message,
 * plus an Announcement. The announcement is written into a field inherited from BaseResponse
 * rather than one declared here. getAnnouncement overrides the base getter so the value is read
 * and written under the announcement key. All values are stored as received.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.response.BaseResponse;

public class UpdateProfileResponse extends BaseResponse {

    private RiderProfile riderProfile;
    private String message;

    @JsonCreator
    public UpdateProfileResponse(@JsonProperty("uuid") String requestUUID,
                                 @JsonProperty("updated_rider_profile") RiderProfile riderProfile,
                                 @JsonProperty("message") String message,
                                 @JsonProperty("announcement") Announcement announcement) {
        super(requestUUID);
        this.riderProfile = riderProfile;
        this.message = message;
        // Assigns to the inherited announcement field, so base-class code that reads that field
        // sees this value.
        this.announcement = announcement;
    }

    /**
     * Overrides the base getter only to attach the announcement key; it returns the same inherited
     * field.
     */
    @Override
    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }


    @JsonProperty("message")
    public String getMessage() {
        return message;
    }


    @JsonProperty("updated_rider_profile")
    public RiderProfile getRiderProfile() {
        return riderProfile;
    }
}

/*
 * Carries the optional parameters a button action needs: a URL, an integration type, a
 * pre-scheduled ride id and an id. Each is read from and written to the same snake_case JSON key.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnnouncementActionData implements Serializable {

    private final String mUrl;
    private final String mIntegrationType;
    /**
     * Boxed, so an absent prescheduled_ride_id stays null instead of becoming zero.
     */
    private final Long mPrescheduledRideId;
    private final String mId;

    /**
     * Every field is final and set only here, so an instance cannot change after parsing.
     */
    public AnnouncementActionData(@JsonProperty("url")String url,
                                  @JsonProperty("integration_type")String integrationType,
                                  @JsonProperty("prescheduled_ride_id")Long prescheduled_ride_id,
                                  @JsonProperty("id")String id) {
        this.mUrl = url;
        this.mIntegrationType = integrationType;
        this.mPrescheduledRideId = prescheduled_ride_id;
        this.mId = id;
    }

    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    @JsonProperty("integration_type")
    public String getIntegrationType() {
        return mIntegrationType;
    }

    @JsonProperty("prescheduled_ride_id")
    public Long getPrescheduledRideId() {
        return mPrescheduledRideId;
    }

    @JsonProperty("url")
    public String getUrl() {
        return mUrl;
    }
}

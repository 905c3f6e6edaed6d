/*
 * Packs a rider's rating of a ride into JSON: the creator reads every field by its snake_case key,
 * and the getters expose them under the same keys. Every field but the ride id is marked to be
 * left out of the output when null, so partial feedback sends only the parts that were filled in.
 * With no setters, nothing changes after construction.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RideFeedback {

    /**
     * No NON_NULL rule is set here, so under Jackson's default "ride_id" is written even when
     * null, unlike the other fields.
     */
    private Long rideId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("rider_id")
    private Long riderId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("driver_id")
    private Long driverId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("van_id")
    private Long vanId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ride_rating")
    private Integer rideRating;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("driver_rating")
    private Integer driverRating;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("comments")
    private String comments;
    /**
     * Filled from the labelIds constructor parameter and read back through getLabelIds, both under
     * the "label_ids" key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("label_ids")
    private List<Integer> mLabelIds;


    @JsonCreator
    public RideFeedback(
            @JsonProperty("ride_id") Long rideId,
            @JsonProperty("rider_id") Long riderId,
            @JsonProperty("driver_id") Long driverId,
            @JsonProperty("van_id") Long vanId,
            @JsonProperty("ride_rating") Integer rideRating,
            @JsonProperty("driver_rating") Integer driverRating,
            @JsonProperty("comments") String comments,
            @JsonProperty("label_ids")List<Integer> labelIds) {

        this.rideId = rideId;
        this.riderId = riderId;
        this.driverId = driverId;
        this.vanId = vanId;
        this.rideRating = rideRating;
        this.driverRating = driverRating;
        this.comments = comments;
        this.mLabelIds = labelIds;
    }

    @JsonProperty("comments")
    public String getComments() {
        return comments;
    }

    @JsonProperty("driver_id")
    public Long getDriverId() {
        return driverId;
    }

    @JsonProperty("driver_rating")
    public Integer getDriverRating() {
        return driverRating;
    }

    @JsonProperty("label_ids")
    public List<Integer> getLabelIds() {
        return this.mLabelIds;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_rating")
    public Integer getRideRating() {
        return rideRating;
    }

    @JsonProperty("rider_id")
    public Long getRiderId() {
        return riderId;
    }

    @JsonProperty("van_id")
    public Long getVanId() {
        return vanId;
    }

}

/*
 * Represents one ride inside a recurring series, with its own id, its ride details, the id of its
 * series and its legs details, all read from JSON and final after construction. Two rides count as
 * equal when both their ride id and series id match, and the hash uses the ride id alone, which
 * still gives equal rides equal hashes.
 */
package via.rider.frontend.entity.ride.recurring;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrescheduledRecurringSeriesRide implements Serializable {

    private final Long mId;
    private final PrescheduledRecurringSeriesRideDetails mPrescheduledRecurringSeriesRideDetails;
    private final Long mSeriesId;
    private final LegsDetails mLegsDetails;

    @JsonCreator
    public PrescheduledRecurringSeriesRide(@JsonProperty("id") Long id,
                                           @JsonProperty("prescheduled_recurring_series_ride_details") PrescheduledRecurringSeriesRideDetails prescheduledRecurringSeriesRideDetails,
                                           @JsonProperty("prescheduled_recurring_series_id") Long prescheduledRecurringSeriesId,
                                           @JsonProperty("legs_details") LegsDetails legsDetails){
        mId = id;
        mPrescheduledRecurringSeriesRideDetails = prescheduledRecurringSeriesRideDetails;
        mSeriesId = prescheduledRecurringSeriesId;
        mLegsDetails = legsDetails;
    }


    @Override
    public boolean equals(Object other){
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrescheduledRecurringSeriesRide)) {
            return false;
        }
        PrescheduledRecurringSeriesRide otherRide = (PrescheduledRecurringSeriesRide) other;
        // A ride with the same ride id but another series id counts as a different ride.
        return otherRide.getId().equals(getId()) && otherRide.getSeriesId().equals(getSeriesId());
    }

    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("legs_details")
    public LegsDetails getLegsDetails() {
        return mLegsDetails;
    }

    @JsonProperty("prescheduled_recurring_series_ride_details")
    public PrescheduledRecurringSeriesRideDetails getPrescheduledRecurringSeriesRideDetails() {
        return mPrescheduledRecurringSeriesRideDetails;
    }

    @JsonProperty("prescheduled_recurring_series_id")
    public Long getSeriesId() {
        return mSeriesId;
    }

    @Override
    public int hashCode(){
        // Narrows the Long id to int, so id 42 gives hash 42; ids beyond the int range wrap, which
        // only adds collisions because equals still checks both ids.
        return mId.intValue();
    }
}

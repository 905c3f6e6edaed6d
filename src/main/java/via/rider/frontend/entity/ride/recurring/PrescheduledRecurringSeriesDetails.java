/*
 * Holds the trip that a recurring series repeats: origin and destination, passenger count, the
 * repeat type, extra passenger types, a travel reason key and daily partial indications. Jackson
 * fills it through the creator and reads it back through the getters, each under the same
 * snake_case key. Three fields are final and the rest have no setters, so values stay as
 * deserialized; isSingleRide derives a flag from the repeat type and is kept out of the JSON.
 */
package via.rider.frontend.entity.ride.recurring;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.location.EnteredLocation;
import via.rider.frontend.entity.rider.PlusOneType;

public class PrescheduledRecurringSeriesDetails implements Serializable {

    private EnteredLocation mOrigin;
    private EnteredLocation mDestination;
    private Integer mPassengers;
    private RecurringType mRecurringSeriesType;
    /**
     * Left out of the output when null, so a series with no extra passenger types omits
     * "plus_one_types" instead of sending null; the other null fields are still written under
     * Jackson's default.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("plus_one_types")
    private final List<PlusOneType> mPlusOneTypes;
    private final String mTravelReasonType;
    private final List<String> mDailyPartialIndications;

    @JsonCreator
    public PrescheduledRecurringSeriesDetails(@JsonProperty("origin") EnteredLocation origin,
                                              @JsonProperty("destination") EnteredLocation destination,
                                              @JsonProperty("n_passengers") Integer passengers,
                                              @JsonProperty("recurring_series_type") RecurringType recurringSeriesType,
                                              @JsonProperty("plus_one_types") List<PlusOneType> plusOneTypes,
                                              @JsonProperty("travel_reason") String travelReasonType,
                                              @JsonProperty("daily_partial_indications") List<String> dailyPartialIndications){
        mOrigin = origin;
        mDestination = destination;
        mPassengers = passengers;
        mRecurringSeriesType = recurringSeriesType;
        mPlusOneTypes = plusOneTypes;
        mTravelReasonType = travelReasonType;
        mDailyPartialIndications = dailyPartialIndications;
    }

    @JsonProperty("daily_partial_indications")
    public List<String> getDailyPartialIndications() {
        return mDailyPartialIndications;
    }

    @JsonProperty("destination")
    public EnteredLocation getDestination() {
        return mDestination;
    }

    @JsonProperty("origin")
    public EnteredLocation getOrigin() {
        return mOrigin;
    }

    @JsonProperty("n_passengers")
    public Integer getPassengers() {
        return mPassengers;
    }

    @JsonProperty("plus_one_types")
    public List<PlusOneType> getPlusOneTypes() {
        return mPlusOneTypes;
    }

    @JsonProperty("recurring_series_type")
    public RecurringType getRecurringSeriesType() {
        return mRecurringSeriesType;
    }

    @JsonProperty("travel_reason")
    public String getTravelReasonType() {
        return mTravelReasonType;
    }

    /**
     * True only when the type is OT; a null type gives false, because equals is called on the
     * constant rather than on the field, so no null check is needed.
     */
    @JsonIgnore
    public boolean isSingleRide(){
        return RecurringType.OT.equals(mRecurringSeriesType);
    }

}

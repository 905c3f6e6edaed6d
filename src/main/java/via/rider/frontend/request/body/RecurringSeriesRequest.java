/*
 * Describes a recurring prescheduled series: per-ride details, series-level details, an end-date
 * timestamp, a series expiration timestamp and free-text pickup and dropoff notes, on top of the
 * common base fields. The constructor stores each argument as given and forwards identity, city id
 * and client details to BaseRequest2. Each getter writes one value under its snake_case key.
 * Timestamps pass through unchanged, with no unit conversion such as the one in
 * PoiTimetableRequest.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;

public class RecurringSeriesRequest extends BaseRequest2 {

    private PrescheduledRecurringSeriesRideDetails mPrescheduledRecurringSeriesRideDetails;
    private PrescheduledRecurringSeriesDetails mPrescheduledRecurringSeriesDetails;
    private Long mEndTs;
    private final Long mSeriesExpirationTs;
    private final String mPickupNotes;
    private final String mDropoffNotes;

    /**
     * Client details come seventh, after both timestamps, rather than beside city id as in most
     * siblings. The two adjacent Long timestamps and the two adjacent String notes mean swapped
     * arguments still compile, so check positions when calling.
     */
    @JsonCreator
    public RecurringSeriesRequest(
            @JsonProperty("whos_asking") WhoAmI whosAsking,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("prescheduled_recurring_series_ride_details") PrescheduledRecurringSeriesRideDetails prescheduledRecurringSeriesRideDetails,
            @JsonProperty("prescheduled_recurring_series_details") PrescheduledRecurringSeriesDetails prescheduledRecurringSeriesDetails,
            @JsonProperty("end_date_timestamp") Long endTs,
            @JsonProperty("series_expiration_ts") Long seriesExpirationTs,
            @JsonProperty("client_details") ClientInfo clientDetails,
            @JsonProperty("pickup_notes") String pickupNotes,
            @JsonProperty("dropoff_notes") String dropoffNotes)
    {
        super(whosAsking, cityId, clientDetails);
        mPrescheduledRecurringSeriesRideDetails = prescheduledRecurringSeriesRideDetails;
        mPrescheduledRecurringSeriesDetails = prescheduledRecurringSeriesDetails;
        mEndTs = endTs;
        mSeriesExpirationTs = seriesExpirationTs;
        mPickupNotes = pickupNotes;
        mDropoffNotes = dropoffNotes;
    }

    /**
     * Notes are kept exactly as given; null or empty values are not normalised here.
     */
    @JsonProperty("dropoff_notes")
    public String getDropoffNotes() {
        return mDropoffNotes;
    }

    @JsonProperty("end_date_timestamp")
    public Long getEndTs() {
        return mEndTs;
    }

    @JsonProperty("pickup_notes")
    public String getPickupNotes() {
        return mPickupNotes;
    }

    @JsonProperty("prescheduled_recurring_series_details")
    public PrescheduledRecurringSeriesDetails getPrescheduledRecurringSeriesDetails() {
        return mPrescheduledRecurringSeriesDetails;
    }

    @JsonProperty("prescheduled_recurring_series_ride_details")
    public PrescheduledRecurringSeriesRideDetails getPrescheduledRecurringSeriesRideDetails() {
        return mPrescheduledRecurringSeriesRideDetails;
    }

    @JsonProperty("series_expiration_ts")
    public Long getSeriesExpirationTs() {
        return mSeriesExpirationTs;
    }
}

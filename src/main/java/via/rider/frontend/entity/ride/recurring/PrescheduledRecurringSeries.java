/*
 * Describes one recurring series of rides: its id, the trip details its rides share, how many
 * rides it holds, and an optional sub-service and status. Jackson builds it through the creator
 * and writes it back through the getters under the same keys. It is Serializable, and its details
 * class is Serializable as well.
 */
package via.rider.frontend.entity.ride.recurring;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrescheduledRecurringSeries implements Serializable {

    private Long mId;
    private PrescheduledRecurringSeriesDetails mPrescheduledRecurringSeriesDetails;
    private Integer mRidesNumber;
    /**
     * Read from and written to the plural key "sub_services" yet held as one string; null when
     * that key is missing.
     */
    @Nullable private String mSubService;
    @Nullable private String mStatus;

    @JsonCreator
    public PrescheduledRecurringSeries(@JsonProperty("id") Long id,
                                       @JsonProperty("prescheduled_recurring_series_details") PrescheduledRecurringSeriesDetails prescheduledRecurringSeriesDetails,
                                       @JsonProperty("rides_number") Integer ridesNumber,
                                       @JsonProperty("sub_services") @Nullable String subService,
                                       @JsonProperty("status") @Nullable String status){
        mId = id;
        mPrescheduledRecurringSeriesDetails = prescheduledRecurringSeriesDetails;
        mRidesNumber = ridesNumber;
        mSubService = subService;
        mStatus = status;
    }

    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("prescheduled_recurring_series_details")
    public PrescheduledRecurringSeriesDetails getPrescheduledRecurringSeriesDetails() {
        return mPrescheduledRecurringSeriesDetails;
    }

    @JsonProperty("rides_number")
    public Integer getRidesNumber() {
        return mRidesNumber;
    }

    @JsonProperty("status")
    @Nullable
    public String getStatus() {
        return mStatus;
    }

    @JsonProperty("sub_services")
    @Nullable
    public String getSubService() {
        return mSubService;
    }
}

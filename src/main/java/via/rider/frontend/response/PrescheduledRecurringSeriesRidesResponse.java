/*
 * Models a server reply that carries a rider's prescheduled recurring series together with their
 * individual rides, a pricing message, optional time-format text, display status entries and a
 * flag for the edit-ride button. Jackson builds it through the annotated constructor, which hands
 * the uuid to BaseResponse and stores every other property as given, without checking it. The
 * getters use the same JSON keys as the fields, so writing the object back out produces the
 * property names it was read from.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.infra.frontend.response.BaseResponse;

public class PrescheduledRecurringSeriesRidesResponse extends BaseResponse {

    @JsonProperty("prescheduled_recurring_series")
    private List<PrescheduledRecurringSeries> mPrescheduledRecurringSeries;

    @JsonProperty("prescheduled_recurring_series_rides")
    private List<PrescheduledRecurringSeriesRide> mPrescheduledRecurringSeriesRides;

    @JsonProperty("pricing_message")
    private String mPricingMessage;

    /**
     * Unlike the other properties, this one is left out of serialized output when null, so an
     * absent message stays absent on a round trip.
     */
    @JsonProperty("time_format_message")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mTimeFormatMessage;

    @JsonProperty("display_status_info")
    private final List<DisplayStatusInfo> mDisplayStatusInfoList;

    /**
     * A primitive boolean, so it is never null, and a missing key yields false under Jackson's
     * default settings; it is final and set only by the constructor.
     */
    @JsonProperty("disabled_edit_ride_button")
    private final boolean mDisabledEditRideButton;

    @JsonCreator
    public PrescheduledRecurringSeriesRidesResponse(@JsonProperty("uuid") String uuid,
                                                    @JsonProperty("prescheduled_recurring_series") List<PrescheduledRecurringSeries> prescheduledRecurringSeries,
                                                    @JsonProperty("prescheduled_recurring_series_rides") List<PrescheduledRecurringSeriesRide> mPrescheduledRecurringSeriesRides,
                                                    @JsonProperty("pricing_message") String pricingMessage,
                                                    @JsonProperty("time_format_message") String timeFormatMessage,
                                                    @JsonProperty("display_status_info") List<DisplayStatusInfo> displayStatusInfoList,
                                                    @JsonProperty("disabled_edit_ride_button") boolean disabledEditRideButton) {
        super(uuid);
        mPrescheduledRecurringSeries = prescheduledRecurringSeries;
        // The constructor parameter has the same name as the field, so the this qualifier is
        // needed; without it the parameter would be assigned to itself and the field would stay
        // null.
        this.mPrescheduledRecurringSeriesRides = mPrescheduledRecurringSeriesRides;
        mPricingMessage = pricingMessage;
        mTimeFormatMessage = timeFormatMessage;
        mDisplayStatusInfoList = displayStatusInfoList;
        mDisabledEditRideButton = disabledEditRideButton;
    }

    @JsonProperty("display_status_info")
    public List<DisplayStatusInfo> getDisplayStatusInfoList() {
        return mDisplayStatusInfoList;
    }

    @JsonProperty("prescheduled_recurring_series")
    public List<PrescheduledRecurringSeries> getPrescheduledRecurringSeries() {
        return mPrescheduledRecurringSeries;
    }

    @JsonProperty("prescheduled_recurring_series_rides")
    public List<PrescheduledRecurringSeriesRide> getPrescheduledRecurringSeriesRides() {
        return mPrescheduledRecurringSeriesRides;
    }

    @JsonProperty("pricing_message")
    public String getPricingMessage() {
        return mPricingMessage;
    }

    @JsonProperty("time_format_message")
    public String getTimeFormatMessage() {
        return mTimeFormatMessage;
    }

    @JsonProperty("disabled_edit_ride_button")
    public boolean shouldDisableEditRideButton() {
        return mDisabledEditRideButton;
    }
}

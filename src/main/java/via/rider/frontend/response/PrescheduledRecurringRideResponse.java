/*
 * Models the server's answer for a recurring prescheduled ride: the series and its individual
 * rides, texts for the title, messages and buttons, the confirmation type, and the pickup and
 * dropoff time windows. It also carries flags for pending assignment and for an inter-modal
 * disclaimer. Jackson builds it through the creator, and each getter writes back under the key it
 * was read from. hasPendingApproval is the only derived value; it reads the series status and is
 * kept out of JSON output.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import via.rider.frontend.entity.ride.PrescheduledConfirmationType;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Java serialization of an instance works only if the series, its rides and the confirmation type
 * are serializable as well.
 */
public class PrescheduledRecurringRideResponse extends BaseResponse implements Serializable {
    private String mTitle;
    private PrescheduledConfirmationType mConfirmationType;
    private String mMessage;
    private String mResponseMessage;
    private String mResponseButtonText;
    private String mBookReturnButtonText;
    private String mProposalOptionsId;
    /**
     * The four window bounds are boxed Longs, so each one is null when its key is missing.
     */
    private Long mPickupStartTimestamp;
    private Long mPickupEndTimestamp;
    private Long mDropoffStartTimestamp;
    private Long mDropoffEndTimestamp;
    /**
     * Primitive and final: a missing pending_for_assignment key becomes false under Jackson's
     * defaults, and the value cannot change after construction.
     */
    private final boolean mPendingForAssignment;
    private PrescheduledRecurringSeries mPrescheduledRecurringSeries;
    /**
     * Declared as ArrayList rather than List, so Jackson builds that concrete class, and the
     * getter hands out this same list object.
     */
    private ArrayList<PrescheduledRecurringSeriesRide> mPrescheduledRecurringSeriesRides;
    private boolean shouldDisplayRecurringIntermodalDisclaimer;

    @JsonCreator
    public PrescheduledRecurringRideResponse(@JsonProperty("uuid") String uuid,
                                             @JsonProperty("prescheduled_recurring_series")
                                                         PrescheduledRecurringSeries prescheduledRecurringSeries,
                                             @JsonProperty("prescheduled_recurring_series_rides")
                                             ArrayList<PrescheduledRecurringSeriesRide> prescheduledRecurringSeriesRides,
                                             @JsonProperty("title") String title,
                                             @JsonProperty("response_button_text") String responseButtonText,
                                             @JsonProperty("book_return_button_text")
                                                         String bookReturnButtonText,
                                             @JsonProperty("response_message") String responseMessage,
                                             @JsonProperty("message") String message,
                                             @JsonProperty("confirmation_type")
                                                         PrescheduledConfirmationType confirmationType,
                                             @JsonProperty("pickup_start_timestamp") Long pickup_start,
                                             @JsonProperty("pickup_end_timestamp") Long pickup_end,
                                             @JsonProperty("dropoff_start_timestamp") Long dropoff_start,
                                             @JsonProperty("dropoff_end_timestamp") Long dropoff_end,
                                             @JsonProperty("pending_for_assignment") boolean isPendingForAssignment,
                                             @JsonProperty("proposal_options_id") String proposalOptionsId,
                                             @JsonProperty("should_display_recurring_intermodal_disclaimer")
                                                 boolean should_display_recurring_intermodal_disclaimer) {
        super(uuid);

        mPrescheduledRecurringSeries = prescheduledRecurringSeries;
        mPrescheduledRecurringSeriesRides = prescheduledRecurringSeriesRides;
        mTitle = title;
        mResponseButtonText = responseButtonText;
        mBookReturnButtonText = bookReturnButtonText;
        // message and response_message are separate keys held in separate fields; swapping these
        // two assignments would show the wrong text without raising any error.
        mMessage = message;
        mResponseMessage = responseMessage;
        mConfirmationType = confirmationType;
        mPickupStartTimestamp = pickup_start;
        mPickupEndTimestamp = pickup_end;
        mDropoffStartTimestamp = dropoff_start;
        mDropoffEndTimestamp = dropoff_end;
        mPendingForAssignment = isPendingForAssignment;
        mProposalOptionsId = proposalOptionsId;
        shouldDisplayRecurringIntermodalDisclaimer = should_display_recurring_intermodal_disclaimer;
    }

    @JsonProperty("book_return_button_text") @Nullable public String getBookReturnButtonText() {
        return mBookReturnButtonText;
    }

    @JsonProperty("confirmation_type")
    public PrescheduledConfirmationType getConfirmationType() {
        return mConfirmationType;
    }

    @JsonProperty("dropoff_end_timestamp")
    public Long getDropoffEndTimestamp() {
        return mDropoffEndTimestamp;
    }

    @JsonProperty("dropoff_start_timestamp")
    public Long getDropoffStartTimestamp() {
        return mDropoffStartTimestamp;
    }

    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("pickup_end_timestamp")
    public Long getPickupEndTimestamp() {
        return mPickupEndTimestamp;
    }

    @JsonProperty("pickup_start_timestamp")
    public Long getPickupStartTimestamp() {
        return mPickupStartTimestamp;
    }

    @JsonProperty("prescheduled_recurring_series")
    public PrescheduledRecurringSeries getPrescheduledRecurringSeries() {
        return mPrescheduledRecurringSeries;
    }

    @JsonProperty("prescheduled_recurring_series_rides")
    public ArrayList<PrescheduledRecurringSeriesRide> getPrescheduledRecurringSeriesRides() {
        return mPrescheduledRecurringSeriesRides;
    }

    @JsonProperty("proposal_options_id")
    public String getProposalOptionsId() {
        return mProposalOptionsId;
    }

    @JsonProperty("response_button_text")
    public String getResponseButtonText() {
        return mResponseButtonText;
    }

    @JsonProperty("response_message")
    public String getResponseMessage() {
        return mResponseMessage;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    /**
     * The constant is on the left of equals, so a null status gives false instead of an exception.
     * A status of pending_approval gives true, and any other value gives false. The series itself
     * is dereferenced, so a response built without prescheduled_recurring_series throws
     * NullPointerException here.
     */
    @JsonIgnore
    public boolean hasPendingApproval() {
        return "pending_approval".equals(mPrescheduledRecurringSeries.getStatus());
    }

    @JsonProperty("pending_for_assignment")
    public boolean isPendingForAssignment() {
        return mPendingForAssignment;
    }

    @JsonProperty("should_display_recurring_intermodal_disclaimer")
    public boolean shouldDisplayRecurringIntermodalDisclaimer() {
        return shouldDisplayRecurringIntermodalDisclaimer;
    }
}

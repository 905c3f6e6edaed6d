/*
 * Snapshot of one ride as read from JSON. It holds the id, nested ride info, two status values,
 * the cancellation terms, messages, a masked-phone flag, a van-arrival notification time and an
 * optional prescheduled ride id. Both the fields and the constructor carry the same keys, and each
 * getter is tagged with its key, so all three map to one JSON shape. Fields are final and set only
 * in the constructor.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideDetails implements Serializable {
    /**
     * The field annotations repeat the constructor keys; a renamed key has to change in field,
     * constructor and getter together, or reading and writing will disagree.
     */
    @JsonProperty("ride_id")
    private final Long rideId;

    @JsonProperty("ride_info")
    private final RideInfo rideInfo;

    /**
     * There are two separate statuses: a RideStatus under "status" and a HeartBeatStatus under
     * "status_str". Both may be null.
     */
    @JsonProperty("status")
    private final RideStatus rideStatus;

    @JsonProperty("status_str")
    private final HeartBeatStatus status;

    @JsonProperty("cancellation_spec")
    private final RideCancellationSpec cancellationSpec;

    @JsonProperty("no_show_message")
    private final String noShowMessage;

    @JsonProperty("end_ride_feedback_message")
    private final String endRideFeedbackMessage;

    /**
     * Primitive fields: when these keys are absent, Jackson's default settings pass false and 0,
     * so a missing value cannot be told apart from an explicit false or 0.
     */
    @JsonProperty("show_masked_number")
    private final boolean showMaskedPhone;

    @JsonProperty("van_is_here_notification_ts")
    private final long vanIsHereNotificationTs;

    /**
     * Boxed, so rides with no prescheduled link keep null here.
     */
    @JsonProperty("prescheduled_ride_id")
    private final Long prescheduledRideId;

    /**
     * Nested objects such as ride info and the cancellation spec are built by their own Jackson
     * creators before this constructor runs; any of them may be null.
     */
    @JsonCreator
    public RideDetails(
            @JsonProperty("ride_id")
                    Long rideId,
            @JsonProperty("ride_info")
                    RideInfo rideInfo,
            @JsonProperty("status")
                    RideStatus rideStatus,
            @JsonProperty("status_str")
                    HeartBeatStatus status,
            @JsonProperty("cancellation_spec")
                    RideCancellationSpec cancellationSpec,
            @JsonProperty("no_show_message")
                    String noShowMessage,
            @JsonProperty("end_ride_feedback_message")
                    String endRideFeedbackMessage,
            @JsonProperty("show_masked_number")
                    boolean showMaskedPhone,
            @JsonProperty("van_is_here_notification_ts")
                    long vanIsHereNotificationTs,
            @JsonProperty("prescheduled_ride_id")
                    Long prescheduledRideId) {
        this.rideId = rideId;
        this.rideInfo = rideInfo;
        this.rideStatus = rideStatus;
        this.status = status;
        this.cancellationSpec = cancellationSpec;
        this.noShowMessage = noShowMessage;
        this.endRideFeedbackMessage = endRideFeedbackMessage;
        this.showMaskedPhone = showMaskedPhone;
        this.vanIsHereNotificationTs = vanIsHereNotificationTs;
        this.prescheduledRideId = prescheduledRideId;
    }

    @JsonProperty("cancellation_spec")
    public RideCancellationSpec getCancellationSpec() {
        return cancellationSpec;
    }

    @JsonProperty("end_ride_feedback_message")
    public String getEndRideFeedbackMessage() {
        return endRideFeedbackMessage;
    }

    @JsonProperty("no_show_message")
    public String getNoShowMessage() {
        return noShowMessage;
    }

    /**
     * Null when the ride has no prescheduled ride id.
     */
    @JsonProperty("prescheduled_ride_id")
    @Nullable
    public Long getPrescheduledRideId() {
        return prescheduledRideId;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_info")
    public RideInfo getRideInfo() {
        return rideInfo;
    }

    /**
     * May be null, so callers must check it before switching on it.
     */
    @JsonProperty("status")
    @Nullable
    public RideStatus getRideStatus() {
        return rideStatus;
    }

    /**
     * Returned separately from getRideStatus; each may be set while the other is null.
     */
    @JsonProperty("status_str")
    @Nullable
    public HeartBeatStatus getStatus() {
        return status;
    }
    /**
     * Returns 0 when the JSON carried no van arrival notification time.
     */
    @JsonProperty("van_is_here_notification_ts")
    public long getVanIsHereNotificationTs() {
        return vanIsHereNotificationTs;
    }

    @JsonProperty("show_masked_number")
    public boolean isShowMaskedPhone() {
        return showMaskedPhone;
    }
}

/*
 * Builds the body for cancelling a prescheduled ride, holding the ride id, a cancel-all flag and
 * an optional reason on top of the base fields passed to BaseRequest2. Jackson reads it through
 * the annotated constructor and writes it through the annotated getters, so each JSON name appears
 * on both sides and must match when renamed.
 */
package via.rider.frontend.request.body;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body for cancelling prescheduled rides, with an optional cancellation reason.
 */
public class CancelPrescheduledRideRequest extends BaseRequest2 {
    private Long mPrescheduledRideId;
    private Boolean mCancelAll;

    /**
     * Omitted from the JSON when null, so a cancellation without a reason sends no
     * cancellation_reason key at all.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String cancellationReasonText;

    @JsonCreator
    public CancelPrescheduledRideRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                         @JsonProperty("city_id") Long cityId,
                                         @JsonProperty("prescheduled_ride_id") Long prescheduledRideId,
                                         @JsonProperty("cancel_all") Boolean cancelAll,
                                         @JsonProperty("client_details") ClientInfo clientDetails,
                                         @JsonProperty("cancellation_reason") String cancellationReasonText) {
        super(whosAsking, cityId, clientDetails);
        mPrescheduledRideId = prescheduledRideId;
        mCancelAll = cancelAll;
        this.cancellationReasonText = cancellationReasonText;
    }

    /**
     * Boxed, so it may be null; the getter passes it through without defaulting to false.
     */
    @JsonProperty("cancel_all")
    public Boolean getCancelAll() {
        return mCancelAll;
    }

    @JsonProperty("cancellation_reason")
    @Nullable
    public String getCancellationReasonText() {
        return cancellationReasonText;
    }

    @JsonProperty("prescheduled_ride_id")
    public Long getPrescheduledRideId() {
        return mPrescheduledRideId;
    }
}

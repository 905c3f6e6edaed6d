/*
 * Holds one heartbeat reply from the server as a snapshot of the rider's state: the current ride
 * and pending ride status, prescheduled rides and their count, pricing, supplier, boarding pass,
 * trip support and inter-modal data, plus command bundles for the app and for the account. Jackson
 * builds it through the annotated constructor, which maps each snake_case JSON key onto a field.
 * The getters carry the same keys, so the object is written back under identical names. Nothing
 * here derives or checks values; callers only read what the server sent.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.intermodal.InterModalData;
import via.rider.frontend.entity.ride.PassengerCountChangeInfo;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.RiderBoardingPass;
import via.rider.frontend.entity.support.TripSupport;
import via.rider.frontend.misc.AppRelatedCommands;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Because the class is Serializable, Java serialization of an instance succeeds only if the
 * runtime type of every non-null field is serializable too, including the elements held in the
 * list.
 */
public class HeartBeatResponse extends BaseResponse implements Serializable {
    private RiderAccountRelatedCommands accountCommands;
    private AppRelatedCommands appCommands;
    /**
     * Elements are typed as Object, so Jackson fills them with generic structures (maps for JSON
     * objects, lists, strings, numbers) rather than ride classes, and readers must cast or convert
     * each element.
     */
    private List<Object> prescheduledRides;
    private RideDetails currentRideDetails;
    /**
     * Final, like mActivePersonaId and interModalData, so it is fixed once the constructor
     * returns.
     */
    private final PricingBreakdown pricingBreakDown;
    private String noAvailableDriverMessage;
    private RideStatus pendingRideStatus;
    private Long proposalId;
    private RideSupplier rideSupplier;
    private String mLongEtaDissMsg;
    /**
     * Boxed, so an absent key stays null; unboxing it into an int without a null check throws
     * NullPointerException.
     */
    private Integer mPrescheduledRidesCount;
    private Long mFeedbackRide;
    private String mRouteIdentifier;
    private PassengerCountChangeInfo passengerCountChangeInfo;
    private RiderBoardingPass boardingPass;
    private TripSupport mTripSupport;
    private final Long mActivePersonaId;
    @Nullable
    private final InterModalData interModalData;

    /**
     * Jackson calls this creator with one argument per key, and a key missing from the JSON
     * arrives as null because every parameter is an object type. References are stored as
     * received, with no copying or validation.
     */
    @JsonCreator
    public HeartBeatResponse(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("current_ride_details") RideDetails currentRideDetails,
            @JsonProperty("prescheduled_rides") List<Object> prescheduledRides,
            @JsonProperty("app_commands") AppRelatedCommands appCommands,
            @JsonProperty("account_commands") RiderAccountRelatedCommands accountCommands,
            @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakDown,
            @JsonProperty("pending_ride_status") RideStatus rideStatus,
            @JsonProperty("no_available_driver_message") String noAvailableDriverMessage,
            @JsonProperty("proposal_id") Long proposalId,
            @JsonProperty("ride_supplier") RideSupplier rideSupplier,
            @JsonProperty("long_eta_diff_msg") String longEtaDiffMessage,
            @JsonProperty("prescheduled_rides_count") Integer prescheduledRidesCount,
            @JsonProperty("feedback_ride") Long feedbackRide,
            @JsonProperty("route_identifier") String routeIdentifier,
            @JsonProperty("boarding_pass") RiderBoardingPass boardingPass,
            @JsonProperty("passenger_count_change") PassengerCountChangeInfo passengerCountChangeInfo,
            @JsonProperty("trip_support") TripSupport tripSupport,
            @JsonProperty("active_persona_id") Long activePersonaId,
            @JsonProperty("inter_modal_data") @Nullable InterModalData interModalData
    ) {
        super(uuid);

        this.prescheduledRides = prescheduledRides;
        this.currentRideDetails = currentRideDetails;
        this.appCommands = appCommands;
        this.accountCommands = accountCommands;
        this.pricingBreakDown = pricingBreakDown;
        // The parameter rideStatus comes from pending_ride_status, so it lands in
        // pendingRideStatus and has no link to currentRideDetails.
        this.pendingRideStatus = rideStatus;
        this.noAvailableDriverMessage = noAvailableDriverMessage;
        this.proposalId = proposalId;
        this.rideSupplier = rideSupplier;
        // The JSON key long_eta_diff_msg is kept in mLongEtaDissMsg and written back by
        // getLongEtaDissMsg under that same key.
        mLongEtaDissMsg = longEtaDiffMessage;
        mPrescheduledRidesCount = prescheduledRidesCount;
        mFeedbackRide = feedbackRide;
        mRouteIdentifier = routeIdentifier;
        this.boardingPass = boardingPass;
        this.passengerCountChangeInfo = passengerCountChangeInfo;
        mTripSupport = tripSupport;
        mActivePersonaId = activePersonaId;
        this.interModalData = interModalData;
    }

    @JsonProperty("account_commands")
    public RiderAccountRelatedCommands getAccountCommands() {
        return accountCommands;
    }

    @JsonProperty("active_persona_id")
    @Nullable
    public Long getActivePersonaId() {
        return mActivePersonaId;
    }

    @JsonProperty("app_commands")
    public AppRelatedCommands getAppCommands() {
        return appCommands;
    }

    @JsonProperty("boarding_pass")
    public RiderBoardingPass getBoardingPass() {
        return boardingPass;
    }

    @JsonProperty("current_ride_details") @Nullable public RideDetails getCurrentRideDetails() {
        return currentRideDetails;
    }

    @JsonProperty("feedback_ride")
    public Long getFeedbackRide() {
        return mFeedbackRide;
    }

    @JsonProperty("inter_modal_data")
    @Nullable
    public InterModalData getInterModalData() {
        return interModalData;
    }

    @JsonProperty("long_eta_diff_msg")
    public String getLongEtaDissMsg() {
        return mLongEtaDissMsg;
    }

    @JsonProperty("no_available_driver_message")
    public String getNoAvailableDriverMessage() {
        return noAvailableDriverMessage;
    }

    @JsonProperty("passenger_count_change")           @Nullable
    public PassengerCountChangeInfo getPassengerCountChangeInfo() {
        return passengerCountChangeInfo;
    }

    @JsonProperty("pending_ride_status")
    public RideStatus getPendingRideStatus() {
        return pendingRideStatus;
    }

    /**
     * Returns the list object held by this response itself, so changes made through it are seen by
     * every other reader of this instance.
     */
    @JsonProperty("prescheduled_rides")
    public List<Object> getPrescheduledRides() {
        return prescheduledRides;
    }

    @JsonProperty("prescheduled_rides_count")
    public Integer getPrescheduledRidesCount() {
        return mPrescheduledRidesCount;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakDown() {
        return pricingBreakDown;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        return proposalId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("route_identifier")
    public String getRouteIdentifier() {
        return mRouteIdentifier;
    }

    @JsonProperty("trip_support")
    public TripSupport getTripSupport() {
        return mTripSupport;
    }
}

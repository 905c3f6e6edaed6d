/*
 * Holds the details of one ride as the server sends them: ids, vehicle and driver info, origin and
 * destination, pickup and dropoff tasks, prices, and the texts and flags the screens show. Jackson
 * builds it through the annotated constructor, reading each snake_case key into a field. Each
 * getter carries the same key, so writing the object back out gives the same names. Nothing is
 * derived or checked here: values are stored as received. After construction, only the time
 * display type and the duration can be changed, through their setters.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.driver.DriverInfo;
import via.rider.frontend.entity.location.UserVisibleLocation;
import via.rider.frontend.entity.ride.recurring.LegPreview;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.van.VanInfo;

/**
 * Because it implements Serializable, every field type here must also be serializable, including
 * the elements inside the lists. Otherwise Java serialization of a RideInfo throws
 * NotSerializableException at runtime.
 */
public class RideInfo implements Serializable {

    private final Long riderId;
    private final Long driverId;
    private final Long vanId;
    private final Integer passengers;
    private final VanInfo vanInfo;
    private final DriverInfo driverInfo;
    private final UserVisibleLocation origin;
    private final UserVisibleLocation destination;
    private final RideTask pickup;
    private final RideTask dropoff;
    /**
     * The ride cost is kept twice, as an Integer and as a server-formatted string. Nothing in this
     * class keeps the two in step.
     */
    private final Integer rideCost;
    private final String rideCostAsString;
    private final String buyMoreCredit;
    private final String tollRoadText;
    private final String rideCostDescription;
    private PersonalMeter personalMeter;

    /**
     * The flags declared as primitive booleans come out false, not null, when their key is missing
     * from the payload. Jackson's default fills a primitive constructor argument with its zero
     * value.
     */
    private final boolean mShowGsvInBoardingPass;
    /**
     * These three are boxed and each may be null when its key is absent. Their presence is not
     * tied to mShowGsvInBoardingPass, so a null check is needed even when that flag is true.
     */
    private final Double mGsvHeading;
    private final Double mGsvLat;
    private final Double mGsvLng;
    private boolean mShowTipping;
    private final boolean shouldShowBookingConfirmation;
    private final String bookingPickupHeader;
    private final String bookingEtaHeader;
    private final String bookingCostHeader;
    private final Integer secondsToNoShow;
    private final String header;
    private final String nearStartPointText;
    private final String nearEndPointText;
    private final DriverState driverState;
    private final PublicTransportInfo publicTransportInfo;
    private final boolean showWalkToDestination;
    /**
     * The original price also has a number and a string form. Both are stored as received and are
     * independent of the rideCost pair.
     */
    private final Integer mOriginalPrice;
    private final String mOriginalPriceAsString;

    private String cancelRideButtonText;

    private String boardRideButtonText;

    /**
     * The frequency template and its arguments arrive under separate keys. Either one may be null,
     * and this class never combines them.
     */
    private final String frequencyTemplate;

    private final List<String> frequencyArgs;

    /**
     * This field is not final because setTimeDisplayType can replace it after parsing.
     */
    private TimeDisplayType timeDisplayType;

    /**
     * These are the bounds of the pickup window. Either bound may be null, and start is not
     * checked against end.
     */
    private final Long pickupStartTs;
    private final Long pickupEndTs;

    private final String title;

    /**
     * This field is not final because setDuration can overwrite the value parsed from the duration
     * key.
     */
    private String duration;

    private String costInfoIcon;

    private List<LegPreview> legsPreview;

    private PriceDetails priceDetails;

    /**
     * This value is public and final, so callers can read it directly or through
     * getPickupShortDescription; both give the same reference.
     */
    @Nullable
    public final String pickupShortDescription;

    @Nullable
    public final String subservice;

    @Nullable
    private final RecurringType recurringSeriesType;

    /**
     * Jackson calls this constructor with one argument per listed key. An absent object or boxed
     * key becomes null, and an absent primitive boolean becomes false. The arguments are assigned
     * without validation or copying, so the lists are stored by reference. A change made to the
     * passed list afterwards shows through getFrequencyArgs or getLegsPreview.
     */
    @JsonCreator
    public RideInfo(@JsonProperty("rider_id") Long riderId,
                    @JsonProperty("driver_id") Long driverId,
                    @JsonProperty("van_id") Long vanId,
                    @JsonProperty("n_passengers") Integer passengers,
                    @JsonProperty("van_info") VanInfo vanInfo,
                    @JsonProperty("driver_info") DriverInfo driverInfo,
                    @JsonProperty("origin") UserVisibleLocation origin,
                    @JsonProperty("destination") UserVisibleLocation destination,
                    @JsonProperty("pickup") RideTask pickup,
                    @JsonProperty("dropoff") RideTask dropoff,
                    @JsonProperty("ride_cost") Integer rideCost,
                    @JsonProperty("ride_cost_str") String rideCostAsString,
                    @JsonProperty("buy_more_credit_str") String buyMoreCredit,
                    @JsonProperty("toll_road_text") String tollRoadText,
                    @JsonProperty("ride_cost_description") String rideCostDescription,
                    @JsonProperty("personal_meter") PersonalMeter personalMeter,
                    @JsonProperty("show_gsv_in_boarding_pass") boolean showGsvInBoardingPass,
                    @JsonProperty("gsv_heading") Double gsvHeading,
                    @JsonProperty("gsv_lat") Double gsvLat,
                    @JsonProperty("gsv_lng") Double gsvLng,
                    @JsonProperty("show_tipping") boolean showTipping,
                    @JsonProperty("should_show_booking_confirmation") boolean shouldShowBookingConfirmation,
                    @JsonProperty("booking_pickup_header") String bookingPickupHeader,
                    @JsonProperty("booking_eta_header") String bookingEtaHeader,
                    @JsonProperty("booking_cost_header") String bookingCostHeader,
                    @JsonProperty("seconds_to_no_show") Integer secondsToNoShow,
                    @JsonProperty("header") String header,
                    @JsonProperty("driver_state") DriverState driverState,
                    @JsonProperty("near_start_point_text") String nearStartPointText,
                    @JsonProperty("near_end_point_text") String nearEndPointText,
                    @JsonProperty("public_transport_info") PublicTransportInfo publicTransportInfo,
                    @JsonProperty("show_walk_to_destination") boolean showWalkToDestination,
                    @JsonProperty("original_price") Integer originalPrice,
                    @JsonProperty("original_price_str") String originalPriceAsString,
                    @JsonProperty("cancel_ride_button_text") String cancelRideButtonText,
                    @JsonProperty("board_ride_button_text") String boardRideButtonText,
                    @JsonProperty("frequency_str") String frequencyTemplate,
                    @JsonProperty("frequency") List<String> frequencyArgs,
                    @JsonProperty("time_display_type")TimeDisplayType timeDisplayType,
                    @JsonProperty("pickup_start_ts") Long pickupStartTs,
                    @JsonProperty("pickup_end_ts") Long pickupEndTs,
                    @JsonProperty("title") String title,
                    @JsonProperty("cost_info_icon") String costInfoIcon,
                    @JsonProperty("duration") String duration,
                    @JsonProperty("legs_preview") List<LegPreview> legsPreview,
                    @JsonProperty("price_details") PriceDetails priceDetails,
                    @JsonProperty("pickup_short_description") @Nullable String pickupShortDescription,
                    @JsonProperty("sub_service") @Nullable String subservice,
                    @JsonProperty("recurring_series_type") @Nullable RecurringType recurringSeriesType) {

        this.riderId = riderId;
        this.driverId = driverId;
        this.vanId = vanId;
        this.passengers = passengers;
        this.vanInfo = vanInfo;
        this.driverInfo = driverInfo;
        this.origin = origin;
        this.destination = destination;
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.rideCost = rideCost;
        this.rideCostAsString = rideCostAsString;
        this.buyMoreCredit = buyMoreCredit;
        this.tollRoadText = tollRoadText;
        this.rideCostDescription = rideCostDescription;
        this.personalMeter = personalMeter;
        this.mShowGsvInBoardingPass =  showGsvInBoardingPass;
        this.mGsvHeading = gsvHeading;
        this.mGsvLat = gsvLat;
        this.mGsvLng = gsvLng;
        this.mShowTipping = showTipping;
        this.shouldShowBookingConfirmation = shouldShowBookingConfirmation;
        this.bookingPickupHeader = bookingPickupHeader;
        this.bookingEtaHeader = bookingEtaHeader;
        this.bookingCostHeader = bookingCostHeader;
        this.secondsToNoShow = secondsToNoShow;
        this.header = header;
        this.nearStartPointText = nearStartPointText;
        this.nearEndPointText = nearEndPointText;
        this.driverState = driverState;
        this.publicTransportInfo = publicTransportInfo;
        this.showWalkToDestination = showWalkToDestination;
        this.mOriginalPrice = originalPrice;
        this.mOriginalPriceAsString = originalPriceAsString;
        this.cancelRideButtonText = cancelRideButtonText;
        this.boardRideButtonText = boardRideButtonText;
        this.frequencyTemplate = frequencyTemplate;
        this.frequencyArgs = frequencyArgs;
        this.timeDisplayType = timeDisplayType;
        this.pickupStartTs = pickupStartTs;
        this.pickupEndTs = pickupEndTs;
        this.title = title;
        this.duration = duration;
        this.costInfoIcon = costInfoIcon;
        this.legsPreview = legsPreview;
        this.priceDetails = priceDetails;
        this.pickupShortDescription = pickupShortDescription;
        this.subservice = subservice;
        this.recurringSeriesType = recurringSeriesType;
    }

    /*
     *
     * rider_id(int): rider_id of the proposal
     *
     */
    @JsonProperty(value = "rider_id")
    public Long getRiderId() {
        return riderId;
    }

    /*
     * driver_id (int): driver_id of the proposal
     *
     */
    @JsonProperty(value = "driver_id")
    public Long getDriverId() {
        return driverId;
    }

    /*
     *
     * van_id (int): van_id of the proposal
     *
     */
    @JsonProperty(value = "van_id")
    public Long getVanId() {
        return vanId;
    }

    /*
     * n_passengers (int): number of passengers for this proposal
     */
    @JsonProperty(value = "n_passengers")
    public Integer getPassengers() {
        return passengers;
    }

    /*
     * van_info (dict): json with van details.
     *
     */
    @JsonProperty(value = "van_info")
    public VanInfo getVanInfo() {
        return vanInfo;
    }

    /*
     * driver_info (dict): json with driver details.
     *
     */
    @JsonProperty(value = "driver_info")
    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    /*
     * origin (UserVisibleLocation)
     */
    @JsonProperty(value = "origin")
    public UserVisibleLocation getOrigin() {
        return origin;
    }

    /*
     * destination (UserVisibleLocation)
     */
    @JsonProperty(value = "destination")
    public UserVisibleLocation getDestination() {
        return destination;
    }

    /*
     * pickup (RideTask)
     */
    @JsonProperty(value = "pickup")
    public @Nullable RideTask getPickup() {
        // Returns null when the payload has no pickup key.
        return pickup;
    }

    /*
     *dropoff (RideTask)
     */
    @JsonProperty(value = "dropoff")
    public @Nullable RideTask getDropoff() { return dropoff; }

    /*
     *ride_cost (int): cost of this ride
     */
    @JsonProperty(value = "ride_cost")
    public Integer getRideCost() {
        return rideCost;
    }

    /**
     * Returns the string exactly as the server sent it. It is not formatted from getRideCost.
     */
    @JsonProperty(value = "ride_cost_str")
    public String getRideCostAsString(){
        return rideCostAsString;
    }

    @JsonProperty(value = "buy_more_credit_str")
    public String getBuyMoreCredit() {
            return buyMoreCredit;
    }

    @JsonProperty(value = "toll_road_text")
    public String getTollRoadText() {
            return tollRoadText;
    }

    /*
      gsv_heading (Double): heading for GSV in boarding pass. Optional.
    */
    @JsonProperty(value = "gsv_heading")
    public Double getGsvHeading() {
        return mGsvHeading;
    }

    /*
      gsv_lat (Double): latitude for GSV in boarding pass. Optional.
    */
    @JsonProperty(value = "gsv_lat")
    public Double getGsvLat() {
        return mGsvLat;
    }

    /*
    gsv_lng (Double): longitude for GSV in boarding pass. Optional.
    */
    @JsonProperty(value = "gsv_lng")
    public Double getGsvLng() {
        return mGsvLng;
    }

    /**
     * Returns false when show_tipping was absent. No setter is shown that changes it after
     * construction.
     */
    @JsonProperty(value = "show_tipping")
    public boolean isShowTipping() {
        return mShowTipping;
    }

    @JsonProperty(value = "booking_pickup_header")
    public String getBookingPickupHeader() {
        return bookingPickupHeader;
    }

    @JsonProperty(value = "booking_eta_header")
    public String getBookingEtaHeader() {
        return bookingEtaHeader;
    }

    @JsonProperty(value = "booking_cost_header")
    public String getBookingCostHeader() {
        return bookingCostHeader;
    }

    @JsonProperty(value = "seconds_to_no_show")
    public Integer getSecondsToNoShow() {
        // This is a boxed Integer, so it is null, not zero, when the key is missing. Unboxing it
        // without a check throws NullPointerException.
        return secondsToNoShow;
    }

    @JsonProperty(value = "header")
    public String getHeader() {
        return header;
    }

    @JsonProperty(value = "near_start_point_text")
    public String getNearStartPointText() {
        return nearStartPointText;
    }

    @JsonProperty(value = "near_end_point_text")
    public String getNearEndPointText() {
        return nearEndPointText;
    }

    @JsonProperty(value = "driver_state")
    public @Nullable DriverState getDriverState() {
        // Returns null when driver_state was absent from the payload.
        return driverState;
    }

    @JsonProperty(value = "public_transport_info")
    public PublicTransportInfo getPublicTransportInfo() {
        return publicTransportInfo;
    }

    @JsonProperty(value = "show_gsv_in_boarding_pass")
    public boolean isShowGsvInBoardingPass() {
        return mShowGsvInBoardingPass;
    }

    @JsonProperty(value = "show_walk_to_destination")
    public boolean isShowWalkToDestination() { return showWalkToDestination;}

    @JsonProperty(value = "original_price")
    public Integer getOriginalPrice() { return mOriginalPrice;}

    @JsonProperty(value = "original_price_str")
    public String getOriginalPriceAsString() { return mOriginalPriceAsString;}

    @JsonProperty(value = "personal_meter")
    public PersonalMeter getPersonalMeter() { return personalMeter; }

    /**
     * The method uses a get prefix on a boolean, so bean naming alone would pick a different
     * property name. The annotation pins the key to should_show_booking_confirmation.
     */
    @JsonProperty(value = "should_show_booking_confirmation")
    public boolean getShouldShowBookingConfirmation() { return shouldShowBookingConfirmation; }

    @JsonProperty(value = "cancel_ride_button_text")
    public String getCancelRideButtonText() {
        return cancelRideButtonText;
    }

    @JsonProperty(value = "board_ride_button_text")
    public String getBoardRideButtonText() {
        return boardRideButtonText;
    }

    @Nullable
    @JsonProperty(value = "frequency_str")
    public String getFrequencyTemplate() {
        return frequencyTemplate;
    }

    @Nullable
    @JsonProperty(value = "frequency")
    public List<String> getFrequencyArgs() {
        return frequencyArgs;
    }

    @Nullable
    @JsonProperty(value = "time_display_type")
    public TimeDisplayType getTimeDisplayType() {
        return timeDisplayType;
    }

    /**
     * Replaces the parsed display type. Later calls to getTimeDisplayType and later serialization
     * under time_display_type see the new value.
     */
    public void setTimeDisplayType(TimeDisplayType timeDisplayType){
        this.timeDisplayType = timeDisplayType;
    }

    @JsonProperty(value = "pickup_start_ts")
    public Long getPickupStartTs(){
        return pickupStartTs;
    }

    @JsonProperty(value = "pickup_end_ts")
    public Long getPickupEndTs() {
        return pickupEndTs;
    }

    @JsonProperty(value = "title")
    public String getTitle(){
        return title;
    }

    @JsonProperty(value = "duration")
    public String getDuration(){
        return duration;
    }

    @JsonProperty(value = "cost_info_icon")
    public String getCostInfoIcon() { return costInfoIcon;}

    /**
     * Overwrites the parsed duration. Serialization under the duration key reflects this new
     * value.
     */
    public void setDuration(String duration){
        this.duration = duration;
    }

    @Nullable
    @JsonProperty(value = "legs_preview")
    public List<LegPreview> getLegsPreview() {
        return legsPreview;
    }

    /**
     * Returns the same value as the public pickupShortDescription field.
     */
    @Nullable
    public String getPickupShortDescription() {
        return pickupShortDescription;
    }

    @JsonProperty(value = "price_details")
    public @Nullable PriceDetails getPriceDetails() {
        return priceDetails;
    }

    @JsonProperty(value = "sub_service")
    public String getSubservice() {
        return subservice;
    }

    @JsonProperty(value = "recurring_series_type")
    public @Nullable RecurringType getRecurringSeriesType() {
        // Returns null when the payload has no recurring_series_type.
        return recurringSeriesType;
    }
}

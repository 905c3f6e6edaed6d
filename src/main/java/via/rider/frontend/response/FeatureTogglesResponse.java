/*
 * Holds per-account switches and limits sent by the server: auto-refill and auto-renew maps keyed
 * by payment method type, booking payment flags, support and trip toggle objects, passenger, item
 * and credit card limits, and several booleans. Jackson fills every field once through the creator
 * constructor. Every field is final, so none can be reassigned after parsing. Each getter writes
 * its value back under the same snake_case key.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.ride.TripFeatureToggle;
import via.rider.frontend.entity.rider.BookingPaymentFlags;
import via.rider.frontend.entity.support.AdditionalSupportOptions;
import via.rider.infra.frontend.response.BaseResponse;

public class FeatureTogglesResponse extends BaseResponse {

    /**
     * Maps each payment method type to whether auto-refill is on. A type with no entry yields null
     * from get, so callers must handle that case. The whole map is null when
     * payment_methods_auto_refill is absent.
     */
    private final Map<PaymentMethodType, Boolean> mPaymentMethodsAutoRefill;
    /**
     * Same shape and null rules as the auto-refill map, read from payment_methods_auto_renew.
     */
    private final Map<PaymentMethodType, Boolean> mPaymentMethodsAutoRenew;

    // Booking payment flags
    private final BookingPaymentFlags mFeatureToggles;

    // Miscellaneous flags
    private final boolean mAllowPreschedulingRides;
    private final boolean mShowPoiInRide; // Indicates if client should show points of interest during the ride
    private final boolean skipSetPickup;

    //Support flags
    private final AdditionalSupportOptions mSupportFeatureToggles;

    // Rider account
    private final int maxAllowedPassengersCount;
    private final int maxAllowedItemsCount;
    /**
     * Declared Integer but filled by autoboxing an int constructor argument, so it is never null.
     * A missing max_number_of_credit_cards_per_rider key gives 0 under default Jackson settings.
     */
    private final Integer maxNumOfCC;

    // Trip feature toggles
    private final TripFeatureToggle mTripFeatureToggle;

    private final boolean mShowDriverInfoInWaitForRide;


    /**
     * Under default Jackson settings a missing boolean key arrives as false and a missing int key
     * as 0, while object and map keys arrive as null. The primitive fields therefore cannot tell
     * an absent key from an explicit false or 0.
     */
    @JsonCreator
    public FeatureTogglesResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("skip_set_pickup") boolean skipSetPickup,
                                  @JsonProperty("max_allowed_passengers_count") int maxAllowedPassengersCount,
                                  @JsonProperty("max_allowed_items_count") int maxAllowedItemsCount,
                                  @JsonProperty("max_number_of_credit_cards_per_rider") int maxNumOfCC,
                                  @JsonProperty("payment_methods_auto_renew") Map<PaymentMethodType, Boolean> paymentMethodsAutoRenew,
                                  @JsonProperty("payment_methods_auto_refill") Map<PaymentMethodType, Boolean> paymentMethodsAutoRefill,
                                  @JsonProperty("allow_prescheduling_rides") boolean allowPreschedulingRides,
                                  @JsonProperty("show_map_points_of_interest_in_ride") boolean showPoiInRide,
                                  @JsonProperty("trip_feature_toggles") TripFeatureToggle tripFeatureToggle,
                                  @JsonProperty("live_support_fts") AdditionalSupportOptions supportFeatureToggles,
                                  @JsonProperty("show_driver_info_in_wait_for_ride") boolean showDriverInfoInWaitForRide,
                                  @JsonProperty("feature_toggles") BookingPaymentFlags featureToggles) {
        super(uuid);
        this.skipSetPickup = skipSetPickup;
        this.maxAllowedPassengersCount = maxAllowedPassengersCount;
        this.maxAllowedItemsCount = maxAllowedItemsCount;
        this.maxNumOfCC = maxNumOfCC;
        this.mPaymentMethodsAutoRefill = paymentMethodsAutoRefill;
        this.mPaymentMethodsAutoRenew = paymentMethodsAutoRenew;
        this.mAllowPreschedulingRides = allowPreschedulingRides;
        this.mShowPoiInRide = showPoiInRide;
        this.mSupportFeatureToggles = supportFeatureToggles;
        this.mTripFeatureToggle = tripFeatureToggle;
        this.mShowDriverInfoInWaitForRide = showDriverInfoInWaitForRide;
        this.mFeatureToggles = featureToggles;
    }

    /**
     * The name has no get or is prefix, so it is the explicit JsonProperty that makes Jackson
     * treat this as the allow_prescheduling_rides property.
     */
    @JsonProperty("allow_prescheduling_rides")
    public boolean allowPreschedulingRides() {
        return mAllowPreschedulingRides;
    }

    @JsonProperty("feature_toggles")
    public BookingPaymentFlags getFeatureToggles() {
        return mFeatureToggles;
    }

    @JsonProperty("max_allowed_items_count")
    public int getMaxAllowedItemsCount() {
        return maxAllowedItemsCount;
    }

    @JsonProperty("max_allowed_passengers_count")
    public int getMaxAllowedPassengersCount() {
        return maxAllowedPassengersCount;
    }

    @JsonProperty("max_number_of_credit_cards_per_rider")
    public Integer getMaxNumOfCC() {
        return maxNumOfCC;
    }

    @JsonProperty("payment_methods_auto_refill")
    public Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRefill() {
        return mPaymentMethodsAutoRefill;
    }

    @JsonProperty("payment_methods_auto_renew")
    public Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRenew() {
        return mPaymentMethodsAutoRenew;
    }

    @JsonProperty("live_support_fts")
    public AdditionalSupportOptions getSupportFeatureToggles() {
        return mSupportFeatureToggles;
    }

    /**
     * Marked Nullable because the constructor stores null when trip_feature_toggles is absent from
     * the payload.
     */
    @JsonProperty("trip_feature_toggles")
    @Nullable
    public TripFeatureToggle getTripFeatureToggle() {
        return mTripFeatureToggle;
    }

    @JsonProperty("show_map_points_of_interest_in_ride")
    public boolean isShowPoiInRide() {
        return mShowPoiInRide;
    }

    @JsonProperty("show_driver_info_in_wait_for_ride")
    public boolean showDriverInfoInWaitForRide() {
        return mShowDriverInfoInWaitForRide;
    }

    /**
     * Like allowPreschedulingRides and showDriverInfoInWaitForRide, this accessor is serialized as
     * skip_set_pickup only because of its JsonProperty annotation.
     */
    @JsonProperty("skip_set_pickup")
    public boolean skipSetPikup(){ return skipSetPickup; };

}

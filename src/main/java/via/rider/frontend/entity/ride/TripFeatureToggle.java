/*
 * Holds per-trip feature flags read from JSON. The @JsonCreator constructor takes one value per
 * snake_case key, and each getter writes its flag back under the same key, so the object keeps its
 * key names when serialized again. block_on_demand_booking is the only boxed parameter: it keeps
 * its false default when the value is null or the key is absent. Every other flag takes the
 * primitive default false when its key is missing. The object is Serializable, and every field is
 * a boolean.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripFeatureToggle implements Serializable {

    /**
     * The key appears on this field, on the constructor parameter and on the getter.
     */
    @JsonProperty("show_internal_poi_overlay_on_rider_map")
    private boolean showInternalPoiOverlayOnRiderMap;
    /**
     * Bound to prescheduling_rides_v2. Other fields also differ from their keys:
     * enableGoogleProxyApi reads enable_map_api, and blockEditRecurringRides reads
     * block_edit_prescheduled_recurring_rides.
     */
    private boolean isPreschedulingRidesV2;
    /**
     * Read from prevent_riders_from_cancelling_a_live_ride, so true means a live ride may not be
     * cancelled.
     */
    private boolean isCancellingLiveRideNotAllowed;
    /**
     * The initializer runs before the constructor body, which overwrites this only for a non-null
     * incoming value. A null or missing block_on_demand_booking therefore leaves it false.
     */
    private boolean shouldBlockOnDemandBooking = false;
    private boolean enableGoogleProxyApi;
    private final boolean enablePickupAndDropoffNotes;
    private final boolean addExtraPassengersInBookingFlow;
    private boolean enablePlusOneTypes;
    /**
     * Read from passenger_count_change_enabled_with_plus_one_types.
     */
    private final boolean passengerCountChangeEnabled;
    private boolean supportTravelReasons;
    private boolean callPlusOneTypesOnLaunch;
    private boolean blockEditRecurringRides;
    private boolean allowTippingOptOut;
    private boolean preschedulingRidesV3;
    private final boolean removePriceBreakdown;

    /**
     * Parameter order matches neither the field order nor the getter order. Fourteen parameters
     * are plain booleans, so swapping two of them in a direct call still compiles.
     */
    @JsonCreator
    public TripFeatureToggle(
            @JsonProperty("show_internal_poi_overlay_on_rider_map")
                    boolean showInternalPoiOverlayOnRiderMap,
            @JsonProperty("prescheduling_rides_v2")
                    boolean isPreschedulingRidesV2,
            @JsonProperty("prevent_riders_from_cancelling_a_live_ride")
                    boolean isCancellingLiveRideNotAllowed,
            @JsonProperty("block_on_demand_booking")
                    Boolean shouldBlockOnDemandBooking,
            @JsonProperty("enable_plus_one_types")
                    boolean enablePlusOneTypes,
            @JsonProperty("passenger_count_change_enabled_with_plus_one_types")
                    boolean passengerCountChangeEnabled,
            @JsonProperty("support_travel_reasons")
                    boolean supportTravelReasons,
            @JsonProperty("call_plus_one_types_on_launch")
                    boolean callPlusOneTypesOnLaunch,
            @JsonProperty("block_edit_prescheduled_recurring_rides")
                    boolean blockEditRecurringRides,
            @JsonProperty("allow_rider_tipping_opt_out")
                    boolean allowTippingOptOut,
            @JsonProperty("enable_map_api")
                    boolean enableGoogleProxyApi,
            @JsonProperty("prescheduling_rides_v3")
                    boolean preschedulingRidesV3,
            @JsonProperty("enable_pickup_and_dropoff_notes")
                    boolean enablePickupAndDropoffNotes,
            @JsonProperty("add_extra_passengers_in_booking_flow")
                    boolean addExtraPassengersInBookingFlow,
            @JsonProperty("remove_price_breakdown")
                    boolean removePriceBreakdown) {
        this.showInternalPoiOverlayOnRiderMap = showInternalPoiOverlayOnRiderMap;
        this.isPreschedulingRidesV2 = isPreschedulingRidesV2;
        this.isCancellingLiveRideNotAllowed = isCancellingLiveRideNotAllowed;
        this.enableGoogleProxyApi = enableGoogleProxyApi;
        this.enablePickupAndDropoffNotes = enablePickupAndDropoffNotes;
        this.addExtraPassengersInBookingFlow = addExtraPassengersInBookingFlow;
        // Guards the unboxing, which would throw NullPointerException on a null Boolean.
        if (shouldBlockOnDemandBooking != null){
            this.shouldBlockOnDemandBooking = shouldBlockOnDemandBooking;
        }
        this.enablePlusOneTypes = enablePlusOneTypes;
        this.passengerCountChangeEnabled = passengerCountChangeEnabled;
        this.supportTravelReasons = supportTravelReasons;
        this.callPlusOneTypesOnLaunch = callPlusOneTypesOnLaunch;
        this.blockEditRecurringRides = blockEditRecurringRides;
        this.allowTippingOptOut = allowTippingOptOut;
        this.preschedulingRidesV3 = preschedulingRidesV3;
        this.removePriceBreakdown = removePriceBreakdown;
    }

    /**
     * Uses a get prefix instead of is; the explicit key keeps the JSON name fixed whatever the
     * method is called.
     */
    @JsonProperty("prescheduling_rides_v3")
    public boolean getPreschedulingRidesV3(){
        return preschedulingRidesV3;
    }

    @JsonProperty("add_extra_passengers_in_booking_flow")
    public boolean isAddExtraPassengersInBookingFlowEnabled(){
        return addExtraPassengersInBookingFlow;
    }

    @JsonProperty("block_edit_prescheduled_recurring_rides")
    public boolean isBlockEditRecurringRides(){
        return blockEditRecurringRides;
    }

    @JsonProperty("call_plus_one_types_on_launch")
    public boolean isCallPlusOneTypesOnLaunch(){
        return callPlusOneTypesOnLaunch;
    }

    /**
     * True means riders are prevented from cancelling a live ride.
     */
    @JsonProperty("prevent_riders_from_cancelling_a_live_ride")
    public boolean isCancellingLiveRideForbidden(){
        return isCancellingLiveRideNotAllowed;
    }

    /**
     * Backed by the enable_map_api key.
     */
    @JsonProperty("enable_map_api")
    public boolean isGoogleProxyApiEnabled(){
        return enableGoogleProxyApi;
    }

    @JsonProperty("passenger_count_change_enabled_with_plus_one_types")
    public boolean isPassengerCountChangeEnabled(){
        return passengerCountChangeEnabled;
    }

    @JsonProperty("enable_pickup_and_dropoff_notes")
    public boolean isPickupAndDropoffNotesEnabled(){
        return enablePickupAndDropoffNotes;
    }

    @JsonProperty("enable_plus_one_types")
    public boolean isPlusOneTypesEnabled(){
        return enablePlusOneTypes;
    }

    @JsonProperty("prescheduling_rides_v2")
    public boolean isPreschedulingV2(){
        return isPreschedulingRidesV2;
    }

    @JsonProperty("show_internal_poi_overlay_on_rider_map")
    public boolean isShowInternalPoiOverlayOnRiderMap(){
        return showInternalPoiOverlayOnRiderMap;
    }

    @JsonProperty("support_travel_reasons")
    public boolean isSupportTravelReasons(){
        return supportTravelReasons;
    }

    @JsonProperty("allow_rider_tipping_opt_out")
    public boolean shouldAllowRiderTippingOptOut(){
        return allowTippingOptOut;
    }

    /**
     * Never null: returns the primitive field, which is false when the flag was null or absent.
     */
    @JsonProperty("block_on_demand_booking")
    public boolean shouldBlockOnDemandBooking(){
        return shouldBlockOnDemandBooking;
    }

    @JsonProperty("remove_price_breakdown")
    public boolean shouldRemovePriceBreakdown(){
        return removePriceBreakdown;
    }
}

/*
 * Carries one ride history entry received as JSON. Jackson builds it through the annotated
 * constructor, matching each snake_case key to a parameter. The getters carry the same keys, so
 * serializing the object writes the same field names back. There are no setters, and the two
 * address lists are kept as the references passed in.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.support.LiveSupportComponent;

public class RideHistoryDetails implements Serializable {
    /**
     * If ride_id, number_of_passengers or pickup_ts is missing from the JSON, Jackson's default
     * settings leave these primitives at 0 rather than failing.
     */
    private long mRideId;
    private int mPassengersCount;
    private double mPickupTs;
    /**
     * Addresses arrive as lists of strings, not a single string; an absent key gives null, not an
     * empty list.
     */
    private List<String> mOriginAddress;
    private List<String> mDestinationAddress;
    private String mDriverName;
    private String mVanType;
    private String mVanLicensePlate;
    /**
     * Both price values are kept exactly as received; nothing here parses or formats them as
     * numbers.
     */
    private String mTotalPrice;
    private String mRideCostStr;
    /**
     * Nested types are built by Jackson from their own JSON values; any absent key gives null.
     */
    private RideSupplier mRideSupplier;
    private PersonaType mPersonaType;
    private LiveSupportComponent mLiveSupportComponent;
    private String mProposalOptionsId;

    /**
     * Jackson matches parameters by their annotated names, so their order doesn't matter to it,
     * but Java callers must pass all fourteen values in this order.
     */
    @JsonCreator
    public RideHistoryDetails(
            @JsonProperty("ride_id") long rideId,
            @JsonProperty("number_of_passengers") int passengersCount,
            @JsonProperty("pickup_ts") double pickUpTs,
            @JsonProperty("origin_address") List<String> originAddress,
            @JsonProperty("destination_address") List<String> destinationAddress,
            @JsonProperty("driver_name") String driverName,
            @JsonProperty("van_type") String vanType,
            @JsonProperty("van_license_plate") String vanLicensePlate,
            @JsonProperty("total_price") String totalPrice,
            @JsonProperty("ride_cost_str") String rideCostStr,
            @JsonProperty("ride_supplier") RideSupplier rideSupplier,
            @JsonProperty("persona_type") PersonaType personaType,
            @JsonProperty("live_support_component") LiveSupportComponent liveSupportComponent,
            @JsonProperty("proposal_options_id") String proposalOptionsId) {

        this.mRideId = rideId;
        this.mPassengersCount = passengersCount;
        this.mPickupTs = pickUpTs;
        this.mOriginAddress = originAddress;
        this.mDestinationAddress = destinationAddress;
        this.mDriverName = driverName;
        this.mVanType = vanType;
        this.mVanLicensePlate = vanLicensePlate;
        this.mTotalPrice = totalPrice;
        this.mRideCostStr = rideCostStr;
        this.mRideSupplier = rideSupplier;
        this.mPersonaType = personaType;
        this.mLiveSupportComponent = liveSupportComponent;
        this.mProposalOptionsId = proposalOptionsId;
    }

    @JsonProperty("destination_address")
    public List<String> getDestinationAddress() {
        return mDestinationAddress;
    }

    @JsonProperty("driver_name")
    public String getDriverName() {
        return mDriverName;
    }

    @JsonProperty("live_support_component")
    public LiveSupportComponent getLiveSupportComponent() {
        return mLiveSupportComponent;
    }

    @JsonProperty("origin_address")
    public List<String> getOriginAddress() {
        return mOriginAddress;
    }

    @JsonProperty("number_of_passengers")
    public int getPassengersCount() {
        return mPassengersCount;
    }

    @JsonProperty("persona_type")
    public PersonaType getPersonaType() {
        return mPersonaType;
    }

    @JsonProperty("pickup_ts")
    public double getPickupTs() {
        return mPickupTs;
    }

    @JsonProperty("proposal_options_id")
    public String getProposalOptionsId() {
        return mProposalOptionsId;
    }

    @JsonProperty("ride_cost_str")
    public String getRideCostStr() {
        return mRideCostStr;
    }

    @JsonProperty("ride_id")
    public long getRideId() {
        return mRideId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return mRideSupplier;
    }

    @JsonProperty("total_price")
    public String getTotalPrice() {
        return mTotalPrice;
    }

    @JsonProperty("van_license_plate")
    public String getVanLicensePlate() {
        return mVanLicensePlate;
    }

    @JsonProperty("van_type")
    public String getVanType() {
        return mVanType;
    }
}

/*
 * Identifies a ride for feedback by ride, driver, van and proposal ids, the driver name and the
 * ride supplier, and also carries a local sent flag. Jackson builds it through the @JsonCreator
 * constructor using snake_case names, while writeToParcel and the private Parcel constructor move
 * it between Android components. The parcel leaves out the sent flag, so an unparcelled copy
 * always starts with that flag false.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.ride.RideSupplier;

public class RideFeedbackParcel implements Serializable, Parcelable {

    private Long rideId;
    private Long driverId;
    private Long vanId;
    private String driverName;
    private RideSupplier mRideSupplier;
    private final Long mProposalId;
    private Boolean mFeedbackSent = false;

    @JsonProperty("driver_id")
    public Long getDriverId() {
        return driverId;
    }

    @JsonProperty("driver_name")
    public String getDriverName() {
        return driverName;
    }

    public Boolean getFeedbackSent() {
        return mFeedbackSent;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId(){return mProposalId;}

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return mRideSupplier;
    }

    @JsonProperty("van_id")
    public Long getVanId() {
        return vanId;
    }

    public void setFeedbackSent(Boolean feedbackSent) {
        mFeedbackSent = feedbackSent;
    }

    @JsonCreator
    public RideFeedbackParcel(
            @JsonProperty("ride_id") Long rideId,
            @JsonProperty("driver_id")Long driverId,
            @JsonProperty("van_id") Long vanId,
            @JsonProperty("driver_name") String driverName,
            @JsonProperty("ride_supplier") RideSupplier rideSupplier,
            @JsonProperty("proposal_id") Long proposalId) {
        this.rideId = rideId;
        this.driverId = driverId;
        this.vanId = vanId;
        this.driverName = driverName;
        mRideSupplier = rideSupplier;
        mProposalId = proposalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every Long field and the supplier must be non-null here. writeLong unboxes its argument and
     * ordinal() is called on the supplier, so a null in either place throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rideId);
        dest.writeLong(driverId);
        dest.writeLong(vanId);
        dest.writeString(driverName);
        dest.writeInt(mRideSupplier.ordinal());
        dest.writeLong(mProposalId);
    }

    /**
     * Reads the fields in writeToParcel's order. The supplier ordinal indexes
     * RideSupplier.values(), so both sides depend on that enum's declaration order.
     */
    @JsonIgnore
    private RideFeedbackParcel(Parcel in) {
        rideId = in.readLong();
        driverId = in.readLong();
        vanId = in.readLong();
        driverName = in.readString();
        mRideSupplier = RideSupplier.values()[in.readInt()];
        mProposalId = in.readLong();
    }

    public static final Creator<RideFeedbackParcel> CREATOR = new Creator<RideFeedbackParcel>() {
        @Override
        public RideFeedbackParcel createFromParcel(Parcel in) {
            return new RideFeedbackParcel(in);
        }

        @Override
        public RideFeedbackParcel[] newArray(int size) {
            return new RideFeedbackParcel[size];
        }
    };
}

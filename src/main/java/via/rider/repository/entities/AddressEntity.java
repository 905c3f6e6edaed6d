/*
 * Maps an Android Address to a Room row and back. The constructor copies coordinates, the feature
 * name and two extras entries into fields, and stores the AddressType as its ordinal. toAddress
 * rebuilds an Address from those fields using the same two extras keys, so a place id and data
 * source survive the round trip.
 */
package via.rider.repository.entities;

import android.location.Address;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Locale;

import via.rider.model.AddressType;

/**
 * Rows are keyed by the feature name, so there is one row per name.
 */
@Entity
public class AddressEntity {

    // region memberData
    @NonNull
    @PrimaryKey
    private String name;

    private String dataSource;
    private double latitude;
    private double longitude;
    /**
     * Holds an AddressType ordinal, so the enum's constant order must stay fixed or stored rows
     * decode to a different type.
     */
    private int addressType;
    private String placeId;
    // endregion

    public AddressEntity() {}

    public AddressEntity(Address address, AddressType addressType) {
        // A missing coordinate leaves the field at 0.0, so the entity cannot tell an unset value
        // from a real zero.
        if (address.hasLatitude()) {
            this.latitude = address.getLatitude();
        }
        if (address.hasLongitude()) {
            this.longitude = address.getLongitude();
        }
        this.name = address.getFeatureName();

        // getExtras() must return a Bundle here, and an absent key gives null.
        this.placeId = address.getExtras().getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", null);
        this.dataSource = address.getExtras().getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_DATA_SOURCE", null);
        this.addressType = addressType.ordinal();
    }

    // region Accessors
    public int getAddressType() {
        return addressType;
    }

    public AddressType getAddressTypeConst() {
        // Throws ArrayIndexOutOfBoundsException if the stored ordinal is negative or not below the
        // number of AddressType constants.
        return AddressType.values()[addressType];
    }

    public String getDataSource() {
        return dataSource;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }
    // endregion

    // region Modifiers
    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    // endregion

    //region Conversion
    public Address toAddress() {
        Address address = new Address(Locale.US);
        address.setFeatureName(name);
        // Coordinates are always set, so an Address that had no latitude comes back with
        // hasLatitude() true and latitude 0.0.
        address.setLatitude(latitude);
        address.setLongitude(longitude);

        Bundle bundle = new Bundle();
        bundle.putString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", placeId);
        bundle.putString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_DATA_SOURCE", dataSource);
        address.setExtras(bundle);
        return address;
    }
    //endregion
}

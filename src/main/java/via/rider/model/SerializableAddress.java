/*
 * Describes a place by latitude, longitude and several optional text forms: description, name,
 * short name, full address and short address. Jackson reads and writes it under the fixed property
 * names given by @JsonProperty. Constructors build it from raw values, from an Android Address or
 * from an AddressEntity, and each fills a different subset of fields. The rest stay null, or 0.0
 * for coordinates. The coordinate getters carry @JsonIgnore, so only the lat and lng fields hold
 * the coordinates in JSON.
 */
package via.rider.model;

import android.location.Address;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.util.address.AddressFormatter;

public class SerializableAddress implements Serializable
{
    /**
     * Protected so that SerializableFavorite can set the name directly.
     */
    @Nullable
    @JsonProperty("name")
    protected String name;
    @JsonProperty("lat")
    private double lat;
    @JsonProperty("lng")
    private double lng;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("shortName")
    private String shortName;
    @Nullable
    @JsonProperty("fullAddress")
    private String fullAddress;
    @Nullable
    @JsonProperty("shortAddress")
    private String shortAddress;

    // Empty constructor for Jackson
    public SerializableAddress(){}

    public String getDesc()
    {
        return desc;
    }

    public String getFullAddress()
    {
        return fullAddress;
    }

    @JsonIgnore
    public double getLatitude()
    {
        return lat;
    }

    @JsonIgnore
    public double getLongitude()
    {
        return lng;
    }

    @Nullable public String getName()
    {
        return name;
    }

    @Nullable public String getShortAddress()
    {
        return shortAddress;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setFullAddress(@Nullable String fullAddress)
    {
        this.fullAddress = fullAddress;
    }

    public void setName(@Nullable String name)
    {
        this.name = name;
    }

    public void setShortAddress(@Nullable String shortAddress)
    {
        this.shortAddress = shortAddress;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public SerializableAddress(double lat, double lng, String desc, String shortName)
    {
        this.lat = lat;
        this.lng = lng;
        this.desc = desc;
        this.shortName = shortName;
    }

    /**
     * The name argument fills both name and shortName; shortAddress stays null.
     */
    public SerializableAddress(double lat, double lng, String desc, @Nullable String name, @Nullable String fullAddress)
    {
        this.lat = lat;
        this.lng = lng;
        this.desc = desc;
        this.name = name;
        this.shortName = name;
        this.fullAddress = fullAddress;
    }

    public SerializableAddress(double lat, double lng, String desc, @Nullable String name,
                               @Nullable String fullAddress, @Nullable String shortAddress)
    {
        // Delegates to the five-argument constructor, so shortName also equals name, and then sets
        // shortAddress.
        this(lat, lng, desc, name, fullAddress);
        this.shortAddress = shortAddress;
    }

    public SerializableAddress(double lat, double lng, String desc)
    {
        this.lat = lat;
        this.lng = lng;
        this.desc = desc;
    }

    /**
     * Coordinates are copied only when the Address reports them, so a missing latitude leaves lat
     * at 0.0. shortName and fullAddress stay null.
     */
    public SerializableAddress(Address address)
    {
        if (address.hasLatitude())
        {
            this.lat = address.getLatitude();
        }

        if (address.hasLongitude())
        {
            this.lng = address.getLongitude();
        }

        this.desc = AddressFormatter.format(address);
        this.name = address.getFeatureName();
        this.shortAddress = AddressFormatter.getStreet(address);
    }

    /**
     * Sets no coordinates, so lat and lng stay 0.0; desc takes the full address.
     */
    public SerializableAddress(AddressEntity addressEntity)
    {
        name = addressEntity.getShortName();
        desc = addressEntity.getFullAddress();
        fullAddress = addressEntity.getFullAddress();
        shortAddress = addressEntity.getShortAddress();
        shortName = addressEntity.getShortName();
    }

    public SerializableAddress(AddressEntity addressEntity, ViaLatLng mLatLng)
    {
        name = addressEntity.getShortName();
        // Unlike the one-argument AddressEntity constructor, desc takes the short address here,
        // and the coordinates come from the given ViaLatLng.
        desc = addressEntity.getShortAddress();
        fullAddress = addressEntity.getFullAddress();
        shortAddress = addressEntity.getShortAddress();
        shortName = addressEntity.getShortName();
        lat = mLatLng.getLat();
        lng = mLatLng.getLng();
    }
}

/*
 * Extends SerializableAddress with an integer type and an id, and Jackson reads and writes it as
 * well. The constructors differ in how the name is chosen. equals and hashCode use only id and
 * type and ignore coordinates and text, so two favorites that both have id 0 and type 1 compare
 * equal wherever they are.
 */
package via.rider.model;

import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import via.rider.frontend.entity.location.ViaLatLng;

public class SerializableFavorite extends SerializableAddress implements Serializable
{
    @JsonProperty("mType")
    private int mType;
    @JsonProperty("id")
    private int id;

    // Empty constructor for Jackson
    public SerializableFavorite(){}

    public SerializableFavorite(int type)
    {
        mType = type;
    }

    public SerializableFavorite(AddressEntity addressEntity, int type)
    {
        super(addressEntity);
        mType = type;
    }

    /**
     * A non-empty feature name from the Address is used only when the name argument is null or
     * empty; otherwise the argument wins. For example, feature 'Park' with name 'Home' gives
     * 'Home', and with name '' gives 'Park'.
     */
    public SerializableFavorite(Address address, int type, String name)
    {
        super(address);
        mType = type;
        if (!TextUtils.isEmpty(address.getFeatureName()) && TextUtils.isEmpty(name))
        {
            this.name = address.getFeatureName();
        }
        else
        {
            this.name = name;
        }
    }

    public SerializableFavorite(double lat, double lng, String desc, int type, @Nullable String name)
    {
        super(lat, lng, desc);
        mType = type;
        this.name = name;
    }

    public SerializableFavorite(double lat, double lng, String desc, int type, @Nullable String name, @Nullable String fullAddress)
    {
        // desc is passed as the base name, so shortName becomes desc; name is then replaced by the
        // name argument.
        super(lat, lng, desc, desc, fullAddress);
        mType = type;
        this.name = name;
    }

    public SerializableFavorite(int id, double lat, double lng, String desc, int type, @Nullable String name, @Nullable String fullAddress)
    {
        super(lat, lng, desc, desc, fullAddress);
        this.id = id;
        mType = type;
        this.name = name;
    }

    public SerializableFavorite(SerializableAddress sa, int type)
    {
        // Passes sa's short name as the base name, so the copy's name and shortName are both sa's
        // short name, and sa's own name is not carried over.
        super(sa.getLatitude(), sa.getLongitude(), sa.getDesc(), sa.getShortName(), sa.getFullAddress(), sa.getShortAddress());
        mType = type;
    }

    @JsonIgnore
    public void setType(int type)
    {
        mType = type;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact class check means a favorite never equals an instance of a subclass.
        if (o == null || getClass() != o.getClass()) return false;
        SerializableFavorite that = (SerializableFavorite) o;
        return this.id == that.id && mType == that.mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.mType);
    }

    public int getId()
    {
        return id;
    }

    @JsonIgnore
    public ViaLatLng getLatLng()
    {
        return new ViaLatLng(getLatitude(), getLongitude());
    }

    @JsonIgnore
    public int getType()
    {
        return mType;
    }

    @JsonIgnore
    public boolean isHeaderForFavorite()
    {
        // True when the type is 1 or 2 and the name is null or empty.
        return (2 == mType && TextUtils.isEmpty(name)) || (1 == mType && TextUtils.isEmpty(name));
    }
}

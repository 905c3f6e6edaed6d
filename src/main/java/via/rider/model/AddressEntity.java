/*
 * Holds one address in several text forms (default, short, proposal, full), plus optional
 * favourite and short names and a location type, mapped to snake_case JSON keys by Jackson. The
 * constructors copy one input into several fields in different ways, so the choice of constructor
 * decides which forms match. equals and hashCode treat an address whose default, short and
 * proposal forms are all null as one empty value. Names never take part in equality.
 */
package via.rider.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import via.rider.frontend.entity.google.Geometry;
import via.rider.util.address.builder.AddressComponents;

public class AddressEntity implements Serializable {

  @JsonProperty("short_address")
  @Nullable
  private String mShortAddress;

  @JsonProperty("name")
  @Nullable
  private String mFavouriteName;

  @JsonProperty("short_name")
  @Nullable
  private String mShortName;

  @JsonProperty("default_address")
  @Nullable
  private String mDefaultAddress;

  @JsonProperty("proposal_address")
  @Nullable
  private String mProposalAddress;

  @JsonProperty("full_address")
  @Nullable
  private String mFullAddress;


  /**
   * NON_NULL leaves location_type out of the JSON when it is null.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonProperty("location_type")
  private Geometry.GoogleLocationType mLocationType;

  /**
   * Jackson builds instances through this constructor. Other keys such as full_address and name
   * are filled afterward through their annotated fields or setters, so full address starts as the
   * proposal address and is replaced only when the key is present.
   */
  @JsonCreator
  public AddressEntity(@JsonProperty("default_address") String defaultAddress, @JsonProperty("short_address") String shortAddress, @JsonProperty("proposal_address") String proposalAddress,
                       @JsonProperty("location_type") Geometry.GoogleLocationType locationType) {
      this(defaultAddress, shortAddress, proposalAddress);
      this.mLocationType = locationType;
  }

  /**
   * Full address defaults to the proposal address; for example, ("A", "B", "C") leaves full
   * address "C".
   */
  public AddressEntity(@JsonProperty("default_address") String defaultAddress, @JsonProperty("short_address") String shortAddress, @JsonProperty("proposal_address") String proposalAddress) {
      this(defaultAddress, shortAddress, proposalAddress, proposalAddress);
  }

    public AddressEntity(@JsonProperty("default_address")String defaultAddress, @JsonProperty("short_address") String shortAddress, @JsonProperty("proposal_address") String proposalAddress, String fullAddress) {
        this.mDefaultAddress = defaultAddress;
        this.mShortAddress = shortAddress;
        this.mProposalAddress = proposalAddress;
        this.mFullAddress = fullAddress;
    }

  /**
   * The short address comes from the components' route, while proposal and full address both copy
   * the default address.
   */
  public AddressEntity(String defaultAddress, AddressComponents components, Geometry.GoogleLocationType googleLocationType) {
    this.mDefaultAddress = defaultAddress;
    this.mShortAddress = components.route;
    this.mProposalAddress = defaultAddress;
    this.mFullAddress = defaultAddress;
    this.mLocationType = googleLocationType;
  }

  /**
   * Same as the constructor above, except the full address is given separately instead of copying
   * the default address.
   */
  public AddressEntity(String defaultAddress, String address, AddressComponents components, Geometry.GoogleLocationType googleLocationType) {
    this.mDefaultAddress = defaultAddress;
    this.mShortAddress = components.route;
    this.mProposalAddress = defaultAddress;
    this.mLocationType = googleLocationType;
    this.mFullAddress = address;
  }

  public AddressEntity(String defaultAddress, String address, AddressComponents components, Geometry.GoogleLocationType googleLocationType, String shortName) {
    this(defaultAddress, address, components, googleLocationType);
    this.mShortName = shortName;
  }

  /**
   * All four address forms become the same string, because the three-argument constructor also
   * copies the proposal address into full address.
   */
  public AddressEntity(String address) {
    this(address, address, address);
  }

  public AddressEntity(String address, String shortName) {
    this(address);
    this.mShortName = shortName;
  }

  /**
   * Leaves every field null, which equals treats as the empty address.
   */
  public AddressEntity() {

  }

  /**
   * Default address and location type stay null, and the proposal address copies the short
   * address. With a null short address, the result counts as empty in equals.
   */
  public AddressEntity(SerializableAddress serializableAddress) {
    this.mShortName = serializableAddress.getShortName();
    this.mShortAddress = serializableAddress.getShortAddress();
    this.mFullAddress = serializableAddress.getFullAddress();
    this.mProposalAddress = serializableAddress.getShortAddress();
  }

  @JsonProperty("default_address")
  @Nullable
  public String getDefaultAddress() {
    return mDefaultAddress;
  }

  public void setDefaultAddress(String defaultAddress) {
    this.mDefaultAddress = defaultAddress;
  }

  @Nullable
  public String getFavouriteName() {
    return mFavouriteName;
  }

  public void setFavouriteName(@Nullable String favouriteName) {
    this.mFavouriteName = favouriteName;
  }

  @Nullable
  public String getFullAddress() {
    return mFullAddress;
  }

  public void setFullAddress(@Nullable String fullAddress) {
    this.mFullAddress = fullAddress;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonProperty("location_type")
  public Geometry.GoogleLocationType getLocationType() {
      return mLocationType;
  }

  public void setLocationType(Geometry.GoogleLocationType locationType) {
      this.mLocationType = locationType;
  }

  @JsonProperty("proposal_address")
  @Nullable
  public String getProposalAddress() {
    return mProposalAddress;
  }

  public void setProposalAddress(String proposalAddress) {
    this.mProposalAddress = proposalAddress;
  }

  @JsonProperty("short_address")
  @Nullable
  public String getShortAddress() {
    return mShortAddress;
  }

  public void setShortAddress(String shortAddress) {
    this.mShortAddress = shortAddress;
  }

  @Nullable
  @JsonProperty("short_name")
  public String getShortName() {
    return mShortName;
  }

  @Override
  public boolean equals(Object obj) {

    if (this == obj) return true;
    if(obj == null || getClass() != obj.getClass()) return false;

    AddressEntity obj_adr = (AddressEntity) obj;

    // When all three main forms are null, only the other side's three forms are checked. Two
    // entities made with the no-argument constructor are therefore equal even after being given
    // different full addresses or location types.
    if (this.mDefaultAddress == null && this.mShortAddress == null && this.mProposalAddress == null) {
      return obj_adr.mDefaultAddress == null && obj_adr.mShortAddress == null && obj_adr.mProposalAddress == null;
    } else  {
        // Otherwise default, short and proposal address, location type and full address must all
        // match; a null field matches only a null field.
        return Objects.equals(this.mDefaultAddress, obj_adr.mDefaultAddress) && Objects.equals(this.mShortAddress, obj_adr.mShortAddress) && Objects.equals(this.mProposalAddress, obj_adr.mProposalAddress) && this.mLocationType == obj_adr.mLocationType && Objects.equals(mFullAddress, obj_adr.mFullAddress);
    }
  }

  @Override
  public int hashCode() {
    // Returns 0 in the same empty case equals uses, and otherwise hashes the same five fields
    // equals compares, so equal objects hash alike.
    if (this.mDefaultAddress == null && this.mShortAddress == null && this.mProposalAddress == null) return 0;
    return Objects.hash(this.mDefaultAddress, this.mShortAddress, this.mProposalAddress, this.mLocationType, this.mFullAddress);
  }

  @Override
  @JsonIgnore
    public String toString() {
        // Prints only the default, short and proposal forms, so two unequal entities can print the
        // same.
        return "mDefaultAddress = " + mDefaultAddress + " mShortAddress = " + mShortAddress + " mProposalAddress = " + mProposalAddress;
    }
}

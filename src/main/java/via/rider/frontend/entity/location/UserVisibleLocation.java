/*
 * Describes a map location as shown to the rider: a coordinate plus several ready-made text forms
 * (descriptions, address, intersection, business, corner, title, geocoded address), a bearing and
 * a snap flag. Jackson creates it from JSON through the annotated constructor and writes it back
 * through getters carrying the same keys.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserVisibleLocation implements Serializable {
    /**
     * This is the only non-final field: setLatlng can replace the coordinate after construction,
     * while every text field below keeps what was received.
     */
    private ViaLatLng latlng;
    private final String description;
    private final String shortDescription;
    private final Address address;
    private final String intersectionName;
    private final String placeOfBusiness;
    private final String corner;
    /**
     * Under Jackson's default settings, an absent bearing reads as 0.0 and an absent should_snap
     * as false.
     */
    private final double bearing;
    private final boolean shouldSnap;
    /**
     * Fields with the m prefix sit beside unprefixed ones; the JSON keys are what bind them, so
     * renaming a field does not change the wire format.
     */
    private final String mCornerShortDescription;
    private final String mFullAddressAndBusiness;
    private final String title;
    private final String geocodedAddress;

    /**
     * The address is a nested object built through Address's own creator; any missing object-typed
     * key yields null.
     */
    @JsonCreator
    public UserVisibleLocation(@JsonProperty("latlng") ViaLatLng latlng,
                               @JsonProperty("description") String description,
                               @JsonProperty("short_description") String shortDescription,
                               @JsonProperty("address") Address address,
                               @JsonProperty("intersection_name") String intersectionName,
                               @JsonProperty("place_of_business") String placeOfBusiness,
                               @JsonProperty("corner") String corner,
                               @JsonProperty("bearing") double bearing,
                               @JsonProperty("should_snap") boolean shouldSnap,
                               @JsonProperty("corner_short_description") String cornerShortDescription,
                               @JsonProperty("full_address_and_business") String fullAddressAndBusiness,
                               @JsonProperty("title") String title,
                               @JsonProperty("geocoded_addr") String geocodedAddress) {
        this.latlng = latlng;
        this.description = description;
        this.shortDescription = shortDescription;
        this.address = address;
        this.intersectionName = intersectionName;
        this.placeOfBusiness = placeOfBusiness;
        this.corner = corner;
        this.bearing = bearing;
        this.shouldSnap = shouldSnap;
        this.mCornerShortDescription = cornerShortDescription;
        this.mFullAddressAndBusiness = fullAddressAndBusiness;
        this.title = title;
        this.geocodedAddress = geocodedAddress;
    }

    @JsonProperty("address")
    public Address getAddress() {
        return address;
    }

    @JsonProperty("bearing")
    public double getBearing() {
        return bearing;
    }

    @JsonProperty("corner")
    public String getCorner() {
        return corner;
    }

    @JsonProperty("corner_short_description")
    public String getCornerShortDescription() {
        return mCornerShortDescription;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("full_address_and_business")
    public String getFullAddressAndBusiness() {
        return mFullAddressAndBusiness;
    }

    @JsonProperty("geocoded_addr")
    public String getGeocodedAddress() {
        return geocodedAddress;
    }

    @JsonProperty("intersection_name")
    public String getIntersectionName() {
        return intersectionName;
    }

    @JsonProperty("latlng")
    public ViaLatLng getLatlng() {
        return latlng;
    }

    @JsonProperty("place_of_business")
    public String getPlaceOfBusiness() {
        return placeOfBusiness;
    }

    @JsonProperty("short_description")
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * The method is named getShouldSnap rather than isShouldSnap, and the annotation fixes the key
     * as should_snap whatever the method is called.
     */
    @JsonProperty("should_snap")
    public boolean getShouldSnap() {
        return shouldSnap;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     * Only the coordinate changes. Description, title, geocoded address and the other texts stay
     * as they were, so after a move they still describe the earlier point unless the caller builds
     * a new object.
     */
    public void setLatlng(ViaLatLng latlng) {
        this.latlng = latlng;
    }
}

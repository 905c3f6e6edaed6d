/*
 * Records a location the rider entered: its coordinate, search text, short and full geocoded
 * addresses, and whether it was picked manually. Every field is final and set once by the Jackson
 * creator; the getters write the values back under the same keys.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnteredLocation implements Serializable {
    private final ViaLatLng latlng;
    private final String searchTerm;
    private final String geocodedAddress;
    private final String fullGeocodedAddress;
    /**
     * When is_manually_selected is absent, Jackson's default settings leave this primitive flag
     * false.
     */
    private final boolean isManuallySelected;

    /**
     * Both address keys use the abbreviation addr, unlike the Java names, so the JSON keys and the
     * field names can't be matched by spelling alone.
     */
    @JsonCreator
    public EnteredLocation(@JsonProperty("latlng") ViaLatLng latlng,
                           @JsonProperty("search_term") String searchTerm,
                           @JsonProperty("geocoded_addr") String geocodedAddress,
                           @JsonProperty("full_geocoded_addr") String fullGeocodedAddress,
                           @JsonProperty("is_manually_selected") boolean isManuallySelected) {
        this.latlng = latlng;
        this.searchTerm = searchTerm;
        this.geocodedAddress = geocodedAddress;
        this.fullGeocodedAddress = fullGeocodedAddress;
        this.isManuallySelected = isManuallySelected;
    }

    @JsonProperty("full_geocoded_addr")
    public String getFullGeocodedAddress() {
        return fullGeocodedAddress;
    }

    @JsonProperty("geocoded_addr")
    public String getGeocodedAddress() {
        return geocodedAddress;
    }

    @JsonProperty("latlng")
    public ViaLatLng getLatLng() {
        return latlng;
    }

    @JsonProperty("search_term")
    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * This boolean getter starts with is, so the annotation pins the key to is_manually_selected
     * instead of the manuallySelected name Jackson would otherwise derive.
     */
    @JsonProperty("is_manually_selected")
    public boolean isManuallySelected() {
        return isManuallySelected;
    }
}

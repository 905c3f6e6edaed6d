package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class represents an object holding the corresponding geo point of an address string.
 */
public class PlacesResult implements Serializable {
    /**
     * The only non-final field: it is not set from JSON and has no JSON name, so it stays null
     * until setPlaceId is called.
     */
    private String placeId;
    private final Geometry geometry;
    private final String name;
    private final String formattedAddress;

    /**
     * Only geometry, name and formatted address come from JSON; the place id has to be set
     * afterwards.
     */
    @JsonCreator
    public PlacesResult(@JsonProperty("geometry") Geometry geometry,
            @JsonProperty("name") String name,
            @JsonProperty("formatted_address") String formattedAddress) {
        this.geometry = geometry;
        this.name = name;
        this.formattedAddress = formattedAddress;
    }

    /**
     * Returns the full formatted address.
     *
     * @return The full formatted address.
     */
    @JsonProperty("formatted_address")
    public String getFormattedAddress() {
        return formattedAddress;
    }

    /**
     * Returns the geographical coordinates (and some metadata) of the address.
     *
     * @return The geographical coordinates (and some metadata) of the address.
     */
    @JsonProperty("geometry")
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Returns an address name.
     *
     * @return An address name.
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * Returns the place id that is unique to the address.
     *
     * @return The place id that is unique to the address.
     */
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Sets the place id.
     *
     * @param placeId A unique id of the address
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}

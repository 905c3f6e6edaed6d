package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * This class represents a place object holding information collected by the Google API.
 */
public class GeocodeResult {
    /**
     * Only mShortName is derived; every other field holds the JSON value unchanged.
     */
    private List<AddressComponent> mAddressComponents;
    private String mFormattedAddress;
    private Geometry mGeometry;
    private String mPlaceId;
    private String mShortName;
    private List<String> mTypes;
    /**
     * A primitive, so a missing partial_match key reads as false instead of null.
     */
    private boolean mPartialMatch;

    @JsonCreator
    public GeocodeResult(@JsonProperty("address_components") List<AddressComponent> addressComponents,
            @JsonProperty("formatted_address") String formattedAddress,
            @JsonProperty("short_name") String shortName,
            @JsonProperty("partial_match") boolean partialMatch,
            @JsonProperty("place_id") String placeId,
            @JsonProperty("geometry") Geometry geometry,
            @JsonProperty("types") List<String> types) {
        mAddressComponents = addressComponents;
        mFormattedAddress = formattedAddress;
        // Falls back to the formatted address, assigned on the line above, when short_name is
        // absent; for example short_name missing and formatted_address "A St 1" gives a short name
        // of "A St 1". Both are null when both keys are absent.
        mShortName = (shortName != null) ? shortName : mFormattedAddress;
        mPartialMatch = partialMatch;
        mPlaceId = placeId;
        mGeometry = geometry;
        mTypes = types;
    }

    /**
     * Returns an array containing the separate components applicable to this address.
     *
     * @return An array containing the separate components applicable to this address.
     */
    @JsonProperty("address_components")
    public List<AddressComponent> getAddressComponents() {
        return mAddressComponents;
    }

    /**
     * Returns the string containing the human-readable address of the place.
     *
     * @return The string containing the human-readable address of the place.
     */
    @JsonProperty("formatted_address")
    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    /**
     * Returns the geometry information for this result.
     *
     * @return the geometry information for this result.
     */
    @JsonProperty("geometry")
    public Geometry getGeometry() {
        return mGeometry;
    }

    /**
     * Returns the unique place id that can be used with other Google APIs.
     *
     * @return Unique place id that can be used with other Google APIs.
     */
    @JsonProperty("place_id")
    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * Returns short name of the place, or the formatted address when none was given.
     *
     * @return Short name of the place.
     */
    @JsonProperty("short_name")
    public String getShortName() {
        return mShortName;
    }

    /**
     * An array indicating the type of the returned result. This array contains a set of zero or more
     * tags identifying the type of feature returned in the result.
     *
     * @return A type of the place.
     */
    @JsonProperty("types")
    public List<String> getTypes() {
        return mTypes;
    }

    /**
     * Returns true if the Geocoder did not return an exact match for the original request, though it
     * was able to match part of the requested address. You may wish to examine the original request
     * for misspellings and/or an incomplete address.
     *
     * @return True if the exact match is not found; else false.
     */
    @JsonProperty("partial_match")
    public boolean isPartialMatch() {
        return mPartialMatch;
    }
}

/*
 * Holds one piece of an address, with a long name, a short name and a list of type tags, mapped to
 * and from the JSON keys long_name, short_name and types.
 */
package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddressComponent {
    private String mLongName;
    private String mShortName;
    /**
     * Type tags are kept as raw strings in the order given; nothing limits their values.
     */
    private List<String> mTypes;

    /**
     * A missing key leaves the matching field null.
     */
    @JsonCreator
    public AddressComponent(@JsonProperty("long_name") String longName,
                            @JsonProperty("short_name") String shortName,
                            @JsonProperty("types") List<String> types) {
        mLongName = longName;
        mShortName = shortName;
        mTypes = types;
    }

    @JsonProperty("long_name")
    public String getLongName() {
        return mLongName;
    }

    @JsonProperty("short_name")
    public String getShortName() {
        return mShortName;
    }

    @JsonProperty("types")
    public List<String> getTypes() {
        return mTypes;
    }
}

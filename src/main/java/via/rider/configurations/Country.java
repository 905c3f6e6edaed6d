package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Locale;

/**
 * Describes a country by name, ISO code and phone code. It is built either from JSON with an icon
 * name or in code with a flag drawable id, and it sorts by name regardless of case.
 */
public class Country implements Serializable, Comparable<Country> {

    private final String name;
    private final String iso;
    private final String phoneCode;
    private final String iconName;
    /**
     * Non-final so that a flag resource can be set after creation.
     */
    private int mFlagResId;

    /**
     * Code-built variant, which has no icon name; the JSON constructor below does the opposite and
     * leaves the flag id at 0.
     */
    public Country(String name, String iso, String phoneCode, int drawable) {
        this.name = name;
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.iconName = null;
        this.mFlagResId = drawable;
    }

    public int getFlagResId() {
        return mFlagResId;
    }

    @JsonProperty("icon_name")
    public String getIconName() {
        return iconName;
    }

    @JsonProperty("iso")
    public String getIso() {
        return iso;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("phone_code")
    public String getPhoneCode() {
        return phoneCode;
    }

    public void setFlagResId(int mFlagResId) {
        this.mFlagResId = mFlagResId;
    }

    @JsonCreator
    public Country(@JsonProperty("name") String name,
                   @JsonProperty("iso") String iso,
                   @JsonProperty("phone_code") String phoneCode,
                   @JsonProperty("icon_name") String iconName) {
        this.name = name;
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.iconName = iconName;
    }

    /**
     * Lower-casing with Locale.ENGLISH keeps the order independent of the device locale, and both
     * names must be non-null. Example: "brazil" against "Albania" compares "brazil" to "albania",
     * which is positive, so Albania sorts first.
     */
    @Override
    public int compareTo(final Country o) {
        return this.getName().toLowerCase(Locale.ENGLISH).compareTo(o.getName().toLowerCase(Locale.ENGLISH));
    }
}

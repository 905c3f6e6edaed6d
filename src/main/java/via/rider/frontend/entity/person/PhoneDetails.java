/*
 * Holds three phone strings under the keys country_iso_code, e164Format and country_code, set once
 * in the constructor and only read afterwards.
 */
package via.rider.frontend.entity.person;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhoneDetails implements Serializable {

    private String mISOCountryCode;
    private String mE164Format;
    private String mCountryPhoneCode;

    /**
     * Unlike the other two keys, e164Format is camelCase and must be matched exactly in both the
     * constructor and getter annotations. None of the values is parsed or checked.
     */
    @JsonCreator
    public PhoneDetails(@JsonProperty("country_iso_code") String isoCountryCode,
                        @JsonProperty("e164Format") String e164Format,
                        @JsonProperty("country_code") String countryPhoneCode) {
        mISOCountryCode = isoCountryCode;
        mE164Format = e164Format;
        mCountryPhoneCode = countryPhoneCode;
    }

    @JsonProperty("country_code")
    public String getCountryPhoneCode() {
        return mCountryPhoneCode;
    }

    @JsonProperty("e164Format")
    public String getE164Format() {
        return mE164Format;
    }

    @JsonProperty("country_iso_code")
    public String getISOCountryCode() {
        return mISOCountryCode;
    }
}

/*
 * Describes a rider's profile as read from JSON: name, contact, marketing toggle text, a WAV flag,
 * lists of disabled and hidden account fields, and a consent map. Jackson fills it through the
 * creator, and the annotated getters write the same keys back. The WAV flag is the only value with
 * a setter. getMarketingToggleText never returns null.
 */
package via.rider.frontend.entity.rider;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields;

public class RiderProfile implements Serializable {

    @JsonProperty("name")
    private final PersonName name;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("contact")
    private final ContactDetails contact;
    @JsonProperty("marketing_toggle_text")
    private final String marketingToggleText;
    /**
     * Not final so setWavRequired can change it; a null value is left out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_wav_required")
    private Boolean isWavRequired;
    /**
     * Not final, but nothing in this class reassigns it; it holds the list given to the
     * constructor.
     */
    @JsonProperty("disabled_account_fields")
    private List<DisabledAccountFields> mDisabledAccountFields;

    @JsonProperty("hidden_account_fields")
    private final List<HiddenAccountFields> mHiddenAccountFields;
    @JsonProperty("rider_consent")
    private final HashMap<String, String> mRiderConsent;

    @JsonCreator
    public RiderProfile(@JsonProperty("name") PersonName name,
                        @JsonProperty("contact") ContactDetails contact,
                        @JsonProperty("marketing_toggle_text") String marketingToggleText,
                        @JsonProperty("is_wav_required") Boolean isWavRequired,
                        @JsonProperty("disabled_account_fields") List<DisabledAccountFields> disabledAccountFields,
                        @JsonProperty("hidden_account_fields") List<HiddenAccountFields> hiddenAccountFields,
                        @JsonProperty("rider_consent") HashMap<String, String> riderConsent) {
        this.name = name;
        this.contact = contact;
        this.marketingToggleText = marketingToggleText;
        this.isWavRequired = isWavRequired;
        mDisabledAccountFields = disabledAccountFields;
        mHiddenAccountFields = hiddenAccountFields;
        mRiderConsent = riderConsent;
    }

    @JsonProperty("contact")
    public ContactDetails getContact() {
        return contact;
    }

    /**
     * May return null when the key was missing, so callers need a null check before iterating.
     */
    @Nullable
    @JsonProperty("disabled_account_fields")
    public List<DisabledAccountFields> getDisabledAccountFields() {
        return mDisabledAccountFields;
    }

    /**
     * Same null rule as the disabled list: a missing hidden_account_fields key gives null, not an
     * empty list.
     */
    @Nullable
    @JsonProperty("hidden_account_fields")
    public List<HiddenAccountFields> getHiddenAccountFields (){
        return mHiddenAccountFields;
    }

    @JsonProperty("marketing_toggle_text")
    public String getMarketingToggleText() {
        // Replaces a missing text with an empty string, so callers never get null and output
        // writes "" instead of null.
        return marketingToggleText != null ? marketingToggleText : "";
    }

    @JsonProperty("name")
    public PersonName getName() {
        return name;
    }

    @JsonProperty("rider_consent")
    public HashMap<String, String> getRiderConsent() {
        return mRiderConsent;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_wav_required")
    public Boolean isWavRequired() {
        return isWavRequired;
    }

    /**
     * Has no JSON annotation and only changes the value in memory; isWavRequired then reports and
     * writes the new value.
     */
    public void setWavRequired(Boolean wavRequired) {
        isWavRequired = wavRequired;
    }
}

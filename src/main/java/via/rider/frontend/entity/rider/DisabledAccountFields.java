/*
 * Adds an explanation text to an account field entry. The key is passed to the HiddenAccountFields
 * constructor, and the text is read and written under explanation_text.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.configurations.HiddenAccountFields;

public class DisabledAccountFields extends HiddenAccountFields{

    @JsonProperty("explanation_text")
    private String mExplanationText;

    @JsonCreator
    public DisabledAccountFields(@JsonProperty("key") String key,
                                 @JsonProperty("explanation_text") String explanationText){
        super(key);
        mExplanationText = explanationText;
    }

    @JsonProperty("explanation_text")
    public String getExplanationText() {
        return mExplanationText;
    }

}

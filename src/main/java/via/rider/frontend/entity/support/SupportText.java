/*
 * Wraps one text value, read and written under the "text" key. Unlike most classes here, it does
 * not implement Serializable.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SupportText {
    private String mText;

    @JsonCreator
    public SupportText(@JsonProperty("text") String text) {
        this.mText = text;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }
}

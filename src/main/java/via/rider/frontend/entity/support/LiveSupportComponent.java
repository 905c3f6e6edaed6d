/*
 * Holds the heading and button label for a live-support section, read and written under "title"
 * and "button_text".
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveSupportComponent implements Serializable {
    private String mTitle;

    private String mButtonTitle;

    @JsonCreator
    public LiveSupportComponent(@JsonProperty("title") String title, @JsonProperty("button_text") String buttonTitle) {
        mTitle = title;
        mButtonTitle = buttonTitle;
    }

    /**
     * The JSON key is "button_text" while the Java name says title, so the annotation, not the
     * method name, fixes the wire format.
     */
    @JsonProperty("button_text")
    public String getButtonTitle() {
        return mButtonTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}

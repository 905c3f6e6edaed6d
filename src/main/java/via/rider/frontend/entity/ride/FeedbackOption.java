/*
 * Holds one feedback choice (text and boxed id) read from JSON, plus a selection flag that lives
 * only in the app.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FeedbackOption {

    private String mText;
    private Integer mId;
    @JsonIgnore
    private boolean mIsSelected;

    @JsonCreator
    public FeedbackOption (@JsonProperty("text") String text,
                           @JsonProperty("id") Integer id) {
        mText = text;
        mId = id;
    }

    @JsonProperty("id")
    public Integer getId() {
        return mId;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}

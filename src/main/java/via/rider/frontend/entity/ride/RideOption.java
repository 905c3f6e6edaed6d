package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One choice of an OptionsSection; its text is what the rider picks.
 */
public class RideOption {

    private final String mText;

    @JsonCreator
    public RideOption(@JsonProperty("text") String text) {
        mText = text;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }
}

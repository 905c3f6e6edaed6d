/*
 * Driver state read from JSON: a state type plus display title and subtitle. The constructor fills
 * in a default state, so callers get a usable type even when the server omits it.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DriverState implements Serializable {
    private final DriverStateType mDriverStateType;
    private final String mTitle;
    private String mSubTitle;

    @JsonCreator
    public DriverState(
            @JsonProperty("state")
                    DriverStateType type,
            @JsonProperty("title")
                    String title,
            @JsonProperty("sub_title")
                    String subTitle) {

        // A missing or null "state" falls back to assigned, so getDriverStateType never returns
        // null; for example, {"title":"x"} yields assigned with a null subtitle.
        mDriverStateType = type == null ? DriverStateType.assigned : type;
        mTitle = title;
        mSubTitle = subTitle;
    }

    @JsonProperty("state")
    public DriverStateType getDriverStateType() {
        return mDriverStateType;
    }

    @JsonProperty("sub_title")
    public String getSubTitle() {
        return mSubTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}

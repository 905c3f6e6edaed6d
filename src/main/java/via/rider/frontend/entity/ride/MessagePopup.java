/*
 * Holds a popup message with title, subtitle and body text plus a list of ProposalButton entries.
 * Values come only through the creator and are written back under body, buttons, subtitle and
 * title.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MessagePopup {

    private String mBody;
    /**
     * Kept as received: null when the buttons key is missing, and getButtons returns this same
     * list object.
     */
    private List<ProposalButton> mButtons;
    private String mSubTitle;
    private String mTitle;

    /**
     * Argument order (body, subtitle, title, buttons) differs from field order; three of them are
     * Strings, so a swapped call still compiles.
     */
    @JsonCreator
    public MessagePopup  (@JsonProperty("body")
                                  String body,
                          @JsonProperty("subtitle")
                                  String subTitle,
                          @JsonProperty("title")
                                  String title,
                          @JsonProperty("buttons")
                                  List<ProposalButton> buttons) {
        mBody = body;
        mSubTitle = subTitle;
        mTitle = title;
        mButtons = buttons;
    }

    @JsonProperty("body")
    public String getBody() {
        return mBody;
    }

    @JsonProperty("buttons")
    public List<ProposalButton> getButtons() {
        return mButtons;
    }

    @JsonProperty("subtitle")
    public String getSubTitle() {
        return mSubTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}

/*
 * Holds trip support settings: whether to show the help center and a chat icon, plus the label for
 * the help entry. Each setting is read and written under matching keys.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripSupport implements Serializable {
    /**
     * Both flags are primitives, so with Jackson's default settings an absent key leaves them
     * false.
     */
    private boolean mShowHelpCenter;

    private boolean mShowChatSupportIcon;

    /**
     * May be null when the "get_help_text" key is absent.
     */
    private String mGetHelpText;

    @JsonCreator
    public TripSupport(@JsonProperty("show_help_center") boolean showHelpCenter,
                       @JsonProperty("show_chat_support_icon") boolean showChatSupportIcon,
                       @JsonProperty("get_help_text") String getHelpText) {
        mShowHelpCenter = showHelpCenter;
        mShowChatSupportIcon = showChatSupportIcon;
        mGetHelpText = getHelpText;
    }

    @JsonProperty("get_help_text")
    public String getGetHelpText() {
        return mGetHelpText;
    }

    @JsonProperty("show_chat_support_icon")
    public boolean isShowChatSupportIcon() {
        return mShowChatSupportIcon;
    }

    @JsonProperty("show_help_center")
    public boolean isShowHelpCenter() {
        return mShowHelpCenter;
    }
}

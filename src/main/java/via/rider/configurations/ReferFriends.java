/*
 * Holds a link-style switch and a toolbar icon name, filled once through the annotated constructor
 * and exposed read-only.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReferFriends implements Serializable {
    /**
     * Set from the text_style_link key; it is false when that key is absent, given Jackson's
     * defaults for primitive creator parameters.
     */
    private final boolean isTextStyleLink;
    private final String toolbarIconName;

    @JsonCreator
    public ReferFriends(@JsonProperty("text_style_link") boolean isTextStyleLink,
                        @JsonProperty("icon_name_toolbar") String toolbarIconName) {
        this.isTextStyleLink = isTextStyleLink;
        this.toolbarIconName = toolbarIconName;
    }

    @JsonProperty("icon_name_toolbar")
    public String getToolbarIconName() {
        return toolbarIconName;
    }

    @JsonProperty("text_style_link")
    public boolean isTextStyleLink() {
        return isTextStyleLink;
    }
}

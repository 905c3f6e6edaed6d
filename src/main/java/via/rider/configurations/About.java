/*
 * Carries the about-section display switches parsed from JSON. Jackson builds it through the
 * annotated constructor, and the fields never change afterwards. Each accessor repeats its
 * snake_case key, so serialized output uses the same names.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class About implements Serializable {

    private final boolean showAdditionalLink;
    /**
     * The element type is Object, so no structure is enforced here; the list is null when the key
     * is absent.
     */
    private final ArrayList<Object> additionalLinkType;
    private final boolean showReferFriendsInToolbar;
    private final boolean showTopAppLogo;

    /**
     * Under default Jackson settings, a missing boolean key yields false.
     */
    @JsonCreator
    public About(@JsonProperty("show_additional_link") boolean showAdditionalLink,
                 @JsonProperty("additional_link_type") ArrayList<Object> additionalLinkType,
                 @JsonProperty("show_refer_friends_in_toolbar") boolean showReferFriendsInToolbar,
                 @JsonProperty("show_top_app_logo") boolean showTopAppLogo) {
        this.showAdditionalLink = showAdditionalLink;
        this.additionalLinkType = additionalLinkType;
        this.showReferFriendsInToolbar = showReferFriendsInToolbar;
        this.showTopAppLogo = showTopAppLogo;
    }

    @JsonProperty("additional_link_type")
    public ArrayList<Object> getAdditionalLinkType() {
        return additionalLinkType;
    }

    /**
     * The annotation binds this show-prefixed accessor to its key, since Jackson would not detect
     * it as a getter by its name alone.
     */
    @JsonProperty("show_additional_link")
    public boolean showAdditionalLink() {
        return showAdditionalLink;
    }

    @JsonProperty("show_refer_friends_in_toolbar")
    public boolean showReferFriendsInToolbar() {
        return showReferFriendsInToolbar;
    }

    @JsonProperty("show_top_app_logo")
    public boolean showTopAppLogo() {
        return showTopAppLogo;
    }
}

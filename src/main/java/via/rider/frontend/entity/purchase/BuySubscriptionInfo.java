/*
 * Carries the subscription purchase display texts as sent in JSON: an autorenew header and an
 * internal variant of it, a sub-header, a confirmation text and a menu name.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BuySubscriptionInfo implements Serializable {

    private final String autoRenewHeaderInternal;
    private final String autoRenewHeader;
    private final String autoRenewSubheader;
    private final String autoRenewConfirmationText;
    private final String menuName;

    /**
     * Each key maps to one final field. Missing keys leave null, and the getters return the values
     * unchanged.
     */
    @JsonCreator
    public BuySubscriptionInfo(@JsonProperty("autorenew_header_internal") String autoRenewHeaderInternal,
                               @JsonProperty("autorenew_header") String autoRenewHeader,
                               @JsonProperty("autorenew_sub_header") String autoRenewSubheader,
                               @JsonProperty("autorenew_confirmation_text") String autoRenewConfirmationText,
                               @JsonProperty("menu_name") String menuName) {
        this.autoRenewHeaderInternal = autoRenewHeaderInternal;
        this.autoRenewHeader = autoRenewHeader;
        this.autoRenewSubheader = autoRenewSubheader;
        this.autoRenewConfirmationText = autoRenewConfirmationText;
        this.menuName = menuName;
    }

    @JsonProperty("autorenew_confirmation_text")
    public String getAutoRenewConfirmationText() {
        return autoRenewConfirmationText;
    }

    @JsonProperty("autorenew_header")
    public String getAutoRenewHeader() {
        return autoRenewHeader;
    }

    /**
     * Kept apart from the plain autorenew header; nothing here chooses between the two, so that
     * choice is left to the caller.
     */
    @JsonProperty("autorenew_header_internal")
    public String getAutoRenewHeaderInternal() {
        return autoRenewHeaderInternal;
    }

    /**
     * The Java name spells Subheader as one word while the JSON key is autorenew_sub_header, so
     * renaming the getter does not change the key.
     */
    @JsonProperty("autorenew_sub_header")
    public String getAutoRenewSubheader() {
        return autoRenewSubheader;
    }

    @JsonProperty("menu_name")
    public String getMenuName() {
        return menuName;
    }
}

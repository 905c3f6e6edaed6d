/*
 * Carries the display texts for a ride-purchase screen as sent in JSON: a page header and
 * sub-header, plus a header, sub-header and confirmation text for the autorefill option.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BuyRidesInfo implements Serializable {

    private final String pageHeader;
    private final String pageSubHeader;
    private final String autorefillHeader;
    private final String autorefillSubHeader;
    private final String autorefillConfirmationText;

    /**
     * All five strings are final and set only here, so an instance never changes after it is
     * built. Any key missing from the JSON leaves its field null, and the getters pass that null
     * straight through.
     */
    @JsonCreator
    public BuyRidesInfo(@JsonProperty("page_header") String pageHeader,
                        @JsonProperty("page_sub_header") String pageSubHeader,
                        @JsonProperty("autorefill_header") String autorefillHeader,
                        @JsonProperty("autorefill_sub_header") String autorefillSubHeader,
                        @JsonProperty("autorefill_confirmation_text") String autorefillConfirmationText) {
        this.pageHeader = pageHeader;
        this.pageSubHeader = pageSubHeader;
        this.autorefillHeader = autorefillHeader;
        this.autorefillSubHeader = autorefillSubHeader;
        this.autorefillConfirmationText = autorefillConfirmationText;
    }

    /**
     * Each getter writes under the same key its value was read from, so a round trip through JSON
     * keeps every text in place.
     */
    @JsonProperty("autorefill_confirmation_text")
    public String getAutorefillConfirmationText() {
        return autorefillConfirmationText;
    }

    @JsonProperty("autorefill_header")
    public String getAutorefillHeader() {
        return autorefillHeader;
    }

    @JsonProperty("autorefill_sub_header")
    public String getAutorefillSubHeader() {
        return autorefillSubHeader;
    }

    @JsonProperty("page_header")
    public String getPageHeader() {
        return pageHeader;
    }

    @JsonProperty("page_sub_header")
    public String getPageSubHeader() {
        return pageSubHeader;
    }
}

/*
 * Holds a single server flag, read and written under "show_additional_actions_in_live_support",
 * telling whether extra actions are offered in live support.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AdditionalSupportOptions {

    /**
     * Primitive, so with Jackson's default settings an absent key yields false.
     */
    private boolean mShowAdditionalSupportOptions;

    @JsonCreator
    public AdditionalSupportOptions(@JsonProperty("show_additional_actions_in_live_support") boolean showAdditionalSupportOptions) {
        mShowAdditionalSupportOptions = showAdditionalSupportOptions;
    }

    @JsonProperty("show_additional_actions_in_live_support")
    public boolean showAdditionalSupportOptions() {
        return mShowAdditionalSupportOptions;
    }
}

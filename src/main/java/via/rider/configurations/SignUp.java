/*
 * Holds the sign-up screen's marketing-checkbox settings and an admin-signup switch, all read once
 * through the annotated constructor and exposed through getters that reuse the same JSON keys.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SignUp implements Serializable {
    private final boolean shouldShowMarketingOptIn;
    /**
     * Boxed Boolean rather than boolean, so a missing or null key stays null instead of becoming
     * false; callers can then tell an unset default apart from an explicit false.
     */
    private final Boolean defaultStateMarketingOptIn;
    /**
     * Also boxed and nullable, and isMarketingOptOut returns it as is. A caller that uses it
     * directly in a condition triggers auto-unboxing, which throws NullPointerException when the
     * value is null.
     */
    private final Boolean mIsOptOutCheckbox;
    private final boolean mIsAdminSignup;

    @JsonCreator
    public SignUp(@JsonProperty("should_show_marketing_checkbox") boolean shouldShowMarketingOptIn,
                  @JsonProperty("is_marketing_checkbox_checked") Boolean defaultStateMarketingOptIn,
                  @JsonProperty("is_marketing_checkbox_opt_out") Boolean isOptOutCheckbox,
                  @JsonProperty("is_admin_signup") boolean isAdminSignup) {
        this.shouldShowMarketingOptIn = shouldShowMarketingOptIn;
        this.defaultStateMarketingOptIn = defaultStateMarketingOptIn;
        this.mIsOptOutCheckbox = isOptOutCheckbox;
        this.mIsAdminSignup = isAdminSignup;
    }

    @JsonProperty("is_marketing_checkbox_checked")
    public Boolean defaultStateMarketingOptIn() {
        return defaultStateMarketingOptIn;
    }

    @JsonProperty("is_admin_signup")
    public boolean isAdminSignup() {
        return mIsAdminSignup;
    }

    @JsonProperty("is_marketing_checkbox_opt_out")
    public Boolean isMarketingOptOut() {
        return mIsOptOutCheckbox;
    }

    @JsonProperty("should_show_marketing_checkbox")
    public boolean shouldShowMarketingOptIn() {
        return shouldShowMarketingOptIn;
    }
}

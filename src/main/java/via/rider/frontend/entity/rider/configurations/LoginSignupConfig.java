/*
 * Maps the login and sign-up switches from a JSON configuration onto an object that the annotated
 * constructor fills once and that is only read afterwards. Each property carries the same key on
 * its field, constructor parameter and getter, so Jackson joins them into one property and reads
 * and writes the same snake_case names. Only the announcement can be left out when written,
 * because it is the only value of a reference type.
 */
package via.rider.frontend.entity.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.AnnouncementHolder;

public class LoginSignupConfig {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("block_signup_announcement")
    private AnnouncementHolder blockSignUpAnnoncement;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("automatic_custom_login")
    private final boolean automaticCustomLogin;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("disable_via_login")
    private boolean disableViaLogin;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("disable_via_signup")
    private boolean disableViaSignUp;

    /**
     * Jackson binds arguments by key, not by position, so this order need not match the fields;
     * with default settings a missing boolean key arrives as false and a missing announcement as
     * null.
     */
    @JsonCreator
    public LoginSignupConfig(@JsonProperty("disable_via_login") boolean disableViaLogin,
                             @JsonProperty("disable_via_signup") boolean disableViaSignUp,
                             @JsonProperty("block_signup_announcement") AnnouncementHolder blockSignUpAnnoncement,
                             @JsonProperty("automatic_custom_login") boolean automaticCustomLogin) {
        this.disableViaLogin = disableViaLogin;
        this.disableViaSignUp = disableViaSignUp;
        this.blockSignUpAnnoncement = blockSignUpAnnoncement;
        this.automaticCustomLogin = automaticCustomLogin;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("block_signup_announcement")
    public AnnouncementHolder getBlockSignUpAnnouncement() {
        return blockSignUpAnnoncement;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("automatic_custom_login")
    public boolean isAutomaticCustomLogin() {
        return automaticCustomLogin;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("disable_via_login")
    public boolean isDisableViaLogin() {
        return disableViaLogin;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("disable_via_signup")
    public boolean isDisableViaSignUp() {
        return disableViaSignUp;
    }
}

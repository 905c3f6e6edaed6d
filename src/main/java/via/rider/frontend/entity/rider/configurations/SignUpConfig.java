/*
 * Describes sign-up options read from JSON: a sign-up type, two lists of account fields to hide,
 * and whether login by username and password is enabled. Values come in through the annotated
 * constructor and are only read afterwards, and the getters repeat the field keys so reading and
 * writing use the same names.
 */
package via.rider.frontend.entity.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SignUpConfig {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("signup_type")
    private String signUpType;

    /**
     * The constructor stores the given list itself, so a caller that changes that list changes
     * this config; an absent key leaves it null, and NON_NULL then omits it when written.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("hidden_account_fields")
    private List<HiddenAccountFields> hiddenAccountFields;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("hidden_edit_account_fields")
    private List<HiddenAccountFields> hiddenEditAccountFields;

    /**
     * Unlike the other properties, this primitive has no NON_NULL rule and is always written; with
     * default settings a missing key reads as false.
     */
    @JsonProperty("enable_login_by_username_and_password")
    private final boolean enableLoginByUsername;

    @JsonCreator
    public SignUpConfig(@JsonProperty("signup_type") String signUpType,
                        @JsonProperty("hidden_account_fields") List<HiddenAccountFields> hiddenAccountFields,
                        @JsonProperty("hidden_edit_account_fields") List<HiddenAccountFields> hiddenEditAccountFields,
                        @JsonProperty("enable_login_by_username_and_password") boolean enableLoginByUsername) {
        this.signUpType = signUpType;
        this.hiddenAccountFields = hiddenAccountFields;
        this.enableLoginByUsername = enableLoginByUsername;
        this.hiddenEditAccountFields = hiddenEditAccountFields;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("hidden_account_fields")
    public List<HiddenAccountFields> getHiddenAccountFields() {
        return hiddenAccountFields;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("hidden_edit_account_fields")
    public List<HiddenAccountFields> getHiddenEditAccountFields() {
        return hiddenEditAccountFields;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("signup_type")
    public String getSignUpType() {
        return signUpType;
    }

    @JsonProperty("enable_login_by_username_and_password")
    public boolean isEnableLoginByUsername() {
        return enableLoginByUsername;
    }
}

/*
 * Identity record that binds an account kind, a numeric id and an auth token to the JSON keys
 * acct_type, id and auth_token; all three fields are final and set once.
 */
package via.rider.frontend.entity.auth;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WhoAmI implements Serializable {

    private final AccountType accountType;
    private final String authToken;
    private final Long id;

    /**
     * Parameter order is type, id, token, which differs from the field order; Jackson binds by key
     * name, but direct callers must follow this order.
     */
    @JsonCreator
    public WhoAmI(@JsonProperty("acct_type") AccountType accountType,
                       @JsonProperty("id") Long id,
                       @JsonProperty("auth_token") String authToken) {
        
        this.accountType = accountType;
        this.id = id;
        this.authToken = authToken;
    }

    @JsonProperty("acct_type")
    public AccountType getAccountType() { return accountType; }

    @JsonProperty("auth_token")
    public String getAuthToken() { return authToken; }

    @JsonProperty("id")
    public Long getId() { return id; }
}

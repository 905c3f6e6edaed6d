/*
 * Wraps the account info web login response as a new rider account, an existing rider and an
 * error. Each part may be null and is left out of the written JSON when null.
 */
package via.rider.frontend.entity.weblogin;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Error;

/**
 * A class representing the rider account data JSON object in the account info log in web flow
 */
public class RiderAccountData implements Serializable {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("existing_rider")
    private ExistingRiderAccount mExistingRiderAccount;

    /**
     * This Error is the imported via.rider.frontend.entity.ride.Error, which shadows
     * java.lang.Error throughout this file.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("error")
    private Error mError;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("new_rider_account")
    private NewRiderAccount mNewRiderAccount;

    /**
     * Parameters run new account, existing rider, error, which differs from the field order, so
     * direct callers must pass them in this order; Jackson binds them by key.
     */
    @JsonCreator
    public RiderAccountData(@JsonProperty("new_rider_account") NewRiderAccount newAccount,
            @JsonProperty("existing_rider") ExistingRiderAccount existingAccount,
            @JsonProperty("error") Error error) {
        this.mNewRiderAccount = newAccount;
        this.mExistingRiderAccount = existingAccount;
        this.mError = error;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("error")
    public Error getError() {
        return mError;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("existing_rider")
    public ExistingRiderAccount getExistingRiderAccount() {
        return mExistingRiderAccount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("new_rider_account")
    public NewRiderAccount getNewRiderAccount() {
        return mNewRiderAccount;
    }
}

/*
 * Carries the result of validating an external login: a new rider account, an existing rider
 * account and an error, any of which may be absent. Each getter is marked NON_NULL, so an absent
 * part is left out when the response is written as JSON.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Error;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.frontend.entity.weblogin.NewRiderAccount;
import via.rider.infra.frontend.response.BaseResponse;

public class ExternalLoginValidateResponse extends BaseResponse {

    private NewRiderAccount newRiderAccount;
    private ExistingRiderAccount existingRiderAccount;
    private Error error;

    /**
     * The existing account travels under existing_rider, not existing_rider_account. That key must
     * stay identical on this parameter and on getExistingRiderAccount, or the value written out
     * will not be read back in.
     */
    @JsonCreator
    public ExternalLoginValidateResponse(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("new_rider_account") NewRiderAccount newRiderAccount,
            @JsonProperty("existing_rider") ExistingRiderAccount existingRiderAccount,
            @JsonProperty("error") Error error) {
        super(uuid);
        this.newRiderAccount = newRiderAccount;
        this.existingRiderAccount = existingRiderAccount;
        this.error = error;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("error")
    public Error getError() {
        return error;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("existing_rider")
    public ExistingRiderAccount getExistingRiderAccount() {
        return existingRiderAccount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("new_rider_account")
    public NewRiderAccount getNewRiderAccount() {
        return newRiderAccount;
    }
}

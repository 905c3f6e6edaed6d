/*
 * Returns the rider's account after an auto-renew change, together with a message, read from the
 * rider_account and message keys. The request uuid goes to BaseResponse. Both values are stored as
 * received, so either one is null when its key is missing.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.infra.frontend.response.BaseResponse;

public class SetAutoRenewResponse extends BaseResponse {

    private RiderAccount riderAccount;
    private String message;

    @JsonCreator
    public SetAutoRenewResponse(@JsonProperty("uuid") String requestUUID,
                                @JsonProperty("rider_account") RiderAccount riderAccount,
                                @JsonProperty("message") String message) {
        super(requestUUID);
        this.riderAccount = riderAccount;
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }
}

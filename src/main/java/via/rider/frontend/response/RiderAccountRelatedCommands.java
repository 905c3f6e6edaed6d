/*
 * Holds two account prompts that arrive with a response: whether to ask the rider to change the
 * password, and whether to force a credit card update. The request uuid is handed to BaseResponse.
 * Both flags are stored exactly as read from JSON.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.infra.frontend.response.BaseResponse;

public class RiderAccountRelatedCommands extends BaseResponse implements Serializable {
    /**
     * Boxed Boolean rather than boolean, so a missing key leaves this null instead of false;
     * callers must check it before unboxing.
     */
    private Boolean askToChangePassword;
    private Boolean forceToUpdateCreditCard;

    @JsonCreator
    public RiderAccountRelatedCommands(@JsonProperty("uuid") String uuid,
                                       @JsonProperty("ask_to_change_password") Boolean askToChangePassword,
                                       @JsonProperty("force_to_update_credit_card") Boolean forceToUpdateCreditCard) {
        super(uuid);
        this.askToChangePassword = askToChangePassword;
        this.forceToUpdateCreditCard = forceToUpdateCreditCard;
    }

    @JsonProperty("ask_to_change_password")
    public Boolean getAskToChangePassword() {
        return askToChangePassword;
    }

    @JsonProperty("force_to_update_credit_card")
    public Boolean getForceToUpdateCreditCard() {
        return forceToUpdateCreditCard;
    }
}

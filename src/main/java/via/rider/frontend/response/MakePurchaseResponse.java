/*
 * Wraps a purchase reply: the updated rider account plus two forms of message, a plain string
 * under message and a structured PurchaseMessage under message_new. The Jackson creator fills all
 * three, and getters read them back.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.purchase.PurchaseMessage;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.infra.frontend.response.BaseResponse;

public class MakePurchaseResponse extends BaseResponse {
    private RiderAccount account;
    private String message;
    private PurchaseMessage messageNew;

    @JsonCreator
    public MakePurchaseResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("account") RiderAccount account,
                                @JsonProperty("message") String message,
                                @JsonProperty("message_new") PurchaseMessage messageNew
    ) {
        super(uuid);

        this.account = account;
        this.message = message;
        this.messageNew = messageNew;
    }

    @JsonProperty("account")
    public RiderAccount getAccount() {
        return account;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * Named getNewMessage but bound to message_new; the plain message and this structured one are
     * stored independently, so either may be null without the other.
     */
    @JsonProperty("message_new")
    public PurchaseMessage getNewMessage() {
        return messageNew;
    }
}

/*
 * Describes one credit purchase choice read from JSON: an id, the amount paid and the amount
 * granted as Integer cent counts, the display texts and a currency string. No arithmetic or
 * formatting happens here, so callers compare or convert the amounts themselves. The explanation
 * and body texts each come in a plain and a new variant. Both variants are kept, and no logic here
 * picks one.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditPurchaseOption implements Serializable {

    private final Integer id;
    /**
     * Paying 1000 for 1200 granted leaves a 200-cent difference, which callers must compute. Both
     * amounts are boxed, so a missing key gives null, and unboxing that null to int throws
     * NullPointerException.
     */
    private final Integer amountToPayInCents;
    private final Integer amountGrantedInCents;
    private final String optionExplanation;
    private final String optionExplanationNew;
    private final String optionBody;
    private final String optionBodyNew;
    private final String optionConfirmation;
    /**
     * Kept as sent, with no check that it is a known currency code; the amounts carry no currency
     * of their own.
     */
    private final String currency;

    /**
     * Arguments bind by JSON key, so their order here matters only to Java callers. Those callers
     * must keep the explanation, body and confirmation strings in this sequence.
     */
    @JsonCreator
    public CreditPurchaseOption(@JsonProperty("id") Integer id,
                                @JsonProperty("amount_to_pay_in_cents") Integer amountToPayInCents,
                                @JsonProperty("amount_granted_in_cents") Integer amountGrantedInCents,
                                @JsonProperty("option_explanation") String optionExplanation,
                                @JsonProperty("option_explanation_new") String optionExplanationNew,
                                @JsonProperty("option_body") String optionBody,
                                @JsonProperty("option_body_new") String optionBodyNew,
                                @JsonProperty("option_confirmation") String optionConfirmation,
                                @JsonProperty("currency") String currency) {
        this.id = id;
        this.amountToPayInCents = amountToPayInCents;
        this.amountGrantedInCents = amountGrantedInCents;
        this.optionExplanation = optionExplanation;
        this.optionExplanationNew = optionExplanationNew;
        this.optionBody = optionBody;
        this.optionBodyNew = optionBodyNew;
        this.optionConfirmation = optionConfirmation;
        this.currency = currency;
    }

    @JsonProperty("amount_granted_in_cents")
    public Integer getAmountGrantedInCents() {
        return amountGrantedInCents;
    }

    @JsonProperty("amount_to_pay_in_cents")
    public Integer getAmountToPayInCents() {
        return amountToPayInCents;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("option_body")
    public String getOptionBody() {
        return optionBody;
    }

    @JsonProperty("option_body_new")
    public String getOptionBodyNew() {
        return optionBodyNew;
    }

    @JsonProperty("option_confirmation")
    public String getOptionConfirmation() {
        return optionConfirmation;
    }

    @JsonProperty("option_explanation")
    public String getOptionExplanation() {
        return optionExplanation;
    }

    @JsonProperty("option_explanation_new")
    public String getOptionExplanationNew() {
        return optionExplanationNew;
    }
}

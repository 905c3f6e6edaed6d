/*
 * Describes one subscription purchase choice read from JSON: an id, the price as an Integer count
 * of cents, the term length in days, a type string, a tax flag, display texts, a currency, a color
 * and a header image URL. Fields are final and set once in the constructor. The getters return
 * them unchanged, including nulls for missing keys. No price, tax or date arithmetic happens here.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SubscriptionPurchaseOption implements Serializable {

    private final Integer id;
    /**
     * Boxed like id and termDays, so a missing key gives null, and unboxing that null to int
     * throws NullPointerException.
     */
    private final Integer amountToPayInCents;
    /**
     * The number of days the term lasts; nothing here turns it into a date.
     */
    private final Integer termDays;
    /**
     * Kept as a free string; no enum or check limits its values.
     */
    private final String type;
    /**
     * Has three states: true, false, or null when the key is missing. getIncludesTax returns the
     * Boolean as is, so callers must handle null before using it as a condition.
     */
    private final Boolean includesTax;
    private final String optionExplanation;
    private final String optionBody;
    private final String optionConfirmation;
    private final String optionBodyNew;
    private final String currency;
    private final String color;
    private final String headerImageUrl;

    /**
     * Jackson binds arguments by key, but twelve arguments with several Strings in a row let a
     * Java caller swap two without a compile error, so this order must be kept.
     */
    @JsonCreator
    public SubscriptionPurchaseOption(@JsonProperty("id") Integer id,
                                      @JsonProperty("amount_to_pay_in_cents") Integer amountToPayInCents,
                                      @JsonProperty("term_days") Integer termDays,
                                      @JsonProperty("type") String type,
                                      @JsonProperty("includes_tax") Boolean includesTax,
                                      @JsonProperty("option_explanation") String optionExplanation,
                                      @JsonProperty("option_body") String optionBody,
                                      @JsonProperty("option_confirmation") String optionConfirmation,
                                      @JsonProperty("option_body_new") String optionBodyNew,
                                      @JsonProperty("currency") String currency,
                                      @JsonProperty("color") String color,
                                      @JsonProperty("header_image_url") String headerImageUrl) {
        this.id = id;
        this.amountToPayInCents = amountToPayInCents;
        this.termDays = termDays;
        this.type = type;
        this.includesTax = includesTax;
        this.optionExplanation = optionExplanation;
        this.optionBody = optionBody;
        this.optionConfirmation = optionConfirmation;
        this.optionBodyNew = optionBodyNew;
        this.currency = currency;
        this.color = color;
        this.headerImageUrl = headerImageUrl;
    }

    @JsonProperty("amount_to_pay_in_cents")
    public Integer getAmountToPayInCents() {
        return amountToPayInCents;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("header_image_url")
    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("includes_tax")
    public Boolean getIncludesTax() {
        return includesTax;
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

    @JsonProperty("term_days")
    public Integer getTermDays() {
        return termDays;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }
}

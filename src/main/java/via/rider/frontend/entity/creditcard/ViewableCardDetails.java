/*
 * Card data for display: cardholder name, last four digits, optional billing zip, server id,
 * brand, card name, and default, commuter-benefit and corporate-only flags. Jackson builds it
 * through the annotated constructor, and the getters write the same keys back, with
 * is_corporate_only collapsed to a primitive boolean.
 */
package via.rider.frontend.entity.creditcard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.card.CreditCardType;
import via.rider.frontend.entity.person.PersonName;

public class ViewableCardDetails implements Serializable {

    private final PersonName cardholderName;
    private final String lastFourDigits;

    /**
     * This field-level NON_NULL rule leaves billing_zip out of the output when it is null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("billing_zip")
    private final String billingZip;

    private Long mCardId;
    /**
     * Primitive flags: under default Jackson settings, a missing is_default or
     * is_commuter_benefits key gives false.
     */
    private boolean isDefault;
    private boolean isCommuterBenefit;
    private CreditCardType mCreditCardType;
    /**
     * Boxed so that an absent is_corporate_only can stay null; isCorporateOnly() turns null into
     * false.
     */
    private Boolean isCorporateOnly;
    private String ccName;

    @JsonCreator
    public ViewableCardDetails(@JsonProperty("cardholder_name") PersonName cardholderName,
                               @JsonProperty("billing_zip") String billingZip,
                               @JsonProperty("last_four_digits") String lastFourDigits,
                               @JsonProperty("id") Long cardId,
                               @JsonProperty("is_default") boolean isDefault,
                               @JsonProperty("is_commuter_benefits") boolean isCommuterBenefit,
                               @JsonProperty("type") CreditCardType creditCardType,
                               @JsonProperty("is_corporate_only") Boolean isCorporateOnly,
                               @JsonProperty("cc_name") String ccName
                               ) {

        this.cardholderName = cardholderName;
        this.billingZip = billingZip;
        this.lastFourDigits = lastFourDigits;
        this.mCardId = cardId;
        this.isDefault = isDefault;
        this.isCommuterBenefit = isCommuterBenefit;
        this.mCreditCardType = creditCardType;
        this.isCorporateOnly = isCorporateOnly;
        this.ccName = ccName;
    }

    @JsonProperty("billing_zip")
    public String getBillingZip() {
        return billingZip;
    }

    @JsonProperty("cc_name")
    public String getCCName() {return ccName;}

    /**
     * Server id under the key id; boxed, so it is null when absent.
     */
    @JsonProperty("id")
    public Long getCardId() {
        return mCardId;
    }

    @JsonProperty("cardholder_name")
    public PersonName getCardholderName() {
        return cardholderName;
    }

    @JsonProperty("type")
    public CreditCardType getCreditCardType() {
        return mCreditCardType;
    }

    @JsonProperty("last_four_digits")
    public String getLastFourDigits() {
        return lastFourDigits;
    }

    /**
     * The key is plural, is_commuter_benefits, in both the constructor and this getter, unlike the
     * field name.
     */
    @JsonProperty("is_commuter_benefits")
    public boolean isCommuterBenefit() {
        return isCommuterBenefit;
    }

    @JsonProperty("is_corporate_only")
    public boolean isCorporateOnly() {
        // Null and FALSE both give false, and only an explicit TRUE gives true, so output never
        // carries null for is_corporate_only.
        boolean result = false;
        if (isCorporateOnly != null && isCorporateOnly) {
            result = true;
        }

        return result;
    }

    @JsonProperty("is_default")
    public boolean isDefault() {
        return isDefault;
    }
}

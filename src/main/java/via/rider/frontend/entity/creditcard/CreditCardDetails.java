/*
 * Wraps a card's encrypted fields (sensitive_data) and its displayable fields (viewable_data) in
 * one Serializable object that Jackson reads and writes.
 */
package via.rider.frontend.entity.creditcard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditCardDetails implements Serializable {

    /**
     * Jackson merges this field-level NON_NULL rule with the getter of the same property, so
     * sensitive_data is left out of the output when it is null; viewable_data has no such rule
     * here.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("sensitive_data")
    private final EncryptedCardDetails encryptedCardDetails;

    private final ViewableCardDetails viewableCardDetails;

    @JsonCreator
    public CreditCardDetails(@JsonProperty("sensitive_data") EncryptedCardDetails encryptedCardDetails,
                             @JsonProperty("viewable_data") ViewableCardDetails viewableCardDetails) {

        this.encryptedCardDetails = encryptedCardDetails;
        this.viewableCardDetails = viewableCardDetails;
    }

    @JsonProperty("sensitive_data")
    public EncryptedCardDetails getEncryptedCardDetails() {
        return encryptedCardDetails;
    }

    @JsonProperty("viewable_data")
    public ViewableCardDetails getViewableCardDetails() {
        return viewableCardDetails;
    }
}

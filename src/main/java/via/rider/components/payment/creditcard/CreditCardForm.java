package via.rider.components.payment.creditcard;

import com.braintreepayments.cardform.utils.CardType;

import java.util.List;

import via.rider.account.model.CardNumberField;
import via.rider.account.model.CardSecurityCodeField;
import via.rider.account.model.ExpiryDateField;
import via.rider.account.model.ShortCodeField;

/**
 * This class handles the logic of the credit card data entered
 * To be valid all the fields should be filled in and all the fields should have a valid input
 */
public class CreditCardForm {
    // Credit card fields
    private CardNumberField cardNumber = new CardNumberField("");
    private ExpiryDateField expiration = new ExpiryDateField("");
    private CardSecurityCodeField cvv = new CardSecurityCodeField("");
    private ShortCodeField postalCode = new ShortCodeField("");
    private List<String> allowedPrefixes;
    private boolean postalCodeRequired = false;

    public ExpiryDateField getExpiration() {
        return this.expiration;
    }

    public CardNumberField getCardNumber() {
        return this.cardNumber;
    }

    public CardSecurityCodeField getCvv() {
        return this.cvv;
    }

    /**
     * This method gets the type of the form
     *
     * @return The type of the form
     */
    public CardType getCardType() {
        // Card type follows the card number; with no number the type is UNKNOWN.
        if (this.cardNumber == null) {
            return CardType.UNKNOWN;
        }
        return this.cardNumber.getCardType();
    }

    public ShortCodeField getPostalCode() {
        return postalCode;
    }

    /**
     * This method is used to determine if the card number has the payment configurations allowed
     * payment prefix
     *
     * @return True if the card number has the payment configurations allowed payment prefix, False
     * if the card number doesn't have the payment configurations allowed payment prefix
     */
    public boolean hasAllowedPrefix() {
        boolean hasPrefix = false;

        if (allowedPrefixes != null && !allowedPrefixes.isEmpty() && cardNumber != null) {
            String cardNumberValue = cardNumber.getCardNumber();

            for (String allowedPrefix : allowedPrefixes) {
                // A card number is accepted if it starts with any listed prefix. If no prefixes
                // are set, the result is false.
                if (cardNumberValue.startsWith(allowedPrefix)) {
                    hasPrefix = true;
                    break;
                }
            }
        }

        return hasPrefix;
    }

    /**
     * This method is used to determine if the CVV code is required
     *
     * @return True if the CVV is required, False otherwise
     */
    public boolean isCvvRequired() {
        // MAESTRO cards may omit the CVV, so an invalid CVV is accepted for them.
        return !getCardType().equals(CardType.MAESTRO);
    }

    /**
     * This method is used to determine if our credit card is Valid
     *
     * @return True if all field are valid, false otherwise
     */
    public boolean isFormValid() {
        // If postal code is Required
        if (postalCodeRequired) {
            // The postal code counts only when it is required; otherwise its content is ignored.
            return cardNumber != null
                    && expiration != null
                    && cvv != null
                    && postalCode != null
                    && cardNumber.isValid()
                    && expiration.isValid()
                    && (cvv.isValid() || !isCvvRequired())
                    && postalCode.isValid();
        } else {
            return cardNumber != null
                && expiration != null
                && cvv != null
                && cardNumber.isValid()
                && expiration.isValid()
                && (cvv.isValid() || !isCvvRequired());
        }

    }

    /**
     * Getter for whether or not the postal code is required on the form
     */
    public boolean isPostalCodeRequired() {
        return postalCodeRequired;
    }

    /**
     * This method is used to set the expiration date, even to an empty string
     *
     * @param date The new expiration date
     * @param reverseDateFormat True if should use reverse date format, False otherwise
     */
    public ExpiryDateField setExpiration(String date, boolean reverseDateFormat) {
        expiration = new ExpiryDateField(date, reverseDateFormat);
        return expiration;
    }

    /**
     * This method is used to set the card number, even to an empty string
     *
     * @param numba The new card number
     */
    public CardNumberField setCardNumber(String numba) {
        cardNumber = new CardNumberField(numba);
        // The CVV is kept in sync with the new card type, because CVV length rules depend on the
        // card brand.
        cvv.setCardType(getCardType());

        return cardNumber;
    }

    /**
     * This method is used to set the CVV code, even to an empty string
     *
     * @param code The new card code
     */
    public CardSecurityCodeField setCvv(String code) {
        cvv = new CardSecurityCodeField(code);
        // The type is copied onto each new CVV field. Without it, the fresh field would not know
        // the current card brand.
        cvv.setCardType(getCardType());
        return cvv;
    }

    public ShortCodeField setPostalCode(String postalCode) {
        this.postalCode = new ShortCodeField(postalCode);
        return this.postalCode;
    }

    public void setAllowedPrefixes(List<String> allowedPrefixes) {
        this.allowedPrefixes = allowedPrefixes;
    }

    /**
     * Setter for whether or not the postal code is required on the form
     */
    public void setPostalCodeRequired(boolean newState) {
        postalCodeRequired = newState;
    }

    /**
     * Return the card number as a string.
     *
     * @return The card number as a string
     */
    @Override
    public String toString() {
        if (cardNumber == null) {
            return "";
        }
        return cardNumber.toString();
    }
}

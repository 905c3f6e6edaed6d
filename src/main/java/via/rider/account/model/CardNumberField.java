/*
 * Wraps a card number typed into the payment form. It stores the number without whitespace and
 * groups it for display by the card type that the Braintree card-form library detects from its
 * digits. The type is fixed at construction, so getValue, getMaxFormattedLength and the length
 * checks all work from that one detection. A new instance is needed when the digits change.
 */
package via.rider.account.model;

import com.braintreepayments.cardform.utils.CardType;

import java.util.ArrayList;
import java.util.List;

import via.rider.components.payment.creditcard.CreditFormField;

public class CardNumberField implements CreditFormField {

    private final String cardNumber;
    private CardType cardType;

    public CardNumberField(String cardNumber) {
        this.cardNumber = stripSpaces(cardNumber);
        this.cardType = CardType.forCardNumber(this.cardNumber);
    }

    private String stripSpaces(String input) {
        return input.replaceAll("\\s", "");
    }

    @Override
    public boolean isEmpty() {
        // Reports true once the number has exactly the maximum length the detected card type
        // allows.
        return cardType.getMaxCardLength() == cardNumber.length();
    }

    @Override
    public String getValue() {
        String cardNumber = stripSpaces(this.cardNumber);
        int correctedLength = cardNumber.length();

        // Four or fewer digits form only the first group, so there is nothing to separate.
        if (correctedLength <= 4) {
            return cardNumber;
        }

        List<String> spaces = new ArrayList<>();
        int[] spaceIndices = {0, 0, 0};
        // Each case sets three separators and the lengths of the three groups after the fixed
        // first group of four. The patterns are 4-4-4-4, 4-6-5 for AMEX with an empty third
        // separator, and 4-4-4-7 when the type is unknown.
        switch (cardType) {
            case VISA:
            case MASTERCARD:
            case DISCOVER:
                spaces.add("    ");
                spaceIndices[0] = 4;

                spaces.add("    ");
                spaceIndices[1] = 4;

                spaces.add("    ");
                spaceIndices[2] = 4;
                break;
            case AMEX:
                spaces.add("    ");
                spaceIndices[0] = 6;

                spaces.add("    ");
                spaceIndices[1] = 5;

                spaces.add("");
                spaceIndices[2] = 0;
                break;
            case UNKNOWN:
                spaces.add("    ");
                spaceIndices[0] = 4;

                spaces.add("    ");
                spaceIndices[1] = 4;

                spaces.add("    ");
                spaceIndices[2] = 7;
                break;
            // Any other card type is returned unformatted.
            default:
                return this.cardNumber;
        }

        // XXXX    XXXX    XXXX    XXXX   -> 16 digits
        // XXXX    XXXXXX  XXXXX          -> 15 digits
        String part1 = cardNumber.substring(0, 4);
        // Each bound is capped at the length, so partial input works: six VISA digits give a
        // two-digit part2 and empty part3 and part4.
        int sum = 4;
        String part2 = cardNumber.substring(sum, Math.min(spaceIndices[0] + sum, correctedLength));
        sum = Math.min(sum + spaceIndices[0], correctedLength);
        String part3 = cardNumber.substring(sum, Math.min(sum + spaceIndices[1], correctedLength));
        sum = Math.min(sum + spaceIndices[1], correctedLength);
        String part4 = cardNumber.substring(sum, Math.min(sum + spaceIndices[2], correctedLength));

        // trim drops separators that trail empty groups, so six VISA digits give "4111    11" with
        // no trailing spaces.
        return String.format("%s%s%s%s%s%s%s", part1, spaces.get(0), part2, spaces.get(1), part3, spaces.get(2), part4)
                .trim();
    }

    @SuppressWarnings("unused")
    public CardType getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getLastFour() {
        // Shorter numbers yield an empty string rather than failing in substring.
        if (this.cardNumber.length() < 4) {
            return "";
        }
        return this.cardNumber.substring(this.cardNumber.length() - 4);
    }

    public int getMaxFormattedLength() {
        // Counts four characters for each space index the library reports for the detected type,
        // on top of its maximum digit count.
        return this.getCardType().getMaxCardLength()
                + this.getCardType().getSpaceIndices().length * 4;
    }

    @SuppressWarnings("unused")
    public String getRawNumber() {
        return cardNumber;
    }

    @Override
    public boolean isValid() {
        // Valid means more than four digits, the point where getValue starts adding separators.
        return stripSpaces(cardNumber).length() > 4;
    }

    @Override
    public String toString() {
        return cardNumber;
    }

}

/*
 * Holds a card's number, CVV and expiration month and year as already-encrypted strings under
 * encrypted_card_* keys. The class performs no encryption or decryption itself; it only carries
 * the strings through Jackson and Java serialization.
 */
package via.rider.frontend.entity.creditcard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EncryptedCardDetails implements Serializable {

    /**
     * Opaque strings; no format or length is checked here.
     */
    private final String encryptedCardNumber;
    private final String encryptedCardCvv;
    private final String encryptedCardExpirationYear;
    private final String encryptedCardExpirationMonth;

    /**
     * The constructor takes month before year while the fields declare year before month; Jackson
     * binds by key name, but direct callers must pass the month third and the year fourth.
     */
    @JsonCreator
    public EncryptedCardDetails(@JsonProperty("encrypted_card_number") String encryptedCardNumber,
                                @JsonProperty("encrypted_card_cvv") String encryptedCardCvv,
                                @JsonProperty("encrypted_card_expiration_month") String encryptedCardExpirationMonth,
                                @JsonProperty("encrypted_card_expiration_year") String encryptedCardExpirationYear) {
        this.encryptedCardNumber = encryptedCardNumber;
        this.encryptedCardCvv = encryptedCardCvv;
        this.encryptedCardExpirationYear = encryptedCardExpirationYear;
        this.encryptedCardExpirationMonth = encryptedCardExpirationMonth;
    }

    @JsonProperty("encrypted_card_cvv")
    public String getEncryptedCardCvv() {
        return encryptedCardCvv;
    }

    @JsonProperty("encrypted_card_expiration_month")
    public String getEncryptedCardExpirationMonth() {
        return encryptedCardExpirationMonth;
    }

    @JsonProperty("encrypted_card_expiration_year")
    public String getEncryptedCardExpirationYear() {
        return encryptedCardExpirationYear;
    }

    @JsonProperty("encrypted_card_number")
    public String getEncryptedCardNumber() {
        return encryptedCardNumber;
    }
}

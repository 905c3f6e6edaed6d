/*
 * Describes one server-supplied input field for a payment method. Jackson builds it through the
 * creator constructor and writes it back through the annotated fields, omitting any of the four
 * strings that are null. Key, title, type and placeholder are final, while the two lengths are raw
 * values that the getters interpret as a pair.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An input field, provided by the server, that may be requested from the user for a payment method.
 * When neither a minimum nor a maximum length is given, default lengths are used.
 */
public class GenericInputField implements Serializable {

    /**
     * The fallback bounds are 1 to 30 characters, and the length getters apply them.
     */
    private static final int DEFAULT_WALLET_FIELD_MAX_LENGTH = 30;
    private static final int DEFAULT_WALLET_FIELD_MIN_LENGTH = 1;
    public static final String NUMERIC_INPUT_TYPE = "numeric";
    public static final String STRING_INPUT_TYPE = "string";

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("key")
    private final String key;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    private final String title;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("type")
    private final String type;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("placeholder")
    private final String placeholder;

    /**
     * Stores the raw values as received. Under Jackson's defaults an absent int key also yields 0,
     * so the getters treat the pair 0 and 0 as not given.
     */
    @JsonProperty("min_length")
    private int minLength;

    @JsonProperty("max_length")
    private int maxLength;

    @JsonCreator
    public GenericInputField(@JsonProperty("key") String key,
                             @JsonProperty("title") String title,
                             @JsonProperty("type") String type,
                             @JsonProperty("placeholder") String placeholder,
                             @JsonProperty("min_length") int minLength,
                             @JsonProperty("max_length") int maxLength) {
        this.key = key;
        this.title = title;
        this.type = type;
        this.placeholder = placeholder;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public String getGenericFieldPlaceholder() {
        return placeholder;
    }

    public String getGenericFieldTitle() {
        return title;
    }

    public String getGenericFieldType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public int getMaxLength() {
        // Defaults apply only when both lengths are 0. For example, min 0 and max 0 gives 30,
        // while min 5 and max 0 gives 0, because one non-zero bound turns off the fallback for
        // both.
        return minLength == 0 && maxLength == 0 ? DEFAULT_WALLET_FIELD_MAX_LENGTH : maxLength;
    }

    public int getMinLength() {
        // Mirrors getMaxLength. For example, min 0 and max 0 gives 1, while min 0 and max 20
        // returns the stored 0.
        return minLength == 0 && maxLength == 0 ? DEFAULT_WALLET_FIELD_MIN_LENGTH : minLength;
    }
}

/*
 * Describes one input field of a concession form, parsed from JSON through the constructor. The
 * length getters substitute defaults of 1 and 30 only when the server sends neither bound. The
 * title getter turns a missing title into an empty string.
 */
package via.rider.frontend.entity.rider.concessions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DynamicField {
    private static final int DEFAULT_CONCESSION_FIELD_MAX_LENGTH = 30;
    private static final int DEFAULT_CONCESSION_FIELD_MIN_LENGTH = 1;
    /**
     * Public values for the type field; nothing in this class compares type against them.
     */
    public static final String NUMERIC_INPUT_TYPE = "numeric";
    public static final String STRING_INPUT_TYPE = "string";

    /**
     * Each NON_NULL field is left out while it is null when this object is written back to JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("type")
    private final String type;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("name")
    private final String name;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("placeholder")
    private final String placeholder;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("server_key")
    private final String serverKey;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    private final String title;

    /**
     * An absent key arrives as 0. Together with a max of 0, this triggers the defaults in the
     * getters.
     */
    @JsonProperty("min_length")
    private int minLength;

    @JsonProperty("max_length")
    private int maxLength;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("value")
    private final String value;

    public int getMaxLength() {
        // Defaults apply only when both bounds are 0. Min 0 and max 0 gives 30; min 0 and max 10
        // gives 10; min 5 and max 0 gives 0.
        return minLength == 0 && maxLength == 0 ? DEFAULT_CONCESSION_FIELD_MAX_LENGTH : maxLength;
    }

    public int getMinLength() {
        // Uses the same both-zero test as getMaxLength. Min 0 and max 0 gives 1; min 0 and max 10
        // gives 0.
        return minLength == 0 && maxLength == 0 ? DEFAULT_CONCESSION_FIELD_MIN_LENGTH : minLength;
    }

    public String getName() {
        return name;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getTitle() {
        // Never returns null, so callers can display the result directly.
        return title != null ? title : "";
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @JsonCreator
    public DynamicField(@JsonProperty("title") String title,
                        @JsonProperty("type") String type,
                        @JsonProperty("value") String value,
                        @JsonProperty("name") String name,
                        @JsonProperty("placeholder") String placeholder,
                        @JsonProperty("server_key") String serverKey,
                        @JsonProperty("min_length") int minLength,
                        @JsonProperty("max_length") int maxLength) {
        this.title = title;
        this.type = type;
        this.value = value;
        this.name = name;
        this.placeholder = placeholder;
        this.serverKey = serverKey;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }
}

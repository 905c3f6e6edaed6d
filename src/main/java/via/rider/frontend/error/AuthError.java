/*
 * Authentication failure that keeps, besides message, error type and uuid, the server's separate
 * error_message and the path of the request that failed. Jackson builds it through the
 * two-argument constructor, and ApiErrorParser uses the five-argument one.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AuthError extends TException implements Serializable {

    /**
     * Starts as "" and is set only by the five-argument constructor, so instances from the other
     * constructors report an empty path.
     */
    private String apiPath = "";
    private final String message;
    private final String errorMessage;

    @JsonCreator
    public AuthError(@JsonProperty("message") String message, @JsonProperty("error_message") String errorMessage) {
        super(message);
        this.message = message;
        this.errorMessage = errorMessage;
    }

    public String getApiPath() {
        return this.apiPath;
    }

    @JsonProperty("error_message")
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the stored message field, which is also written as the JSON "message" on
     * serialization.
     */
    @JsonProperty("message")
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Also takes the error type; kept from the JSON mapper, which builds instances through the
     * two-argument constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public AuthError(@JsonProperty("message") String message, @JsonProperty("error_message") String errorMessage, String error) {
        super(message, error);
        this.message = message;
        this.errorMessage = errorMessage;
    }

    public AuthError(@JsonProperty("message") String message, @JsonProperty("error_message") String errorMessage, String error, String uuid, String apiPath) {
        super(message, error, uuid);
        this.message = message;
        this.errorMessage = errorMessage;
        this.apiPath = apiPath;
    }
}

/*
 * Holds the five fields ApiErrorParser reads from an error body before choosing a result type:
 * message, error_message, announcement, error and uuid. Jackson fills it through the annotated
 * constructor, and no setter is shown.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.entity.announcement.Announcement;

public class ErrorResponse {

    private final String message;

    private final String errorMessage;

    private final Announcement announcement;

    private final String error;

    /**
     * When serialized, uuid is left out if null; it is the one field not declared final.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("uuid")
    private String uuid;

    @JsonCreator
    ErrorResponse(@JsonProperty("message") String message, @JsonProperty("error_message") String errorMessage, @JsonProperty("announcement") Announcement announcement, @JsonProperty("error") String error, @JsonProperty("uuid") String uuid) {
        this.message = message;
        this.errorMessage = errorMessage;
        this.announcement = announcement;
        this.error = error;
        this.uuid = uuid;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }

    @JsonProperty("error")
    public String getError() {
        return error;
    }

    @JsonProperty("error_message")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("uuid")
    public String getUuid() {
        return uuid;
    }
}

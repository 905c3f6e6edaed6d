/*
 * Abstract base for API responses, holding an error message, error type, announcement and uuid
 * under their JSON keys, with null values left out when serialized. Each constructor fills a
 * different subset of fields and sets the rest to null. Only announcement can change after
 * construction, since subclasses may assign it directly. toString renders the response as JSON.
 */
package via.rider.infra.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.IBaseResponse;

public abstract class BaseResponse implements IBaseResponse {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("errorMessage") private final String errorMessage;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("errorType") private final String errorType;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement") protected Announcement announcement;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("uuid") private final String uuid;

    @JsonCreator
    public BaseResponse(@JsonProperty("errorMessage") String errorMessage,
                        @JsonProperty("errorType") String errorType,
                        @JsonProperty("announcement") Announcement announcement) {
        //noinspection ConstantConditions
        this.uuid = null;

        // This constructor never sets a uuid, so a response built through it returns null from
        // getUUID().
        this.errorMessage = errorMessage;
        this.errorType = errorType;
        this.announcement = announcement;
    }

    @JsonCreator
    public BaseResponse(@JsonProperty("uuid") String uuid) {
        // Only the uuid is kept; the error fields and announcement are null.
        this.uuid = uuid;

        //noinspection ConstantConditions
        this.errorMessage = null;
        this.errorType = null;
        this.announcement = null;
    }

    @JsonCreator
    public BaseResponse(@JsonProperty("uuid") String uuid,
                 @JsonProperty("errorMessage") String errorMessage,
                 @JsonProperty("errorType") String errorType,
                 @JsonProperty("announcement") Announcement announcement) {
        // Fills all four fields, for responses that carry both a uuid and error details.
        this.uuid = uuid;
        this.errorMessage = errorMessage;
        this.errorType = errorType;
        this.announcement = announcement;
    }

    @Override
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }


    @JsonProperty("errorMessage")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("errorType")
    public String getErrorType() {
        return errorType;
    }

    @JsonProperty("uuid")
    public String getUUID() {
        return uuid;
    }

    @Override
    public String toString() {
        try {
            // Failures yield an empty string and, unlike BaseReq, are not logged.
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return "";
        }
    }

}

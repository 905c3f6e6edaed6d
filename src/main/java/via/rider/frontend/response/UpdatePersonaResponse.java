/*
 * Returns the rider's Personas after an update, along with a message, both final and read from the
 * personas and message keys. The request uuid goes to BaseResponse. Either value is null when its
 * key is missing.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.person.Personas;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Implements Serializable, so for Java serialization to succeed, every non-transient field value
 * here, Personas included, has to be serializable too.
 */
public class UpdatePersonaResponse extends BaseResponse implements Serializable {

    private final Personas personas;
    private final String message;

    @JsonCreator
    public UpdatePersonaResponse(@JsonProperty("uuid") String requestUUID,
                                 @JsonProperty("personas") Personas personas,
                                 @JsonProperty("message") String message
    ) {
        super(requestUUID);
        this.personas = personas;
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return personas;
    }
}

/*
 * Parses the reply to deleting a persona into the returned personas set. Jackson builds it once
 * through the annotated constructor, with the uuid passed to BaseResponse. "personas" is null when
 * the key is absent.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.person.Personas;
import via.rider.infra.frontend.response.BaseResponse;

public class DeletePersonaResponse extends BaseResponse implements Serializable {

    private final Personas personas;

    @JsonCreator
    public DeletePersonaResponse(@JsonProperty("uuid") final String uuid,
                                 @JsonProperty("personas") final Personas personas) {
        super(uuid);
        this.personas = personas;
    }

    @JsonProperty("personas")
    public Personas getPersonas() { return personas; }

}

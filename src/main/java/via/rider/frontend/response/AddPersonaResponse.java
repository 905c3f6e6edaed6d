/*
 * Parses the reply to adding a persona: the updated personas, the id of the new persona and an
 * optional announcement.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.person.Personas;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.response.BaseResponse;

public class AddPersonaResponse extends BaseResponse implements Serializable {
    private final Personas personas;

    private final Long newPersonaId;

    @JsonCreator
    public AddPersonaResponse(@JsonProperty("uuid") String uuid,
                              @JsonProperty("personas") Personas personas,
                              @JsonProperty("announcement") Announcement announcement,
                              @JsonProperty("new_persona_id") Long newPersonaId) {
        // Only uuid and announcement reach BaseResponse; its two middle slots are left null.
        super(uuid, null, null, announcement);
        this.personas = personas;
        // A Long rather than a long, so a reply without "new_persona_id" leaves this null instead
        // of 0.
        this.newPersonaId = newPersonaId;
    }

    @JsonProperty("new_persona_id")
    public Long getNewPersonaId() {
        return newPersonaId;
    }

    @JsonProperty("personas")
    public Personas getPersonas() { return personas; }
}

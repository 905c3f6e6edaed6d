/*
 * Wraps the list of personas, the id of the active one and whether another may be added, as read
 * from JSON by the constructor's keyed arguments.
 */
package via.rider.frontend.entity.person;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Personas implements Serializable {

    private List<PersonaInfo> personas;
    private Long activePersonaId;
    private Boolean canAddNewPersona;

    public Personas(@JsonProperty("personas") List<PersonaInfo> personas,
                    @JsonProperty("active_persona_id") Long activePersonaId,
                    @JsonProperty("can_add_new_persona") Boolean canAddNewPersona) {
        this.personas = personas;
        this.activePersonaId = activePersonaId;
        this.canAddNewPersona = canAddNewPersona;
    }

    /**
     * A missing or null can_add_new_persona key reads as false.
     */
    @JsonProperty("can_add_new_persona")
    public boolean canAddNewPersona() {
        return canAddNewPersona != null && canAddNewPersona;
    }

    /**
     * Returned as sent and possibly null; nothing here checks that it matches an id in the list.
     */
    @JsonProperty("active_persona_id")
    public Long getActivePersonaId() {
        return activePersonaId;
    }

    @JsonProperty("personas")
    public List<PersonaInfo> getPersonas() {
        return personas;
    }
}

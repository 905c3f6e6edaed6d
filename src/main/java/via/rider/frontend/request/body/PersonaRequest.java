/*
 * JSON request body that names one persona by id, with identity, city and client details passed to
 * BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class PersonaRequest extends BaseRequest2 {
    /**
     * A Long, so a missing persona_id stays null.
     */
    private Long personaId;

    @JsonCreator
    public PersonaRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                          @JsonProperty("city_id") Long cityId,
                          @JsonProperty("client_details") ClientInfo clientInfo,
                          @JsonProperty("persona_id") Long personaId) {
        super(whoAmI, cityId, clientInfo);
        this.personaId = personaId;
    }

    @JsonProperty("persona_id")
    public Long getPersonaId() {
        return personaId;
    }
}

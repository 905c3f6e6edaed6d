/*
 * Request body that adds a persona id to the base identity, city and client fields. The id is read
 * from and written to JSON as persona_id.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class PersonaRequestBody extends BaseRequest2 {

    /**
     * Stored as given, so a null id passes through rather than being replaced.
     */
    private Long personaId;

    @JsonCreator
    public PersonaRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("persona_id") Long personaId) {
        super(whoAmI, cityId,clientInfo);
        this.personaId = personaId;
    }

    @JsonProperty("persona_id")
    public Long getPersonaId() {
        return personaId;
    }
}

/*
 * Adds a persona to the user by sending a PersonaInfo under new_persona together with the common
 * base fields. The constructor takes identity first and the persona second, before city id and
 * client details, and forwards the three base values to BaseRequest2 unchanged.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.PersonaInfo;

/**
 * Used to add a new persona to the user.
 */
public class NewPersonaRequest extends BaseRequest2 {
    private PersonaInfo newPersona;

    @JsonCreator
    public NewPersonaRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                             @JsonProperty("new_persona") PersonaInfo persona,
                             @JsonProperty("city_id") Long cityId,
                             @JsonProperty("client_details") ClientInfo clientDetails) {
        super(whosAsking, cityId, clientDetails);
        this.newPersona = persona;
    }

    @JsonProperty("new_persona")
    public PersonaInfo getPersona() { return newPersona; }
}

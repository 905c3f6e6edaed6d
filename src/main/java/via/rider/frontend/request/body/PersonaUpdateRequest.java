/*
 * JSON request body that sends an updated persona and optional payment nonce details. Identity,
 * city and client details go to BaseRequest2. The nonce details are left out of the output when
 * null, so a persona change without payment data sends only updated_persona.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.person.PersonaInfo;

public class PersonaUpdateRequest extends BaseRequest2 {

    private PersonaInfo updatedPersona;
    /**
     * The field and the getter carry the same NON_NULL rule and name, so they form one
     * nonce_details property.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    private NonceDetails mNonceDetails;

    @JsonCreator
    public PersonaUpdateRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                @JsonProperty("city_id") Long cityId,
                                @JsonProperty("client_details") ClientInfo clientInfo,
                                @JsonProperty("updated_persona") PersonaInfo updatedPersona,
                                @JsonProperty("nonce_details") NonceDetails nonceDetails) {
        super(whoAmI, cityId, clientInfo);
        this.updatedPersona = updatedPersona;
        mNonceDetails = nonceDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce_details")
    public NonceDetails getNonceDetails() {
        return mNonceDetails;
    }

    /**
     * The updated persona is written under updated_persona, even though the getter is named
     * getPersona.
     */
    @JsonProperty("updated_persona")
    public PersonaInfo getPersona() {
        return updatedPersona;
    }
}

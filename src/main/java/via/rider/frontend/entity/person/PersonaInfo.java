/*
 * Describes one persona as exchanged in JSON: its id, email, type, default payment method and the
 * autorenew and autorefill flags. Jackson fills every field through the constructor and matches
 * arguments by key, so JSON order does not matter. Java callers, however, must pass the payment
 * method id third, before the type. The Boolean flags keep null for a missing key, and their
 * getters turn that null into false.
 */
package via.rider.frontend.entity.person;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PersonaInfo implements Serializable {

    @JsonProperty("id")
    private final Long personaId;

    @JsonProperty("email")
    private final String email;

    @JsonProperty("persona_type")
    private final PersonaType personaType;

    @JsonProperty("autorenew")
    private Boolean autorenew;

    @JsonProperty("autorefill")
    private Boolean autorefill;

    /**
     * Null means no default payment method was sent, and the include rule then leaves the key out
     * when written.
     */
    @JsonProperty("default_payment_method_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long mDefaultPaymentMethodId;

    @JsonCreator
    public PersonaInfo(@JsonProperty("id") Long personaId,
                       @JsonProperty("email") String email,
                       @JsonProperty("default_payment_method_id") Long defaultPaymentMethodId,
                       @JsonProperty("persona_type") PersonaType personaType,
                       @JsonProperty("autorenew") Boolean autorenew,
                       @JsonProperty("autorefill") Boolean autorefill) {
        this.personaId = personaId;
        this.email = email;
        this.personaType = personaType;
        this.autorenew = autorenew;
        this.autorefill = autorefill;
        mDefaultPaymentMethodId = defaultPaymentMethodId;
    }

    @JsonProperty("default_payment_method_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Long getDefaultPaymentMethodId() {
        return mDefaultPaymentMethodId;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("id")
    public Long getPersonaId() {
        return personaId;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("persona_type")
    public PersonaType getPersonaType() {
        return personaType;
    }

    /**
     * Null and false both give false, so a missing autorefill key yields false. Because the return
     * type is primitive, written JSON carries false rather than omitting the key.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("autorefill")
    public boolean isAutorefill() {
        return autorefill != null && autorefill;
    }

    /**
     * Applies the same null-to-false rule as isAutorefill to the autorenew flag.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("autorenew")
    public boolean isAutorenew() {
        return autorenew != null && autorenew;
    }
}

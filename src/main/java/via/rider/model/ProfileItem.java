/*
 * Pairs a payment method's details with persona info as one Serializable value. Both are set once
 * in the constructor, have no setters and are not checked, so either may be null.
 */
package via.rider.model;

import java.io.Serializable;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaInfo;

public class ProfileItem implements Serializable{

    private PaymentMethodDetails mPaymentMethodDetails;
    private PersonaInfo mPersonaInfo;

    public ProfileItem(PaymentMethodDetails paymentMethodDetails, PersonaInfo personaInfo) {
        mPaymentMethodDetails = paymentMethodDetails;
        mPersonaInfo = personaInfo;
    }

    public PaymentMethodDetails getPaymentMethodDetails() {
        return mPaymentMethodDetails;
    }

    public PersonaInfo getPersonaInfo() {
        return mPersonaInfo;
    }
}

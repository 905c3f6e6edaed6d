/*
 * Records a change of default payment card. The parent constructor fills card type, status, bin
 * number and display name, then this constructor adds the profile kind and the from and to method
 * ids. It is reported as an mParticle UserPreference event.
 */
package via.rider.analytics.logs.billing;

import com.mparticle.MParticle;

import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.util.ProfileUtils;

public class ChangeDefaultPaymentCardEvent extends PaymentCardEvent {

    public ChangeDefaultPaymentCardEvent(String binNumber, boolean isCommuterBenefit, String displayName,
                                         String status, PersonaInfo persona,
                                         long fromPaymentMethodId, long toPaymentMethodId) {
        super(binNumber, isCommuterBenefit, displayName, status);

        if (persona == null) {
            // A null persona falls back to the active one; if that is also null, profile_type
            // becomes "N/A", and any persona type other than PERSONAL counts as "Business".
            persona = ProfileUtils.getActivePersona();
        }
        getParameters().put("profile_type", persona != null ? persona.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business" : "N/A");
        // -1 marks a missing id, so from 42 and to -1 give "42" and "N/A".
        getParameters().put("from_payment_method_id", fromPaymentMethodId == -1L ? "N/A" : String.valueOf(fromPaymentMethodId));
        getParameters().put("to_payment_method_id", toPaymentMethodId != -1L ? String.valueOf(toPaymentMethodId) : "N/A");
    }

    @Override
    public String getName() {
        return "changeDefaultPaymentCard";
    }

    @Override
    public String getType() {
        return MParticle.EventType.UserPreference.toString();
    }

}

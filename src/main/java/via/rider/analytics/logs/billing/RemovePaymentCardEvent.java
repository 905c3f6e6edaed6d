/*
 * Records removal of a payment card. The parent fills the card fields with no status, this adds
 * pm_type, and setStatus later writes "success" or "fail".
 */
package via.rider.analytics.logs.billing;

import com.mparticle.MParticle;

public class RemovePaymentCardEvent extends PaymentCardEvent {

    public RemovePaymentCardEvent(String binNumber, boolean isCommuterBenefit, String displayName, String pmType) {
        super(binNumber, isCommuterBenefit, displayName, null);
        getParameters().put("pm_type", pmType);
    }

    @Override
    public String getName() {
        return "removePaymentCard";
    }

    @Override
    public String getType() {
        return MParticle.EventType.UserPreference.toString();
    }

    /**
     * Replaces the null status set at construction; calling it again overwrites the earlier value.
     */
    public void setStatus(boolean isSuccessful) {
        getParameters().put("status", isSuccessful ? "success" : "fail");
    }

}

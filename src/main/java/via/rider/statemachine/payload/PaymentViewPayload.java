/*
 * Describes a request to the payment view. It records which screen the view was opened from,
 * whether it should open payments or change profiles, and the status of a persona change. The
 * values are fixed at construction, because the class has no setters.
 */
package via.rider.statemachine.payload;

import via.rider.analytics.enums.AccessFromScreenEnum;

public class PaymentViewPayload {

    /**
     * Status values in the order PENDING, SENT, SUCCESS, as declared.
     */
    public enum PersonaChangeStatus {
        PENDING,
        SENT,
        SUCCESS,
    }

    public enum PaymentViewAction {
        OPEN_PAYMENT,
        CHANGE_PROFILES,
    }

    private AccessFromScreenEnum mAccessFromScreenEnum;
    private PaymentViewAction mPaymentViewAction;
    private PersonaChangeStatus mPersonaChangeStatus;

    /**
     * Leaves all three fields null, so each getter can return null for an instance built this way.
     */
    public PaymentViewPayload() {
    }

    public AccessFromScreenEnum getAccessFromScreenEnum() {
        return mAccessFromScreenEnum;
    }

    public PaymentViewAction getPaymentViewAction() {
        return mPaymentViewAction;
    }

    public PersonaChangeStatus getPersonaChangeStatus() {
        return mPersonaChangeStatus;
    }

    /**
     * Any argument may be null. Each one is stored as given and returned unchanged by its getter.
     */
    public PaymentViewPayload(AccessFromScreenEnum accessFromScreenEnum, PaymentViewAction paymentViewAction, PersonaChangeStatus personaChangeStatus) {
        mAccessFromScreenEnum = accessFromScreenEnum;
        mPaymentViewAction = paymentViewAction;
        mPersonaChangeStatus = personaChangeStatus;
    }
}

/*
 * Supplies the payment view payload on demand to whoever holds it.
 */
package via.rider.interfaces;

import via.rider.statemachine.payload.PaymentViewPayload;

public interface PaymentPayloadProvider {
    PaymentViewPayload getPaymentViewPayload();
}

/*
 * Payload that holds its own alert dialog, payment view payload and last heartbeat response,
 * without a CorePayload behind it. dispose clears the dialog and the payment view but keeps the
 * heartbeat response, so that value survives disposal while the other two do not.
 */
package via.rider.statemachine.payload;

import via.rider.frontend.response.HeartBeatResponse;
import via.rider.interfaces.PaymentPayloadProvider;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.HasAlertDialogPayload;
import via.statemachine.interfaces.IPayloadWithDisposableProperties;

public class LegacyPayload implements HasAlertDialogPayload, IPayloadWithDisposableProperties, PaymentPayloadProvider {

    private AlertDialogPayload mAlertDialogPayload;
    private PaymentViewPayload mPaymentViewPayload;
    /**
     * Not touched by dispose, so it stays until replaced through setHeartBeatResponse.
     */
    private HeartBeatResponse mHeartBeatResponse;

    @Override
    public void dispose() {
        mAlertDialogPayload = null;
        mPaymentViewPayload = null;
    }

    @Override
    public AlertDialogPayload getAlertDialogPayload() {
        return mAlertDialogPayload;
    }

    public HeartBeatResponse getHeartBeatResponse() {
        return mHeartBeatResponse;
    }

    @Override
    public PaymentViewPayload getPaymentViewPayload() {
        return mPaymentViewPayload;
    }

    @Override
    public void setAlertDialogPayload(AlertDialogPayload payload) {
        mAlertDialogPayload = payload;
    }

    /**
     * Unlike the other setters, this one returns this so it can be chained.
     */
    public LegacyPayload setHeartBeatResponse(HeartBeatResponse heartBeatResponse) {
        mHeartBeatResponse = heartBeatResponse;
        return this;
    }

    public void setPaymentViewPayload(PaymentViewPayload payload) {
        mPaymentViewPayload = payload;
    }
}

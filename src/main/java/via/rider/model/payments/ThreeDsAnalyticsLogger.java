/*
 * Collects the details of one 3DS payment check into a private ThreeDsRequestData through its
 * setters. It then sends analytics events for the impression, the request and the response, each
 * carrying the current values as string attributes. Each track call reads whatever the state holds
 * at that moment, so the setters must run first. The state is never reset, so one instance keeps
 * its values across calls. Provider and action must be set before any track call, because toString
 * and toValue are called on them directly.
 */
package via.rider.model.payments;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.purchase.PaymentAction;
import via.rider.infra.analytics.AnalyticsLogger;

public class ThreeDsAnalyticsLogger {

    /**
     * Shared by every setter and track method; it holds the last value set for each field,
     * starting from null and false.
     */
    private final ThreeDsRequestData state = new ThreeDsRequestData();

    private void logImpression(PaymentProviderType paymentProvider, PaymentAction paymentAction, String transactionId, String amount, String paymentSessionId, String paymentMethod) {

        // Builds the attribute map with an anonymous HashMap subclass and an instance initializer;
        // values such as the transaction id may be null, which HashMap accepts.
        HashMap<String, String> attrs = new HashMap<String, String>() {{
            put("payment_provider", paymentProvider.toString() );
            put("request_reason", paymentAction.toValue() );
            put("transaction_id", transactionId );
            put("amount", amount );
            put("payment_session_id", paymentSessionId );
            put("payment_method", paymentMethod );
        }};

        AnalyticsLogger.logCustomProperty("security_3ds_impression", MParticle.EventType.Transaction, attrs);
    }

    /**
     * Sends the same six attributes as logImpression; only the event name differs.
     */
    private void logRequest(PaymentProviderType paymentProvider, PaymentAction paymentAction, String transactionId, String amount, String paymentSessionId, String paymentMethod) {

        HashMap<String, String> attrs = new HashMap<String, String>() {{
            put("payment_provider", paymentProvider.toString() );
            put("request_reason", paymentAction.toValue() );
            put("transaction_id", transactionId );
            put("amount", amount );
            put("payment_session_id", paymentSessionId );
            put("payment_method", paymentMethod );
        }};

        AnalyticsLogger.logCustomProperty("security_3ds_request", MParticle.EventType.Transaction, attrs);
    }

    private void logResponse(boolean success, boolean needs3ds, PaymentProviderType paymentProvider, PaymentAction paymentAction, String transactionId, String amount, String paymentSessionId, String paymentMethod, String errorMessage) {

        Map<String, String> attrs = new HashMap<String, String>();
        // Lowercasing these fixed ASCII literals under Locale.US leaves them unchanged, so result
        // is always success or fail.
        attrs.put("result", success ? "success".toLowerCase(Locale.US) : "fail".toLowerCase(Locale.US) );
        // need_3ds is written as Yes or No, unlike the lowercase result value.
        attrs.put("need_3ds", needs3ds ? "Yes" : "No" );
        attrs.put("payment_provider", paymentProvider.toString() );
        attrs.put("request_reason", paymentAction.toValue() );
        attrs.put("transaction_id", transactionId );
        attrs.put("amount", amount );
        attrs.put("payment_session_id", paymentSessionId );
        attrs.put("payment_method", paymentMethod );
        // error_message is null on success, since trackResponse passes a message only when an
        // error is given.
        attrs.put("error_message", errorMessage );

        AnalyticsLogger.logCustomProperty("security_3ds_response", MParticle.EventType.Transaction, attrs);
    }

    /**
     * Logs the impression event from the values currently held in state.
     */
    public void trackImpression() {

        logImpression(state.getProvider(), state.getAction(), state.getTransactionId(), state.getAmount(), state.getPaymentSessionId(), state.getPaymentMethod());
    }

    public void trackRequest() {

        logRequest(state.getProvider(), state.getAction(), state.getTransactionId(), state.getAmount(), state.getPaymentSessionId(), state.getPaymentMethod());
    }

    /**
     * Success is decided only by whether error is null; for example, an error whose message is
     * null logs result fail with a null error_message.
     */
    public void trackResponse(String cancellationReason, Throwable error) {

        logResponse(error == null, state.isNeeds3ds(), state.getProvider(), state.getAction(), state.getTransactionId(), state.getAmount(), state.getPaymentSessionId(), state.getPaymentMethod(), error != null ? error.getMessage() : null);
    }

    public void setAmount(String amount) {
        state.setAmount(amount);
    }

    public void setAction(PaymentAction paymentAction) {
        state.setAction(paymentAction);
    }

    public void setPaymentMethod(String paymentMethod) {
        state.setPaymentMethod(paymentMethod);
    }

    public void setProvider(PaymentProviderType paymentProvider) {
        state.setProvider(paymentProvider);
    }

    public void setPaymentSessionId(String paymentSessionId) {
        state.setPaymentSessionId(paymentSessionId);
    }

    public void setTransactionId(String transactionId) {
        state.setTransactionId(transactionId);
    }

    /**
     * Only trackResponse reads this flag, logging it as need_3ds.
     */
    public void setNeeds3ds(boolean needs3ds) {
        state.setNeeds3ds(needs3ds);
    }
}

package via.rider.testhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;

/**
 * The device's Google Pay payment sheet (Play services, which the host lacks), opened for the app's
 * payment data request: the rider picks a card of their Google account, Google has the payment
 * gateway that the request's tokenization parameters name (the card provider: the server stand-in)
 * turn it into a payment token, and the sheet hands the payment data back to the screen that opened
 * it; or the rider closes the sheet.
 */
public final class GooglePaySheet {
    private static final ObjectMapper JSON = new ObjectMapper();

    private GooglePaySheet() {
    }

    /** The rider picks the card with the given number on the sheet that the screen opened. */
    public static void pick(Activity screen, Intent sheet, String cardNumber) {
        assertEquals("com.google.android.gms", sheet.getPackage());
        PaymentDataRequest request = sheet.getParcelableExtra(PaymentsClient.EXTRA_REQUEST);
        try {
            JsonNode card = JSON.readTree(request.toJson()).path("allowedPaymentMethods").path(0);
            ObjectNode asked = JSON.createObjectNode().set("parameters", card.path("tokenizationSpecification").path("parameters"));
            asked.putObject("card").put("number", cardNumber);
            JsonNode token = StandInServer.call("POST", "/braintree/v1/google_pay/payment_token", asked.toString());
            String network = cardNumber.startsWith("4") ? "VISA" : "MASTERCARD";
            String lastFour = cardNumber.substring(cardNumber.length() - 4);
            ObjectNode data = JSON.createObjectNode().put("apiVersion", 2).put("apiVersionMinor", 0);
            ObjectNode method = data.putObject("paymentMethodData").put("type", "CARD").put("description", network + " •••• " + lastFour);
            method.putObject("info").put("cardNetwork", network).put("cardDetails", lastFour);
            method.putObject("tokenizationData").put("type", "PAYMENT_GATEWAY").put("token", token.toString());
            answer(screen, Activity.RESULT_OK, new Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA, data.toString()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rider closes the sheet. */
    public static void close(Activity screen) {
        answer(screen, Activity.RESULT_CANCELED, null);
    }

    private static void answer(Activity screen, int resultCode, Intent data) {
        shadowOf(screen).callOnActivityResult(shadowOf(screen).getLastIntentSenderRequest().requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

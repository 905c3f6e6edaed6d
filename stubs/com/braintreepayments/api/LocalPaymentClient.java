// Stand-in for Braintree local payments (com.braintreepayments.api:local-payment, not served by the
// registry at the Braintree version used). Through the BraintreeClient it is given, as the SDK's other
// clients do: starting a payment has the provider create it (an approval URL), approving opens that
// page in the browser, and the browser's return has the provider tokenize the approved payment.
package com.braintreepayments.api;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPaymentClient {
    private static final String LOCAL_PAYMENT_SUCCESS = "local-payment-success";
    private static final String LOCAL_PAYMENT_CANCEL = "local-payment-cancel";

    private final BraintreeClient braintreeClient;
    private LocalPaymentListener listener;

    /** The browser's return reaches the activity as its new intent; on resume it is delivered here. */
    public LocalPaymentClient(@NonNull FragmentActivity activity, @NonNull BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                BrowserSwitchResult result = braintreeClient.getBrowserSwitchResult(activity);
                if (result != null && result.getRequestCode() == BraintreeRequestCodes.LOCAL_PAYMENT) {
                    onBrowserSwitchResult(braintreeClient.deliverBrowserSwitchResult(activity));
                }
            }
        });
    }

    public void setListener(LocalPaymentListener listener) {
        this.listener = listener;
    }

    /** Has the provider create the payment; the callback gets its approval URL, or the provider's error. */
    public void startPayment(@NonNull LocalPaymentRequest request, @NonNull LocalPaymentStartCallback callback) {
        String scheme = braintreeClient.getReturnUrlScheme();
        String body;
        try {
            body = new JSONObject().put("intent", "sale").put("paymentType", request.getPaymentType())
                    .put("amount", request.getAmount()).put("currencyIsoCode", request.getCurrencyCode())
                    .put("returnUrl", scheme + "://" + LOCAL_PAYMENT_SUCCESS).put("cancelUrl", scheme + "://" + LOCAL_PAYMENT_CANCEL).toString();
        } catch (JSONException e) {
            callback.onResult(null, e);
            return;
        }
        braintreeClient.sendPOST("/v1/local_payments/create", body, (response, error) -> {
            if (response == null) {
                callback.onResult(null, error);
                return;
            }
            try {
                JSONObject resource = new JSONObject(response).getJSONObject("paymentResource");
                callback.onResult(new LocalPaymentResult(resource.getString("redirectUrl"), resource.getString("paymentToken")), null);
            } catch (JSONException e) {
                callback.onResult(null, e);
            }
        });
    }

    /** Opens the payment's approval page in the browser; the return comes back through the activity. */
    public void approvePayment(@NonNull FragmentActivity activity, @NonNull LocalPaymentResult localPaymentResult) {
        try {
            braintreeClient.startBrowserSwitch(activity, new BrowserSwitchOptions().requestCode(BraintreeRequestCodes.LOCAL_PAYMENT)
                    .returnUrlScheme(braintreeClient.getReturnUrlScheme()).url(Uri.parse(localPaymentResult.getApprovalUrl())));
        } catch (BrowserSwitchException e) {
            listener.onLocalPaymentFailure(e);
        }
    }

    /** A cancelled return fails with the payer's cancel; an approved one is tokenized by the provider into the nonce. */
    private void onBrowserSwitchResult(BrowserSwitchResult result) {
        Uri returned = result == null ? null : result.getDeepLinkUrl();
        if (returned == null || result.getStatus() == BrowserSwitchStatus.CANCELED || returned.toString().contains(LOCAL_PAYMENT_CANCEL)) {
            listener.onLocalPaymentFailure(new UserCanceledException("User canceled Local Payment."));
            return;
        }
        String body;
        try {
            body = new JSONObject().put("paypal_account", new JSONObject().put("intent", "sale").put("response_type", "web")
                    .put("response", new JSONObject().put("webURL", returned.toString()))).toString();
        } catch (JSONException e) {
            listener.onLocalPaymentFailure(e);
            return;
        }
        braintreeClient.sendPOST("/v1/payment_methods/paypal_accounts", body, (response, error) -> {
            if (response == null) {
                listener.onLocalPaymentFailure(error);
                return;
            }
            try {
                listener.onLocalPaymentSuccess(new LocalPaymentNonce(new JSONObject(response).getJSONArray("paypalAccounts")
                        .getJSONObject(0).getString("nonce"), false));
            } catch (JSONException e) {
                listener.onLocalPaymentFailure(e);
            }
        });
    }
}

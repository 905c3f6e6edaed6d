/*
 * Finishes the web payment flow. When the payment screen triggers the action with a token and a
 * payment method type string, this sends an add/edit credit card request for the persona captured
 * at construction. The outcome goes to BillingViewModel's success or error handler. DialogUtils
 * stores an instance in HandlerHolder before it launches the payment screen. Cancellation does
 * nothing.
 */
package via.rider.util;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.request.AddEditCreditCardRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.interfaces.ActivityActionListener;
import via.rider.model.viewModel.BillingViewModel;

class PaymentMethodCallback implements ActivityActionListener {
    /**
     * Fixed when the flow starts. Its ID is used for the request even if the active persona
     * changes before the action is triggered.
     */
    final PersonaInfo persona;

    PaymentMethodCallback(PersonaInfo persona) {
        this.persona = persona;
    }

    @Override
    public void onActionTriggered(ViaRiderBaseActivity activity, String token, String paymentMethodTypeString, boolean isWeb, View loadingView, String creditCardIdForRouteStops) {
        // The type string is mapped through PaymentMethodType.forValue and paired with the token
        // as the method to register.
        PaymentMethodType type = PaymentMethodType.forValue(paymentMethodTypeString);
        PaymentMethodForInit paymentMethod = new PaymentMethodForInit(type, token);

        // Scoped to the activity, so it is the same BillingViewModel instance that other code
        // using this activity's provider receives.
        final BillingViewModel billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class);

        // Credentials come from getCredentialsOrRedirect. The persona ID is the one captured at
        // construction, not the current active persona.
        AddEditCreditCardRequest addEditCreditCardRequest = new AddEditCreditCardRequest(
            activity.getCredentialsOrRedirect(),
            activity.getCityId(),
            activity.getClientInfo(),
            paymentMethod,
            persona.getPersonaId(),
            (response -> onPaymentSuccess(billingViewModel, activity, creditCardIdForRouteStops, response)),
            (error -> onPaymentError(billingViewModel, activity, paymentMethod, loadingView, creditCardIdForRouteStops, error))
        );

        addEditCreditCardRequest.send();
    }

    @Override
    public void onCancelled() {
    }

    private static void onPaymentSuccess(
        BillingViewModel billingViewModel,
        ViaRiderBaseActivity activity,
        String creditCardIdForRouteStops,
        AddEditCreditCardResponse response
    ) {
        // The screen is reported as NotAvailable, matching the request started from DialogUtils.
        billingViewModel.onBillingSuccess(
            activity,
            response,
            false,
            null,
            creditCardIdForRouteStops,
            true,
            AccessFromScreenEnum.NotAvailable
        );
    }

    private static void onPaymentError(
        BillingViewModel billingViewModel,
        ViaRiderBaseActivity activity,
        PaymentMethodForInit paymentMethod,
        View loadingView,
        String creditCardIdForRouteStops,
        APIError error
    ) {
        // Only the error path receives the loading view and the attempted payment method.
        billingViewModel.onBillingError(
            activity,
            error,
            paymentMethod,
            null,
            loadingView,
            creditCardIdForRouteStops,
            AccessFromScreenEnum.NotAvailable
        );
    }
}

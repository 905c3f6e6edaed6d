/*
 * Runs the payment step of sign-up as a chain of callbacks. onCreate shows progress until
 * onPaymentMethodsLoaded either shows an error, creates the account at once, or fills the list
 * with this activity as its listener. A selection, or the card form's Save, goes through
 * createPaymentMethod, whose view-model callback calls createAccount. The account request then
 * reports either to onAccountCreated, which stores the credentials, loads the account, city and
 * user data and opens the map screen in a new task, or to onAccountError. The rider info is read
 * from the intent's extras at each step.
 */
package via.rider.features.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import ridewithvia.mts.maricopamet.R;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodListener;
import via.rider.components.payment.creditcard.CreditCardEntryView;
import via.rider.components.payment.creditcard.CreditCardForm;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.request.CreateAccountRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.managers.AppSettings;
import via.rider.model.AccountInfoParcel;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.util.DialogUtils;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.util.ViaLocationProvider2;

/**
 * The sign-up step that adds the rider's first payment method: it lists the methods the rider can
 * add, turns the chosen one (a card once its form is saved) into the payment method of the
 * sign-up's rider info, creates the account with it, then loads the new account and its city and
 * opens the home screen. A method the rider may skip (or no method at all) creates the account
 * without one.
 */
public abstract class AddPaymentMethodOnSignupActivity extends SignupInjectableActivity implements PaymentMethodListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(AddPaymentMethodOnSignupActivity.class);

    /**
     * Must match the key under which the previous screen stores the rider info, because
     * createIntent forwards those extras unchanged.
     */
    private static final String EXTRA_RIDER_INFO = "via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT";
    /**
     * Optional. When it is absent, createPaymentMethod builds the account info from the rider
     * info.
     */
    private static final String EXTRA_ACCOUNT_INFO = "via.rider.features.signup.AddPaymentMethodOnSignupActivity.EXTRA_ACCOUNT_INFO";

    LeanplumContentUpdater leanplumTracker;
    LoadLoggedInUserDataUseCase loadUserDataUseCase;
    GetAccountAndCityAfterSignupUseCase accountAndCityUseCase;
    public PaymentClientRegistry paymentClientRegistry;
    RiderConsentStatusRepository consentStatusRepository;
    ViaLocationProvider2 viaLocationProvider2;

    public AddPaymentMethodOnSignupViewModel viewModel;
    public AvailablePaymentMethodsView paymentMethodsView;
    /**
     * True from the account request until the view model's loading state next changes.
     */
    public boolean isCreateNewAccount;
    /** The card method whose form the rider fills; Save adds it. */
    @Nullable
    private PaymentMethodInfo selectedPaymentMethodInfo;

    private View progressLayout;

    /**
     * Hands all of the sign-up screen's extras on, so this screen has the rider info it completes.
     */
    public static Intent createIntent(Context context, @Nullable Bundle extras) {
        // Targets AddPaymentMethodOnSignupActivityKt, because this abstract class cannot be
        // started itself.
        Intent intent = new Intent(context, AddPaymentMethodOnSignupActivityKt.class);
        // With null extras the intent carries no rider info, and createAccount then finishes the
        // screen.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_payment_method_on_signup;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AddPaymentMethodOnSignupViewModel.class);
        paymentMethodsView = findViewById(R.id.llPaymentMethods);
        progressLayout = findViewById(R.id.progress_layout);
        // Progress stays up until onPaymentMethodsLoaded hides it.
        showProgress(true);
    }

    public void showProgress(boolean show) {
        // Does nothing when the layout has no progress view, or before onCreate binds it.
        if (progressLayout != null) {
            progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onPaymentMethodsLoaded(@Nullable List<PaymentMethodInfo> paymentMethods, @Nullable Throwable throwable) {
        showProgress(false);
        // On a load error only the message is shown; the list stays empty and no account is
        // created.
        if (throwable != null) {
            DialogUtils.showMessageDialog(this, throwable.getMessage());
            return;
        }
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            // Nothing to add here: the account is created without a payment method.
            createAccount(null);
            return;
        }
        // This activity becomes the list's listener, and the rider's name and email go along with
        // the methods.
        paymentMethodsView.setPaymentMethods(paymentMethods, this, getRiderFullName(), getRiderEmail());
    }

    @Override
    public void onPaymentMethodSelectionChanged(@NonNull PaymentMethodInfo methodInfo, boolean isSelected) {
        // A deselection is ignored; only a newly selected method acts.
        if (!isSelected) {
            return;
        }
        if (methodInfo.getPaymentMethodType() == PaymentMethodType.CREDIT_CARD) {
            // The card is added once the rider fills its form and taps Save (onSaveBilling).
            selectedPaymentMethodInfo = methodInfo;
            return;
        }
        // Any method other than a card is created right away, with no card details.
        createPaymentMethod(methodInfo, null);
    }

    /** The card form's Save button (its layout names this handler): the typed card becomes the sign-up's payment method. */
    public void onSaveBilling(View view) {
        CreditCardEntryView cardView = paymentMethodsView.getCreditCardView();
        // A missing card view passes a null card.
        createPaymentMethod(selectedPaymentMethodInfo, cardView == null ? null : cardView.getCreditCard());
    }

    private void createPaymentMethod(@Nullable PaymentMethodInfo methodInfo, @Nullable CreditCardForm creditCard) {
        // Account info from the extra is used when present. Otherwise it holds only the rider's
        // first name, last name and email, with the rest null.
        AccountInfoParcel accountInfo = (AccountInfoParcel) getIntent().getSerializableExtra(EXTRA_ACCOUNT_INFO);
        if (accountInfo == null) {
            RiderInfo riderInfo = getRiderInfo();
            accountInfo = new AccountInfoParcel(firstName(riderInfo), lastName(riderInfo), getRiderEmail(), null, null, null, null, null, null);
        }
        // The view model reports the resulting init payment method through the lambda, which
        // creates the account; returning Unit.INSTANCE satisfies the Kotlin function type from
        // Java.
        viewModel.createPaymentMethodForSignup(this, paymentClientRegistry, accountInfo, null, methodInfo, creditCard, null,
                false, paymentMethodForInit -> {
                    createAccount(paymentMethodForInit);
                    return kotlin.Unit.INSTANCE;
                }, false);
    }

    /**
     * A payment error the rider may skip on the web creates the account without a method; any
     * other error is shown and the rider picks again.
     */
    public void onPaypalError(boolean skipBilling, @Nullable PaymentMethodInfo paymentMethodInfo, @NonNull Throwable error) {
        LOGGER.warning("Payment method on sign-up failed for " + paymentMethodInfo + ": " + error);
        // With skipBilling the account is created with no payment method; otherwise the error is
        // shown and the list stays up for another pick.
        if (skipBilling) {
            createAccount(null);
        } else {
            DialogUtils.showMessageDialog(this, error.getMessage());
        }
    }

    private void createAccount(@Nullable via.rider.frontend.entity.payment.PaymentMethodForInit paymentMethodForInit) {
        RiderInfo riderInfo = getRiderInfo();
        // Without rider info there is nothing to sign up with, so the screen closes instead of
        // sending a request.
        if (riderInfo == null) {
            LOGGER.warning("No rider info to sign up with");
            finish();
            return;
        }
        // A null method leaves the rider info with none, which is how the skip paths create an
        // account without payment.
        riderInfo.setPaymentMethodForInit(paymentMethodForInit);
        // Set before the request is sent; onAccountError clears it.
        isCreateNewAccount = true;
        showProgress(true);
        // The request carries the rider info, the client info, the city and the location. Its
        // response goes to onAccountCreated, and a failure goes to onAccountError.
        CreateAccountRequest request = new CreateAccountRequest(riderInfo, getClientInfo(), getCityId(), getCurrentLocation(),
                this::onAccountCreated, this::onAccountError, null);
        request.send();
    }

    private void onAccountCreated(CreateAccountResponse response) {
        // Credentials are saved only when the response identifies the rider, and this happens
        // before the follow-up loads run.
        if (response.getWhoAmI() != null) {
            credentialsRepository.saveCredentials(response.getWhoAmI().getId(), response.getWhoAmI().getAuthToken());
        }
        // The account-and-city load runs first, then the logged-in user data loads in this
        // activity's lifecycle scope; only the innermost callback opens the map screen.
        accountAndCityUseCase.executeOnMainThread(getCurrentLocation(), result -> {
            loadUserDataUseCase.executeJ(LifecycleOwnerKt.getLifecycleScope(this), flow -> {
                // Views are touched and the next activity is started on the UI thread.
                runOnUiThread(() -> {
                    showProgress(false);
                    Intent home = new Intent(this, AppSettings.getInstance(this).getMapActivityClass());
                    // Clearing the task leaves no sign-up screen behind the map screen.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    home.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
                    // The sub-service flow type from the user-data load goes to the map screen
                    // together with the after-signup flag.
                    home.putExtra("subServiceFlowType", flow.getSubServiceFlowType());
                    startActivity(home);
                    finish();
                });
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    private void onAccountError(APIError error) {
        // Clearing the flag and the progress lets the rider try again once the dialog is closed.
        isCreateNewAccount = false;
        showProgress(false);
        showErrorDialog(error, null);
    }

    @Nullable
    private RiderInfo getRiderInfo() {
        return (RiderInfo) getIntent().getSerializableExtra(EXTRA_RIDER_INFO);
    }

    @Nullable
    private static String firstName(@Nullable RiderInfo riderInfo) {
        // Missing rider info or a missing person name gives null instead of failing.
        return riderInfo == null || riderInfo.getPersonName() == null ? null : riderInfo.getPersonName().getFirstName();
    }

    @Nullable
    private static String lastName(@Nullable RiderInfo riderInfo) {
        return riderInfo == null || riderInfo.getPersonName() == null ? null : riderInfo.getPersonName().getLastName();
    }

    @Nullable
    private String getRiderFullName() {
        RiderInfo riderInfo = getRiderInfo();
        String first = firstName(riderInfo);
        String last = lastName(riderInfo);
        // A null first name gives the last name, or null; a null last name gives the first; with
        // both present they are joined by one space.
        if (first == null) {
            return last;
        }
        return last == null ? first : first + " " + last;
    }

    @Nullable
    private String getRiderEmail() {
        RiderInfo riderInfo = getRiderInfo();
        // Null when there is no rider info or no contact details.
        return riderInfo == null || riderInfo.getContactDetails() == null ? null : riderInfo.getContactDetails().getEmail();
    }
}

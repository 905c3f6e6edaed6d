/*
 * Collects the rider's details and turns them into a RiderInfo, then asks the server whether the
 * new account is valid. The check's response is stored in an activity-scoped
 * NewAccountValidationViewModel before the code branches to phone verification, the payment method
 * step or direct account creation. The progress layout stays visible from the Next tap until the
 * branch either hands off to another screen or fails. After direct creation, onAccountCreated
 * passes the response to SignupViewModel, then chains two use cases. Only then does it open the
 * map screen in a cleared task.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.configurations.Country;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.signup.AddPaymentMethodOnSignupActivity;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.signup.viemodel.NewAccountValidationViewModel;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.ExternalLoginDetails;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.request.CheckNewAccountValidRequest;
import via.rider.frontend.request.CreateAccountRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.managers.AppSettings;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.ProfileDeeplink;
import via.rider.model.viewModel.SignupViewModel;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.util.PhoneUtils;
import via.rider.util.login.LoginFlow;

/**
 * The sign-up screen: the rider's name and contact details (prefilled from an external account's
 * details), then the account. Where the server's check of the new account asks for no phone
 * verification (no phone, or one verified already by the SMS login of a new number), the account is
 * created here and the rider goes home, or by the payment method step where that check names a
 * billing type; otherwise the phone is verified first, and the code screen creates the account
 * (after the payment method step where that check names a billing type).
 * Callers hand it the entry point under {@link #EXTRA_ENTRY_POINT}.
 */
public class SignUpActivity extends SignUpActivityBase {

    public static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";
    /**
     * The same key is read for phone details passed in and written when the code screen is opened,
     * so both screens share it.
     */
    private static final String EXTRA_PHONE_DETAILS = "via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO";
    private static final ViaLogger logger = ViaLogger.getLogger(SignUpActivity.class);

    /**
     * These dependencies are package-private so they can be assigned from outside;
     * onAccountCreated uses them once an account exists.
     */
    LeanplumContentUpdater leanplumContentUpdater;
    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;
    GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase;
    PaymentClientRegistry paymentClientRegistry;
    RiderConsentStatusRepository riderConsentStatusRepository;

    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private View progressLayout;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_sign_up;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstNameInput = findViewById(R.id.etFirstName);
        lastNameInput = findViewById(R.id.etLastName);
        emailInput = findViewById(R.id.etEmail);
        passwordInput = findViewById(R.id.etPassword);
        phoneInput = findViewById(R.id.etPhone);
        progressLayout = findViewById(R.id.progress_layout);
        // A profile deeplink only prefills the fields; the rider can still edit every one of them
        // before tapping Next.
        ProfileDeeplink profile = getIntent().getParcelableExtra("profile_deeplink_extra");
        if (profile != null) {
            firstNameInput.setText(profile.getFirstName());
            lastNameInput.setText(profile.getLastName());
            emailInput.setText(profile.getEmail());
            phoneInput.setText(profile.getPhoneNumber());
        }
        // An external login needs no password; a phone number given already isn't asked again.
        passwordInput.setVisibility(isExternalLogin() ? View.GONE : View.VISIBLE);
        phoneInput.setVisibility(getPhoneDetails() != null ? View.GONE : View.VISIBLE);
        findViewById(R.id.tvNext).setOnClickListener(this::onNextClicked);
    }

    private boolean isExternalLogin() {
        return getIntent().getBooleanExtra("is_idm_login_extra", false);
    }

    private PhoneDetails getPhoneDetails() {
        return (PhoneDetails) getIntent().getSerializableExtra(EXTRA_PHONE_DETAILS);
    }

    private void onNextClicked(View view) {
        KeyboardUtils.hideKeyboard(this);
        PhoneDetails phoneDetails = getPhoneDetails();
        // A typed number is used only when no phone details were passed in, and it is parsed with
        // the device's default country.
        if (phoneDetails == null && !TextUtils.isEmpty(phoneInput.getText())) {
            Country country = PhoneUtils.getDefaultCountry(this);
            phoneDetails = LoginFlow.buildPhoneDetails(country, phoneInput.getText().toString());
        }
        // Null when there are neither passed-in nor typed phone details, so the contact details
        // carry no phone.
        String phone = phoneDetails != null ? phoneDetails.getE164Format() : null;
        RiderInfo riderInfo = new RiderInfo(
                new PersonName(firstNameInput.getText().toString(), lastNameInput.getText().toString(), null),
                new ContactDetails(emailInput.getText().toString(), phone, phoneDetails, null, null),
                isExternalLogin() ? null : passwordInput.getText().toString(),
                null, null, null, null,
                (ExternalLoginDetails) getIntent().getSerializableExtra("external_login_details_extra"),
                null, null);
        progressLayout.setVisibility(View.VISIBLE);
        // An effectively final copy is needed because phoneDetails is reassigned above and the
        // lambda below captures it.
        PhoneDetails verifiedDetails = phoneDetails;
        // The arguments fill the sign-up body in its order (password, city id, sign-up type last).
        new CheckNewAccountValidRequest(riderInfo.getContactDetails(), riderInfo.getPassword(), riderInfo.getPersonName(), getClientInfo(),
                getCityId(), riderInfo.getExternalLoginDetails(), false, null, response -> {
            // Stored before branching because verifyPhone reads the billing type back from this
            // view model when it opens the code screen.
            getNewAccountValidation().setCheckNewAccountResponse(response);
            // Verification is checked first, so a billing type is then handled by the code screen,
            // not by openAddPaymentMethod.
            if (response.isShouldVerifyPhone()) {
                verifyPhone(riderInfo, verifiedDetails);
            } else if (response.getBillingType() != null && response.getBillingType() != BillingType.NONE) {
                openAddPaymentMethod(riderInfo);
            } else {
                createAccount(riderInfo);
            }
        }, error -> {
            progressLayout.setVisibility(View.GONE);
            showErrorDialog(error, null);
        }, getSignUpTypeOrDefault()).send();
    }

    /** The server's check of the new account: its billing type decides the code screen's payment step. */
    private NewAccountValidationViewModel getNewAccountValidation() {
        // ViewModelProvider(this) returns the same instance for this activity each time, so the
        // response set in onNextClicked is the one read in verifyPhone.
        return new ViewModelProvider(this).get(NewAccountValidationViewModel.class);
    }

    /** The code goes to the phone; the code screen checks it and creates the account. */
    private void verifyPhone(RiderInfo riderInfo, PhoneDetails phoneDetails) {
        LoginProvider.obtain(this).requestVerification(phoneDetails.getE164Format(), phoneDetails.getCountryPhoneCode(), VerificationType.SMS,
                response -> {
                    // The progress layout is hidden on both outcomes, because either way the rider
                    // leaves the waiting state.
                    progressLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(this, EnterVerificationCodeActivity.class);
                    intent.putExtra(EXTRA_PHONE_DETAILS, phoneDetails);
                    intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.CREATE_PROFILE);
                    intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT", riderInfo);
                    intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE",
                            getNewAccountValidation().getCheckNewAccountResponse().getBillingType());
                    startActivityDefault(intent);
                },
                error -> {
                    progressLayout.setVisibility(View.GONE);
                    showErrorDialog(error, null);
                });
    }

    /** The payment method step that the server's check names; it creates the account, as after the phone's code. */
    private void openAddPaymentMethod(RiderInfo riderInfo) {
        progressLayout.setVisibility(View.GONE);
        // All of this screen's extras are passed on, so the payment step gets the same login
        // details, plus the rider info it needs to create the account.
        Intent intent = AddPaymentMethodOnSignupActivity.createIntent(this, getIntent().getExtras());
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT", riderInfo);
        startActivityDefault(intent);
    }

    private void createAccount(RiderInfo riderInfo) {
        // On failure the error message is logged before the dialog, and the rider stays on the
        // form with the progress layout hidden.
        new CreateAccountRequest(riderInfo, getClientInfo(), getCityId(), null, this::onAccountCreated, error -> {
            logger.warning("SignUp: account not created: " + error.getMessage());
            progressLayout.setVisibility(View.GONE);
            showErrorDialog(error, null);
        }, getSignUpTypeOrDefault()).send();
    }

    /** The new account's credentials are kept, its account and city loaded, then the home screen opens. */
    private void onAccountCreated(CreateAccountResponse response) {
        // The response is handed over before the use cases run, so credentials and profile data
        // are stored before the account and city are loaded.
        new ViewModelProvider(this).get(SignupViewModel.class).handleSignupResponse(this, response, credentialsRepository,
                userHelpInfoRepository, loginEmailRepository, getIntent(), logger, userPhotoRepository,
                riderConsentStatusRepository, leanplumContentUpdater);
        getAccountAndCityAfterSignupUseCase.executeOnMainThread(null, result -> {
            loadLoggedInUserDataUseCase.executeJ(LifecycleOwnerKt.getLifecycleScope(this), flow -> {
                // Switches to the UI thread before starting the activity, whatever thread the use
                // case's callback runs on.
                runOnUiThread(() -> {
                    Intent home = new Intent(this, AppSettings.getInstance(this).getMapActivityClass());
                    // NEW_TASK with CLEAR_TASK empties the task, so Back from the map cannot
                    // return to sign-up.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        // The welcome message is added only when the server sent a non-empty one.
                        home.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", response.getMessage());
                    }
                    home.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
                    home.putExtra("subServiceFlowType", flow.getSubServiceFlowType());
                    startActivity(home);
                    finish();
                });
                // The callbacks are Kotlin function types, so they return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}

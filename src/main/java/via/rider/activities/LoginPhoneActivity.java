/*
 * Phone-number entry screen of the login flow. onCreate creates the country-search view model,
 * then initViews checks whether an SSO integration exists and builds the screen around that. With
 * SSO, a bottom Continue button and an "or" divider appear and the toolbar button is hidden;
 * without SSO, the toolbar NEXT button is used and the phone field takes focus. Typing toggles
 * whichever button is active. Submitting either opens sign-up, when the rider model says the E.164
 * number needs it, or requests SMS verification through LoginFlow, whose callback re-enables the
 * buttons.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.PhoneNumberScreenImpressionAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.configurations.Country;
import via.rider.design_system.ui.PlexCountryCodePickerView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.google.Location;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.payments.ResponseCallback;
import via.rider.managers.ConfigManager;
import via.rider.model.viewModel.CountrySearchViewModel;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.LocationProvider;
import via.rider.util.PhoneUtils;
import via.rider.util.login.LoginFlow;
import via.rider.util.phonenumber.DefaultPhoneNumberTransformation;

/**
 *This activity is for getting user phone number to login
 */
public class LoginPhoneActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.getLogger(LoginPhoneActivity.class);
    private CustomButton loginWithPasswordButton;
    private PlexCountryCodePickerView countryCodePicker;
    private PlexInputFieldView phoneNumberInput;
    private CustomButton toolbarButton;
    private CustomButton continueButton;
    private View loginStatusView;
    /**
     * Set once in initViews from the login config. Every other init step branches on it, so it
     * must be assigned before them, and it decides which of continueButton and toolbarButton is
     * the submit button.
     */
    private boolean ssoEnabled;
    private CountrySearchViewModel viewModel;

    /**
     * Static entry point the login callback uses to reach the private updateButtonsEnabled.
     */
    static void setButtonsEnabledFromCallback(LoginPhoneActivity loginPhoneActivity, boolean enabled) {
        loginPhoneActivity.updateButtonsEnabled(enabled);
    }

    /**
     * Update Continue and NEXT button states. In any login mode only one
     * of the continueButton and toolbarButton will be present. So we handle them
     * both here.
     *
     * @param enabled desired state
     */
    private void updateButtonsEnabled(boolean enabled) {
        if (ssoEnabled) {
            if (enabled) {
                continueButton.setBackground(getDrawable(R.drawable.btn_background_enabled));
                continueButton.setEnabled(true);
            } else {
                continueButton.setBackground(getDrawable(R.drawable.btn_background_disabled));
                continueButton.setEnabled(false);
            }
        } else {
            if (enabled) {
                toolbarButton.setEnabled(true);
                toolbarButton.setContentDescription(getString(R.string.talkback_login_phone_button_enabled));
            } else {
                toolbarButton.setEnabled(false);
                // The disabled talkback text is formatted with the field's placeholder, the
                // phone_number string set in initPhoneInput; when the placeholder is empty, the
                // previous description stays.
                if (!TextUtils.isEmpty(phoneNumberInput.getPlaceholder())) {
                    toolbarButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), phoneNumberInput.getPlaceholder()));
                }
            }
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginPhoneActivity.class);
    }

    /**
     * Both success and error re-enable the buttons that submitPhoneNumber disabled, so the rider
     * can submit again; no other result handling happens here.
     */
    private ResponseCallback createLoginCallback() {
        return new ResponseCallback() {
            @Override
            public void onError(APIError error) {
                setButtonsEnabledFromCallback(LoginPhoneActivity.this, true);
            }

            @Override
            public void onResponse(Object object) {
                setButtonsEnabledFromCallback(LoginPhoneActivity.this, true);
            }
        };
    }

    /**
     * Yields "otp", or "otp, sso" with SSO; the same string goes to the impression log in onCreate
     * and to the visible_auth_options web login parameter.
     */
    private String buildVisibleAuthOptions() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("otp");
        if(ssoEnabled) {
            stringBuilder.append(", ");
            stringBuilder.append("sso");
        }
        return stringBuilder.toString();
    }

    /**
     * Shows the bottom continue button and the "or" divider only when SSO is enabled.
     */
    private void initContinueButton() {
        continueButton = findViewById(R.id.btnContinue);
        View orContainer = findViewById(R.id.rlOrContainer);
        CustomTextView orTextView = findViewById(R.id.orText);
        if (ssoEnabled) {
            continueButton.setEnabled(false);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(this);
            orTextView.setText(getString(R.string.add_payment_or).toLowerCase());
            orContainer.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
            orContainer.setVisibility(View.GONE);
        }
        // Called in both branches with the SSO flag, so web login setup follows the same decision
        // as the Continue button.
        setupWebLogin(ssoEnabled);
    }

    private void initPhoneInput() {
        countryCodePicker = findViewById(R.id.countryCodePickerView);
        countryCodePicker.setOnCountryCodeClicked(this::onCountryCodeClicked);

        phoneNumberInput = findViewById(R.id.phoneNumberInputFieldView);
        phoneNumberInput.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.NUMBER);
        phoneNumberInput.setPlaceholder(getString(R.string.phone_number));
        phoneNumberInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.PHONE_NUMBER_WITHOUT_CODE);
        phoneNumberInput.setOnChange(this::onPhoneTextChanged);
        phoneNumberInput.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        phoneNumberInput.setOnKeyEvent(this::onPhoneKeyEvent);
        // Without this focus request, SOFT_INPUT_STATE_VISIBLE is not set, so with SSO the
        // keyboard is not forced open at start.
        if(!ssoEnabled) {
            requestPhoneFocus();
        }

        // The default country is applied through applyCountry, so the picker and the field's phone
        // formatting agree from the first frame.
        Country defaultCountry = PhoneUtils.getDefaultCountry(this);
        applyCountry(defaultCountry);
    }

    private void initLoginStatusView() {
        loginStatusView = findViewById(R.id.login_status);
    }


    private void initToolbarButton() {
        toolbarButton = findViewById(R.id.toolbar_button);
        // Both branches start disabled; only in the non-SSO branch is this the submit button,
        // later enabled by onPhoneTextChanged.
        if (ssoEnabled) {
            toolbarButton.setVisibility(View.GONE);
            toolbarButton.setEnabled(false);
            toolbarButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            toolbarButton.setText(getString(R.string.next));
            toolbarButton.setVisibility(View.VISIBLE);
            toolbarButton.setEnabled(false);
            toolbarButton.setOnClickListener(this);
            toolbarButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private void onCountryCodeClicked() {
        viewModel.openCountrySearch(LoginPhoneActivity.this,
                countryCodePicker.getSelectedCountry());
    }

    private void onPhoneTextChanged(String phoneNumber) {
        // Disables only when the text exists and is empty; a null text falls to the else branch
        // and enables the buttons.
        if(phoneNumberInput.getText() != null && phoneNumberInput.getText().length() <= 0) {
            updateButtonsEnabled(false);
        } else{
            updateButtonsEnabled(true);
        }
    }

    private void onPhoneKeyEvent(int keycode) {
        // Submits only for key code 5 while the toolbar button is enabled. With SSO the toolbar
        // button is never enabled, because updateButtonsEnabled then touches only continueButton,
        // so in that mode only Continue submits.
        if(keycode == 5 && toolbarButton.isEnabled()) {
            submitPhoneNumber();
        }
    }

    private void setLoginStatusVisible(boolean visible) {
        loginStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static Boolean isLoginByUsernameEnabled() {
        return LocalRiderConfigurationRepositoryEntrypoint.get().getSignUpConfigurations().isEnableLoginByUsername();
    }

    private void submitPhoneNumber(){
        // Prevent from user tapping multiple time on Next
        updateButtonsEnabled(false);

        // Continue normal flow
        KeyboardUtils.hideKeyboard(this);
        // Sign-up is decided on the E.164 form of the phone details, built from the picker's
        // country and the typed text.
        if (ViaRiderApplication.getInstance().getRiderModel().isSignUpRequired(
                LoginFlow.buildPhoneDetails(
                        countryCodePicker.getSelectedCountry(),
                        phoneNumberInput.getText()
                ).getE164Format()
        )) {
            navigateToSignUp();
            // If we navigate to SignUp, next button should still be enabled
            updateButtonsEnabled(true);
        } else {
            // On this path the buttons stay disabled until createLoginCallback's onError or
            // onResponse re-enables them.
            LoginFlow.requestSmsVerification(
                    this,
                    new Bundle(),
                    screenSettingsManager,
                    loginStatusView,
                    phoneNumberInput.getText(),
                    countryCodePicker.getSelectedCountry(),
                    createLoginCallback()
            );
        }
    }
    
    private void navigateToSignUp() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Hands SignUpActivity the same phone details, marks the start as neither from login nor
        // an IDM login, and records the phone number screen as the analytics entry point.
        intent.putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", LoginFlow
                .buildPhoneDetails(countryCodePicker.getSelectedCountry(), phoneNumberInput.getText()));
        intent.putExtra("via.rider.activities.CommonSignUpActivity.EXTRA_START_FROM_LOGIN", false);
        intent.putExtra("is_idm_login_extra", false);
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT",
                LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.PhoneNumberScreen);
        startActivityDefault(intent);
    }

    private void applyCountry(Country country){
        countryCodePicker.setSelectedCountry(country);
        // The phone code is read back from the picker after setting it, so the formatting follows
        // the picker's current country.
        phoneNumberInput.setVisualTransformation(new DefaultPhoneNumberTransformation(countryCodePicker.getSelectedCountry().getPhoneCode()));
    }

    private void initPlaceholder() {
    }

    private void initPasswordLoginButton() {
        loginWithPasswordButton = findViewById(R.id.tvLoginWithPassword);
        // true is the fallback given to resolveOrElse, so the password login button is shown
        // unless the sign-up configuration says otherwise.
        boolean isEnableLoginByUsername = ObjectUtils.resolveOrElse(() -> isLoginByUsernameEnabled(), true);
        if(isEnableLoginByUsername) {
            loginWithPasswordButton.setVisibility(View.VISIBLE);
            loginWithPasswordButton.setOnClickListener(this);
        }else{
            loginWithPasswordButton.setVisibility(View.GONE);
        }
    }

    private void requestPhoneFocus() {
        phoneNumberInput.setFocusableInTouchMode(true);
        phoneNumberInput.requestFocus();
        // Besides focusing the field, asks the window to show the soft keyboard and resize around
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews() {
        // Must run first: initToolbarButton, initPhoneInput, initContinueButton and
        // buildVisibleAuthOptions all branch on ssoEnabled.
        ssoEnabled = LoginFlow.createLoginConfig().hasIntegration();
        setTitleAccessibilityHeading();
        initToolbarButton();
        initLoginStatusView();
        initPhoneInput();
        initContinueButton();
        initPasswordLoginButton();
        initPlaceholder();
    }

    private void initViewModels() {
        viewModel = new ViewModelProvider(this).get(CountrySearchViewModel.class);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login_with_phone;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected Map<String, String> createWebLoginParams() {
        // Combines the auth options, the phone-number-screen origin and the sign-up type value
        // into the web login parameter map.
        Map<String, String> webLoginParams = new ArrayMap<>();
        webLoginParams.put("visible_auth_options", buildVisibleAuthOptions());
        webLoginParams.put("access_from_screen", AccessFromScreenEnum.PhoneNumberScreen.getValue());
        webLoginParams.put("flow_type", getSignUpTypeValue());
        return webLoginParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 2 with RESULT_OK, reading a Country from
        // result.selected.country.extra. A non-null country re-applies formatting, shows the
        // keyboard and refocuses the field; every result still reaches super.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Country selectedCountry = (Country) data.getSerializableExtra("result.selected.country.extra");
            if (selectedCountry != null) {
                KeyboardUtils.showKeyboard(this);
                applyCountry(selectedCountry);
                phoneNumberInput.requestFocus();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        // Requests the last known location and then the city. A missing location is replaced by
        // the configured default, so the city request always gets coordinates.
        LocationProvider.getInstance().requestLastLocation(new LocationProvider.ViaLatLngConsumer() {
            @Override
            public void onLocation(@Nullable ViaLatLng viaLatLng) {

                // No starting position? Use defaults
                if(viaLatLng == null) {
                    Location defaultLocation = ConfigManager.LocationConfig.getDefaultLocation();
                    viaLatLng = new ViaLatLng(defaultLocation.getLatitude(), defaultLocation.getLongitude());
                }

                RequestFailureInvestigation requestFailureInvestigation = new RequestFailureInvestigation(getClass(), "onApiClientConnected");
                // Tags the request with this class and onApiClientConnected for failure
                // investigation and uses the default frontend timeout.
                requestCityIfConnected(viaLatLng, null, requestFailureInvestigation, true, RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, null);
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        LOG.warning("onConnectionFailed()");
        // A resolvable failure starts the resolution flow with request code 9000; a failure to
        // send it and unresolvable errors are only logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                LOG.warning("connection failed: " + e);
            }
        } else {
            LOG.warning("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, marks an inbox check as pending on the application.
        ViaRiderApplication.getInstance().setInboxCheckPending(true);
    }

    @Override
    public void onClick(View v) {
        // Continue and NEXT share submitPhoneNumber; the password link opens the login page, which
        // toggles the login status view through setLoginStatusVisible.
        switch (v.getId()){
            case R.id.btnContinue:
            case R.id.toolbar_button:
                submitPhoneNumber();
                break;
            case R.id.tvLoginWithPassword:
                LoginFlow.openLoginPage(this,
                        LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.PhoneNumberScreen,
                        this::setLoginStatusVisible);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews so viewModel exists by the time the country picker's click handler
        // can call it.
        initViewModels();
        initViews();
        // Logged once per creation, with the same auth options string used for web login.
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new PhoneNumberScreenImpressionAnalyticsLog(buildVisibleAuthOptions()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, including returns from other screens, with the welcome screen as
        // entry point.
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new LoginScreenImpressionAnalyticsLog(
                getSignUpTypeValue(), LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

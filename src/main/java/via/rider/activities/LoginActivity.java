/*
 * Runs the rider login screen, which offers up to three sign-in paths chosen by launch-intent
 * flags: an email/password form, native Google sign-in, and web SSO. It can also open sign-up or
 * forgot-password. onCreate reads the flags, drops any stored credentials and ride details, then
 * builds only the views those flags enable. A manual login runs in a fixed order: button click,
 * field validation, connectivity check, last-location lookup, LoginRequest, then saving
 * credentials and restarting at SplashActivity in a cleared task. Google sign-in returns through
 * onActivityResult with request code 17. Its ID token is validated by the server, and the result
 * routes an existing rider to SplashActivity and a new one to SignUpActivity.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mparticle.MParticle;

import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import ridewithvia.mts.maricopamet.R;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.splash.SplashActivity;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.frontend.entity.weblogin.NewRiderAccount;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.GetExternalLoginValidateRequest;
import via.rider.frontend.request.LoginRequest;
import via.rider.frontend.response.ExternalLoginValidateResponse;
import via.rider.frontend.response.LoginResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.MParticleLoginType;
import via.rider.model.ProfileDeeplink;
import via.rider.model.ProposalDeeplink;
import via.rider.model.SerializableUserHelpInfo;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AnnouncementHandler;
import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.MParticleHelper;
import via.rider.util.login.LoginFlow;

/**
 * Login screen.
 */
public class LoginActivity extends LoginInjectingActivity implements Validator.ValidationListener, View.OnFocusChangeListener {

    private static final ViaLogger logger = ViaLogger.getLogger(LoginActivity.class);

    /**
     * Bound only in initLoginForm when the legacy form is shown and otherwise left null, which is
     * why onPause checks emailInput before saving it.
     */
    private PlexInputFieldView emailInput;
    private PlexInputFieldView passwordInput;

    private View loginForm;
    private View dontHaveAccountLink;
    private View forgotPasswordLink;

    /**
     * Created only with the legacy form; loginClickListener calls validate on it, and the outcome
     * arrives in onValidationFailed or onValidationSucceeded.
     */
    private Validator validator;

    private TextView loginStatusMessage;

    private LinearLayout googleSignInContainer;

    /**
     * toolbarButton is always bound by initToolbarButton, while extraLoginButton is bound only
     * inside initLoginForm, so it exists only when the legacy form is shown.
     */
    private CustomButton toolbarButton;
    private CustomButton extraLoginButton;

    /**
     * Read from the launch intent, kept across instance-state save and restore, and sent with the
     * impression log in onStart; it stays null when the intent lacks the extra.
     */
    private LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint accessFromEntryPoint;

    /**
     * These four flags default to false and are set only from launch-intent extras in
     * readIntentExtras; they decide which views initViews builds and which ones setLoadingState
     * toggles.
     */
    private boolean showNativeSso;

    private boolean showLegacy;

    private boolean showWebSso;

    private boolean signUpDisabled;

    /**
     * Obtained from a ViewModelProvider scoped to this activity in onCreate, so it survives
     * configuration changes; it persists the account and tracks analytics for Google/IDM sign-in.
     */
    private GoogleSignInViewModel googleSignInViewModel;

    @Inject
    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;

    @Inject
    RiderConsentStatusRepository consentStatusRepository;

    @Inject
    LeanplumContentUpdater loginSuccessCallback;

    /**
     * Uses request code 1; onActivityResult case 1 copies the returned SMS-sent flag onto this
     * activity's own intent, and openSplashWithSmsSent reads it back later.
     */
    private void openForgotPassword() {
        AnalyticsLogger.logCustomEvent("signup_forgot_password_click", MParticle.EventType.Other);
        final Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivityForResultDefault(intent, 1);
    }

    private void showExternalLoginError(@Nullable final via.rider.frontend.entity.ride.Error error) {
        googleSignInViewModel.showError(error, this, null);
    }

    /**
     * Called when server validation of a Google token finds an existing rider. The view model
     * stores that account through the credentials and login-email repositories, then
     * SplashActivity starts in a fresh task.
     */
    private void handleExistingUser(@NonNull final ExistingRiderAccount account) {
        logger.debug("LoginActivity: onExistingUser " + account);

        googleSignInViewModel.onExistingUser(this, account, credentialsRepository, loginEmailRepository);
        googleSignInViewModel.trackWebLoginSuccess(false, "manual",
                "IDM_GOOGLE", getSignUpTypeOrDefault());

        final Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything under it, so Back
        // from the splash screen cannot return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //add proposal deeplink data if exists
        if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Called when the token is valid but no rider account exists. It opens sign-up, prefilled from
     * the external account through a ProfileDeeplink and flagged as an IDM login, then finishes so
     * Back does not return here.
     */
    private void handleNewUser(@NonNull final NewRiderAccount account) {
        logger.debug("LoginActivity: onNewUser " + account);

        googleSignInViewModel.trackGoogleLoginSuccess(true, "manual",
                "IDM_GOOGLE", getSignUpTypeOrDefault(),
                "sso");

        final Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("external_login_details_extra",
                account.getExternalLoginDetails());
        intent.putExtra("missing_details_message", account.getMissingDetailsMessage());
        intent.putExtra("is_idm_login_extra", true);
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.LoginScreen);
        intent.putExtra("overrideBlockSignup", account.getOverrideBlockSignup());
        intent.putExtra("profile_deeplink_extra",
                new ProfileDeeplink(
                        account.getFirstName(),
                        account.getLastName(),
                        account.getPhoneNumber(),
                        account.getEmail(),
                        UUID.randomUUID().toString(),
                        "",
                        account.getCountryCode()
                )
        );

        startActivityDefault(intent);
        finish();
    }

    /**
     * Reads the field text at send time, after validation has passed. The location may be null
     * when none was available. On success, handleLoginResponse receives the same email that was
     * sent.
     */
    private void sendManualLogin(final ViaLatLng location) {
        final String email = emailInput.getText();
        final String password = passwordInput.getText();

        AnalyticsLogger.logCustomEvent("manual_login_attempt_click");

        new LoginRequest(
                email,
                password,
                getCityId(),
                getClientInfo(),
                location,
                response -> handleLoginResponse(email, response),
                this::handleLoginError
        ).send();
    }

    /**
     * Requests a credential hint only for the email field and only when
     * isCredentialsAutofillAllowed holds, which here also requires the email to be empty. The
     * field must also open the soft keyboard on focus.
     */
    private void handleEmailFocus(@NonNull final View v) {
        // request a credential hint when the email field is focused
        if (v.getId() == R.id.emailLoginView && isCredentialsAutofillAllowed() && v instanceof EditText) {
            if (((EditText) v).getShowSoftInputOnFocus()) {
                requestSignupHint();
            }
        }
    }

    /**
     * Besides toggling enabled state, it recolors the text: grey100 when enabled and grey60 when
     * disabled.
     */
    private void setLoginButtonEnabled(final boolean enabled) {
        toolbarButton.setEnabled(enabled);

        final int color;
        if (enabled) {
            color = ContextCompat.getColor(this, R.color.color_grey100);
        } else {
            color = ContextCompat.getColor(this, R.color.color_grey60);
        }
        toolbarButton.setTextColor(color);
    }

    private void showGooglePlayError() {
        DialogUtils.showMessageDialogWithAction(
                this,
                LoginFlow.createLoginConfig().getLoginErrorMessage(),
                null);
    }

    private void openSplashWithSmsSent() {
        final Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //add proposal deeplink data if exists
        if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        final boolean isSmsSent = isSmsSent();
        intent.putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", isSmsSent);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private boolean isEmailEmpty() {
        return TextUtils.isEmpty(emailInput.getText());
    }

    private void setFieldLabels() {
        emailInput.setLabel(getString(R.string.prompt_email));
        passwordInput.setLabel(getString(R.string.prompt_password));
    }

    private void updateLoginButtonState() {
        boolean isEnabled;
        if (emailInput.getText() == null || passwordInput.getText() == null ||
                emailInput.getText().length() <= 0 || passwordInput.getText().length() <= 0){
            isEnabled = false;
        } else {
            isEnabled = true;
        }

        toolbarButton.setContentDescription(isEnabled ? getString(R.string.next) : getString(R.string.talkback_login_btn_login_disabled));

        setLoginButtonEnabled(isEnabled);

        extraLoginButton.setEnabled(isEnabled);

        extraLoginButton.setContentDescription(getString(R.string.talkback_login_btn_login_enabled));
    }

    /**
     * Undoes loginClickListener's setClickable(false) and forces the toolbar button enabled
     * whatever the fields hold. Validation failure, error dialogs and the offline retry all call
     * it.
     */
    void restoreLoginButtons() {
        toolbarButton.setClickable(true);
        setLoginButtonEnabled(true);

        extraLoginButton.setClickable(true);
    }

    /**
     * Each flag is overwritten only when its key is present, so a missing extra leaves the field
     * false or null. showWebSso is also forced false when the sign-up type is "otp": an extra of
     * true with type "otp" gives false.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("via.rider.activities.access_from")) {
                accessFromEntryPoint = (LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint) getIntent().getSerializableExtra("via.rider.activities.access_from");
            }

            if (extras != null && extras.containsKey("via.rider.activities.show_legacy")) {
                showLegacy = getIntent().getBooleanExtra("via.rider.activities.show_legacy", false);
            }

            if (extras != null && extras.containsKey("via.rider.activities.show_web_sso")) {
                showWebSso = getIntent().getBooleanExtra("via.rider.activities.show_web_sso", false)
                    && !getSignUpTypeOrDefault().equals("otp");
            }

            if (extras != null && extras.containsKey("via.rider.activities.show_native_sso")) {
                showNativeSso = getIntent().getBooleanExtra("via.rider.activities.show_native_sso", false);
            }

            if (extras != null && extras.containsKey("via.rider.activities.disable_sign_up")) {
                signUpDisabled = getIntent().getBooleanExtra("via.rider.activities.disable_sign_up", false);
            }

        }
    }

    /**
     * The extra keys here must match the ones readIntentExtras looks up; the entry point is stored
     * as a Serializable.
     */
    public static Intent createIntent(@NonNull final Context context,
                                      @NonNull final LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint entryPoint,
                                      final boolean showLegacy,
                                      final boolean showWebSso,
                                      final boolean showNativeSso,
                                      final boolean signUpDisabled) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("via.rider.activities.access_from", entryPoint);
        intent.putExtra("via.rider.activities.show_legacy", showLegacy);
        intent.putExtra("via.rider.activities.show_web_sso", showWebSso);
        intent.putExtra("via.rider.activities.show_native_sso", showNativeSso);
        intent.putExtra("via.rider.activities.disable_sign_up", signUpDisabled);

        return intent;
    }

    /**
     * Builds the comma-joined list of enabled options for web-login parameters; with all three
     * flags on it yields "email_password, google_sso, sso".
     */
    private String getVisibleAuthOptions() {
        final StringBuilder flows = new StringBuilder();
        if (showLegacy) {
            flows.append("email_password");
        }
        if (showNativeSso) {
            flows.append(", google_sso");
        }
        if (showWebSso) {
            flows.append(", sso");
        }
        return flows.toString();
    }

    /**
     * An existing account is checked first, so it wins when the response carries both kinds. A
     * response with neither shows the response's own error, and a null response shows the view
     * model's error with a null error.
     */
    private void handleExternalLoginResponse(@Nullable final ExternalLoginValidateResponse response) {
        if (response != null) {
            if (response.getExistingRiderAccount() != null) {
                handleExistingUser(response.getExistingRiderAccount());
            } else if (response.getNewRiderAccount() != null) {
                handleNewUser(response.getNewRiderAccount());
            } else {
                showExternalLoginError(response.getError());
            }
        } else {
            showExternalLoginError(null);
        }
    }

    /**
     * getResult throws ApiException when sign-in did not succeed. An empty ID token is only
     * logged, and loading state is never entered.
     */
    private void handleGoogleSignInResult(@NonNull final Task<GoogleSignInAccount> completedTask) {
        try {
            final GoogleSignInAccount externalAccount = completedTask.getResult(ApiException.class);

            if (!TextUtils.isEmpty(externalAccount.getIdToken())) {
                logger.info("Login Activity: signInResult:idToken length: " + externalAccount.getIdToken().length());
                // Loading state hides the sign-in options while the token is validated;
                // handleExternalLoginError turns it off again on failure.
                setLoadingState(true);

                new GetExternalLoginValidateRequest(
                        null, getCityId(),
                        getClientInfo(), "IDM_GOOGLE",
                        externalAccount.getIdToken(),
                        LoginActivity.this::handleExternalLoginValidateResponse,
                        this::handleExternalLoginError
                ).send();
            } else {
                logger.warning("Login Activity: signInResult:idToken is empty");
            }
        } catch (final ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            logger.info("Login Activity: signInResult:failed code=" + e.getStatusCode());
            // Only SIGN_IN_FAILED shows a dialog; every other status code is just logged.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                showGooglePlayError();
            }
        }
    }

    /**
     * Hides the Google container outright when native SSO is off. Otherwise it wires the button
     * and pins the container to the top when it sits beside the legacy form without web SSO.
     */
    private void initGoogleSignInButton() {
        googleSignInContainer = (LinearLayout) findViewById(R.id.googleSignInContainer);
        if (!showNativeSso) {
            googleSignInContainer.setVisibility(View.GONE);
            return;
        }
        if (shouldAlignGoogleSignIn()) {
            googleSignInContainer.setGravity(Gravity.TOP);
        }

        final View googleSignInButton = findViewById(R.id.google_sign_in_button);
        googleSignInButton.setOnClickListener(this::onGoogleSignInClick);
        googleSignInContainer.setVisibility(View.VISIBLE);
    }

    private boolean shouldAlignGoogleSignIn() {
        return showLegacy && showNativeSso && !showWebSso;
    }

    /**
     * Returns early when the legacy form is off, which leaves the email and password fields, the
     * validator, the status message and the extra button unbound. Everything after the return
     * assumes the form is shown.
     */
    private void initLoginForm() {
        loginForm = findViewById(R.id.login_form);
        loginForm.setVisibility(showLegacy ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvScreenSubTitle).setVisibility(showLegacy ? View.VISIBLE : View.GONE);
        if (!showLegacy) {
            return;
        }
        ((RelativeLayout) findViewById(R.id.loginTypesContainer)).setGravity(Gravity.TOP);
        loginForm.setVisibility(View.VISIBLE);

        emailInput = (PlexInputFieldView) findViewById(R.id.emailLoginView);
        emailInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.EMAIL);
        emailInput.setOnFocusChangeListener(LoginActivity.this);
        // The email comes from the intent first; the last saved login email is used only when the
        // field then reads as an empty string.
        emailInput.setText(getIntent().getStringExtra("via.rider.account.EMAIL"));
        if (emailInput.getText() != null && emailInput.getText().isEmpty()) {
            emailInput.setText(loginEmailRepository.getLastLoginEmail());
        }
        emailInput.setOnChange(LoginActivity.this::onEmailChanged);
        setEmailKeyboard(emailInput);

        passwordInput = (PlexInputFieldView) findViewById(R.id.passwordLoginView);
        passwordInput.setOnChange(LoginActivity.this::onPasswordChanged);
        passwordInput.setOnFocusChangeListener(LoginActivity.this);
        passwordInput.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        passwordInput.setOnKeyEvent(LoginActivity.this::onPasswordKeyEvent);
        setupPasswordField(passwordInput);

        validator = new Validator(this);
        validator.setValidationListener(this);

        setFieldLabels();

        loginStatusMessage = (TextView) findViewById(R.id.login_status_message);

        extraLoginButton = (CustomButton) findViewById(R.id.btnExtraLogin);
        extraLoginButton.setOnClickListener(loginClickListener);
        // When any SSO option is also shown, the in-form button is used and the toolbar button is
        // made INVISIBLE, keeping its layout space; otherwise the toolbar button is the only login
        // button. This depends on initToolbarButton having run first.
        if (!showNativeSso && !showWebSso) {
            extraLoginButton.setVisibility(View.GONE);
            toolbarButton.setVisibility(View.VISIBLE);
        } else {
            extraLoginButton.setVisibility(View.VISIBLE);
            toolbarButton.setVisibility(View.INVISIBLE);
        }

        forgotPasswordLink = findViewById(R.id.forgot_password_link);
        forgotPasswordLink.setOnClickListener(LoginActivity.this::onForgotPasswordClick);
    }

    /**
     * Runs on every onCreate before views are built, so opening the login screen always discards
     * stored credentials, ride details and the email-resent flag.
     */
    private void clearLoginState() {
        //clear persisted data
        credentialsRepository.drop();
        rideDetailsRepository.drop();
        RepositoriesContainer.getInstance().getEmailVerificationRepository().setEmailResent(false);
    }

    private void initSignUpLink() {
        dontHaveAccountLink = findViewById(R.id.dont_have_account_link);
        dontHaveAccountLink.setOnClickListener(LoginActivity.this::onSignUpClick);
        dontHaveAccountLink.setVisibility(canShowSignUp() ? View.VISIBLE : View.GONE);
    }

    /**
     * The disable-sign-up flag wins outright. Otherwise sign-up shows unless the configured type
     * is "otp", with true passed to ObjectUtils.resolveOrElse as the fallback.
     */
    private boolean canShowSignUp() {
        if (signUpDisabled) {
            return false;
        } else {
            return (boolean) ObjectUtils.resolveOrElse(() -> isSignUpTypeNotOtp(), true);
        }
    }

    /**
     * Starts disabled because the fields begin unvalidated. It becomes clickable and gets the
     * login listener only when the legacy form is shown; otherwise it stays invisible and inert.
     */
    private void initToolbarButton() {
        toolbarButton = (CustomButton) findViewById(R.id.toolbar_button);

        toolbarButton.setVisibility(showLegacy ? View.VISIBLE : View.INVISIBLE);

        toolbarButton.setImportantForAccessibility(showLegacy ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES :
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        toolbarButton.setText(getString(R.string.next));
        setLoginButtonEnabled(false);

        if (showLegacy) {
            toolbarButton.setOnClickListener(loginClickListener);
            toolbarButton.setClickable(true);
        }
    }

    /**
     * Hides each enabled sign-in section and the sign-up link while loading and shows the
     * login_status view. Ending loading brings the sections back, and canShowSignUp is evaluated
     * again rather than restoring a saved state.
     */
    private void setLoadingState(final boolean isLoading) {
        if (showLegacy) {
            findViewById(R.id.login_form).setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }

        // The web-login button is toggled only when btnExtraLogin is currently visible, which
        // happens only when the legacy form shows an SSO option too.
        if (showWebSso && findViewById(R.id.btnExtraLogin).getVisibility() == View.VISIBLE) {
            webLoginButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }

        if (showNativeSso) {
            googleSignInContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }

        if (isLoading) {
            dontHaveAccountLink.setVisibility(View.GONE);
        } else {
            dontHaveAccountLink.setVisibility(canShowSignUp() ? View.VISIBLE : View.GONE);
        }

        findViewById(R.id.login_status).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void handleExternalLoginValidateResponse(@Nullable final ExternalLoginValidateResponse externalLoginValidateResponse) {
        logger.info("Login Activity: externalLoginValidateResponse: " + externalLoginValidateResponse);
        // A null response is only logged, so handleExternalLoginResponse is called only with a
        // non-null response from this path.
        if (externalLoginValidateResponse != null) {
            handleExternalLoginResponse(externalLoginValidateResponse);
        }
    }

    /**
     * Reads the flag that onActivityResult copies in after the forgot-password screen returns
     * RESULT_OK.
     */
    private boolean isSmsSent() {
        return getIntent().getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false);
    }

    /**
     * The order matters. The toolbar button must exist before initLoginForm sets its visibility,
     * and setLoadingState later relies on the Google container and sign-up link bound here.
     */
    private void initViews() {
        setTitleAccessibilityHeading();
        initToolbarButton();
        initLoginForm();
        initGoogleSignInButton();
        setupWebLogin(showWebSso);
        initSignUpLink();
    }

    /**
     * Clears loading state first so the sign-in options reappear behind the error dialog.
     */
    private void handleExternalLoginError(@NonNull final APIError e) {
        logger.warning("Login Activity: ExternalLoginValidateRequest error", e);
        setLoadingState(false);
        showErrorDialog(e, null);
    }

    private void onGoogleSignInClick(View v) {
        String webClientId = LoginFlow.createLoginConfig().getGoogleIntegration().getWebClientKey();
        // Request code 17 must match the case in onActivityResult that hands the result to
        // handleGoogleSignInResult.
        googleSignInViewModel.launchSignIn(this, webClientId, 17);
    }

    private void onEmailChanged(String value) {
        updateLoginButtonState();
    }

    private void onPasswordChanged(String value) {
        updateLoginButtonState();
    }

    /**
     * Treats the keyboard's Next action on the password field as a login click, but only while the
     * toolbar button is enabled, that is, when both fields hold text.
     */
    private void onPasswordKeyEvent(int keyCode) {
        final boolean shouldProceedToLogin = keyCode == EditorInfo.IME_ACTION_NEXT && toolbarButton.isEnabled();
        if (shouldProceedToLogin) {
            loginClickListener.onClick(null);
        }
    }

    private void onForgotPasswordClick(final View v) {
        openForgotPassword();
    }

    /**
     * Checks connectivity before opening sign-up; when offline it shows a connection error dialog
     * with no retry action.
     */
    private void onSignUpClick(final View v) {
        if (!ConnectivityUtils.isConnected(LoginActivity.this)) {
            DialogUtils.showConnectionErrorDialogWithAction(LoginActivity.this, null);
        } else {
            openSignUp();
        }
    }

    /**
     * Reads the sign-up type from the locally stored rider configuration each call; canShowSignUp
     * calls it through ObjectUtils.resolveOrElse.
     */
    private static Boolean isSignUpTypeNotOtp() {
        return !LocalRiderConfigurationRepositoryEntrypoint.get().getSignUpConfigurations().getSignUpType()
                .equals("otp");
    }

    private void onNetworkErrorRetry(final DialogInterface dialog, final int which) {
        restoreLoginButtons();
    }

    private void onLocationReceived(@Nullable final ViaLatLng location) {
        sendManualLogin(location);
    }

    /**
     * Split out so handleLoginResponse can call it through ObjectUtils.resolveOrNull instead of
     * dereferencing the response directly.
     */
    private static String extractAuthToken(LoginResponse response) {
        return response.getWhoAmI().getAuthToken();
    }

    /**
     * A null response, or one without a WhoAmI, is a server error: loading is cleared and a
     * message dialog is shown. Otherwise the user's analytics and stored data are set up before
     * the splash screen opens.
     */
    private void handleLoginResponse(
            @NonNull final String email,
            @Nullable final LoginResponse response) {
        if (response == null || response.getWhoAmI() == null) {
            logger.warning("LoginActivity.requestLogin.onErrorResponse response.getWhoAmI() is null ");
            setLoadingState(false);
            DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server));
        } else {
            final Long userId = response.getWhoAmI().getId();
            String authToken = ObjectUtils.resolveOrNull(() -> extractAuthToken(response));
            if (userId != null) {
                MParticleHelper.loginToMParticle(LoginActivity.this, MParticleLoginType.SIGNIN, email, userId.toString(), "login_screen");
            }

            // The AppsFlyer customer ID is set only when analytics tracking consent is enabled.
            if (consentStatusRepository.isAnalyticsTrackingEnabled()) {
                // connect the AppsFlyer installation to the rider user ID
                AppsFlyerLib.getInstance().setCustomerUserId(userId + "");
            }

            // Creates a per-user help-info record only the first time this user ID logs in on the
            // device, starting with the waive-surcharge-threshold flag false.
            if (userHelpInfoRepository.getUserHelpInfoById(userId) == null) {
                SerializableUserHelpInfo userHelpInfo = new SerializableUserHelpInfo(userId);
                userHelpInfo.setWaiveSurchargeThresholdShown(false);
                userHelpInfoRepository.add(userHelpInfo);
            }
            eventLogger.trackAnalyticsLog(analyticsLogFactory.createAuthenticationLog());

            // Credentials and the login email are written before openSplashWithSmsSent starts the
            // next screen.
            credentialsRepository.saveCredentials(userId, authToken);

            // Save whether this login is done through IDM and the email address
            loginEmailRepository.setIsIdmLogin(false);
            loginEmailRepository.save(email);
            loginEmailRepository.saveMessage(response.getMessage());
            openSplashWithSmsSent();
            logger.warning("LoginActivity.requestLogin.success");
            loginSuccessCallback.forceContentUpdate();
        }
    }

    private void onLoginErrorRetry(final DialogInterface dialog, final int which) {
        restoreLoginButtons();
    }

    /**
     * Used for authentication failures: it re-enables the buttons, empties the password, focuses
     * it and shows the keyboard so the user can retype.
     */
    private void onLoginErrorClearPassword(final DialogInterface dialog, final int which) {
        restoreLoginButtons();
        passwordInput.setText("");
        passwordInput.requestFocus();
        KeyboardUtils.showKeyboard(LoginActivity.this);
    }

    private void onLoginApiErrorRetry(final DialogInterface dialog, final int which) {
        restoreLoginButtons();
    }

    /**
     * Loading is cleared first. handleUnsupportedAppVersion is given the error, and whatever it
     * throws picks the handling: the catch clauses are tried top to bottom, so an AuthError is
     * caught before the general APIError clause.
     */
    private void handleLoginError(@NonNull final APIError e) {
        setLoadingState(false);

        try {
            handleUnsupportedAppVersion(e, AccessFromScreenEnum.Login, this::onLoginErrorRetry);
        } catch (final AuthError authError) {
            DialogUtils.showMessageDialogWithAction(
                    LoginActivity.this,
                    e.getMessage(),
                    LoginActivity.this::onLoginErrorClearPassword);
        } catch (final APIError apiError) {
            logger.warning("LoginActivity.requestLogin.onErrorResponse APIError: " +
                    apiError.getClass() + " + e.getMessage(): " + apiError.getMessage());

            // When AnnouncementHandler reports it showed nothing, a generic error dialog with a
            // button-restoring retry is shown instead.
            if (!AnnouncementHandler.showApiErrorWithCallback(LoginActivity.this, apiError,
                    new LoginAnnouncementListener(LoginActivity.this))) {

                showErrorDialog(apiError, this::onLoginApiErrorRetry);
            }
        } catch (final Throwable throwable) {
            // Any other thrown error only re-enables the buttons, with no message shown.
            restoreLoginButtons();
        }
    }

    /**
     * This activity is not finished, so Back from sign-up returns to login; the extras mark the
     * start as coming from login and not as an IDM login.
     */
    private void openSignUp() {
        final Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
        intent.putExtra("via.rider.activities.CommonSignUpActivity.EXTRA_START_FROM_LOGIN", true);
        intent.putExtra("is_idm_login_extra", false);
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.LoginScreen);
        startActivityDefault(intent);
    }

    /**
     * Once the API client connects, the last known location is used to request the city for that
     * position.
     */
    @Override
    public void onConnected(final Bundle bundle) {
        super.onConnected(bundle);

        LocationProvider.getInstance().requestLastLocation(new LocationProvider.ViaLatLngConsumer() {
            @Override
            public void onLocation(ViaLatLng viaLatLng) {
                requestCityIfConnected(viaLatLng, null, new RequestFailureInvestigation(getClass(), "onApiClientConnected"), true, RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, null);
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult result) {
        super.onConnectionFailed(result);

        logger.warning("onConnectionFailed()");
        if (result.hasResolution()) {
            try {
                // Request code 9000 has no case in this class's onActivityResult, so its result
                // only reaches super.onActivityResult.
                result.startResolutionForResult(this, 9000);
            } catch (final IntentSender.SendIntentException e) {
                logger.warning("connection failed: " + e);
            }
        } else {
            logger.warning("onConnectionFailed() with error: " + result.getErrorCode());
        }
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected int getBackContentDescriptionRes() {
        return R.string.talkback_back_to_login_signup;
    }

    /**
     * Adds a condition to the base rule: autofill is allowed only while the email field is empty,
     * so a prefilled address is not replaced by a hint.
     */
    @Override
    protected boolean isCredentialsAutofillAllowed() {
        if (super.isCredentialsAutofillAllowed()) {
            return isEmailEmpty();
        }
        return false;
    }

    @NonNull
    @Override
    protected Map<String, String> createWebLoginParams() {
        Map<String, String> result = new ArrayMap<>();
        result.put("visible_auth_options", getVisibleAuthOptions());
        result.put("access_from_screen", AccessFromScreenEnum.Login.getValue());
        result.put("flow_type", getSignUpTypeValue());

        return result;
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        switch (requestCode) {
            case 1 : {
                // Only RESULT_OK copies the SMS-sent flag; a cancelled forgot-password screen
                // leaves the intent unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    final boolean isSmsSent = data.getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false);
                    getIntent().putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", isSmsSent);
                }
                break;
            }
            case 17: {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
                break;
            }
        }
        // Every request code, including 1 and 17, is still passed to the base class afterwards.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The view model comes first, then the flags are read, then stored login state is cleared,
        // then views are built; initViews depends on the flags that readIntentExtras sets.
        super.onCreate(savedInstanceState);

        googleSignInViewModel = new ViewModelProvider(this).get(GoogleSignInViewModel.class);

        readIntentExtras();
        clearLoginState();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handleEmailFocus(v);
        }
    }

    /**
     * Saves whatever is in the email field when the screen pauses, so initLoginForm can prefill it
     * next time through getLastLoginEmail.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (loginEmailRepository != null && emailInput != null) {
            loginEmailRepository.save(emailInput.getText());
        }
    }

    /**
     * Only the entry point is read back here; the SSO and legacy flags come from the launch intent
     * again in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        accessFromEntryPoint = (LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint) savedInstanceState.getSerializable("via.rider.activities.access_from");
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle bundle) {
        bundle.putSerializable("via.rider.activities.access_from", accessFromEntryPoint);
        bundle.putBoolean("via.rider.activities.show_native_sso", showNativeSso);
        bundle.putBoolean("via.rider.activities.show_legacy", showLegacy);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Logs a login-screen impression on every start, including each return from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new LoginScreenImpressionAnalyticsLog(
                getSignUpTypeValue(), accessFromEntryPoint));
    }

    /**
     * Re-enables the buttons so the user can correct the input. An EditText gets an inline error
     * and focus; any other view falls back to a short toast.
     */
    @Override
    public void onValidationFailed(final View failedView, final Rule<?> failedRule) {
        restoreLoginButtons();

        final String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When offline, the dialog's retry only restores the buttons. When online, the keyboard is
     * hidden, loading is shown, and the login request is sent once the last location arrives
     * through onLocationReceived.
     */
    @Override
    public void onValidationSucceeded() {
        if (!ConnectivityUtils.isConnected(LoginActivity.this)) {
            DialogUtils.showConnectionErrorDialogWithAction(LoginActivity.this, LoginActivity.this::onNetworkErrorRetry);
        } else {
            KeyboardUtils.hideKeyboard(LoginActivity.this);
            loginStatusMessage.setText(R.string.login_progress_logging_in);
            setLoadingState(true);
            // The cast picks the ViaLatLngConsumer form of the method reference, whose result goes
            // to onLocationReceived and then sendManualLogin.
            LocationProvider.getInstance().requestLastLocation((LocationProvider.ViaLatLngConsumer) LoginActivity.this::onLocationReceived);
        }
    }

    /**
     * A received credential with a non-empty ID overwrites the email field with that ID.
     */
    @Override
    protected void onCredentialReceived(@Nullable Credential credential) {
        super.onCredentialReceived(credential);
        if (credential != null && !TextUtils.isEmpty(credential.getId())) {
            emailInput.setText(credential.getId());
        }
    }

    /**
     * Both buttons are made unclickable before validation so repeated taps cannot send duplicate
     * requests; restoreLoginButtons makes them clickable again on each failure path.
     * onPasswordKeyEvent also calls this with a null view.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toolbarButton.setClickable(false);
            extraLoginButton.setClickable(false);

            validator.validate();
        }
    };
}

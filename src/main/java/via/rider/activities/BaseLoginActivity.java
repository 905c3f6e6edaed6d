/*
 * Base for login screens. It decides whether credential autofill may be used, wires an optional
 * single-sign-on web login button, launches a Google sign-up hint picker and sets up email and
 * password input fields. In the hint flow, requestSignupHint starts the picker with request code
 * 768. The result comes back through onActivityResult, which passes the credential, or null, to
 * onCredentialReceived for subclasses to override. onCreate picks the soft-keyboard mode from
 * Google Play Services availability, and focusAndShowKeyboard focuses a field first and shows the
 * keyboard after a delay.
 */
package via.rider.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

import java.util.Map;

import ridewithvia.mts.maricopamet.R;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.GooglePlayServicesUtils;
import via.rider.util.login.LoginFlow;

/**
 * setupWebLogin looks up its views by id, so subclasses must set a content view containing them
 * before calling it; otherwise the lookups return null and the visibility calls fail.
 */
public abstract class BaseLoginActivity extends BaseToolbarActivity {
    /**
     * Assigned only when setupWebLogin runs with an integration present, so it stays null
     * otherwise.
     */
    protected LinearLayout webLoginButton;
    /**
     * Looked up again on every setupWebLogin call, whether the web login is shown or hidden.
     */
    protected LinearLayout webLoginContainer;

    private static final ViaLogger LOGGER = ViaLogger.getLogger(BaseLoginActivity.class);

    /**
     * Reads the flag through a chain of configuration getters with no null checks.
     * isCredentialsAutofillAllowed reaches it only through ObjectUtils.resolveOrElse, with FALSE
     * as the fallback.
     */
    private Boolean isCredentialsAutofillEnabled() {
        return getLocalRiderConfigRepository().getRiderConfiguration()
            .getAppConfigurationMap()
            .shouldEnableCredentialsAutofill();
    }

    protected boolean isCredentialsAutofillAllowed() {
        // The && short-circuits, so the Play Services check runs only when the configuration flag
        // is true. Both must hold for autofill to be allowed.
        return ObjectUtils.resolveOrElse(this::isCredentialsAutofillEnabled, Boolean.FALSE)
            && GooglePlayServicesUtils.isGooglePlayServicesAvailable(this);
    }

    /**
     * Factory method to create params for the web login end point.
     *
     * @return map with params
     */
    protected Map<String, String> createWebLoginParams() {
        // Returns a new empty map on each call. Subclasses override it to add request parameters,
        // and it is called on each click rather than when setupWebLogin runs.
        return new ArrayMap<>();
    }

    /**
     * When enabled but the login config has no integration, the container's visibility is left as
     * it was and no click handler is set.
     */
    protected void setupWebLogin(boolean shouldEnable) {
        webLoginContainer = findViewById(R.id.llWebLoginContainer);

        if (shouldEnable) {
            LoginFlow.LoginConfig loginConfig = LoginFlow.createLoginConfig();
            Integration integration = loginConfig.getIntegration();
            String integrationName = loginConfig.getIntegrationName();

            if (integration != null) {
                GetRiderConfigurationResponse cfg = loginConfig.getRiderConfiguration();
                // False whenever the configuration or its app configuration map is missing, so the
                // flag defaults to false.
                boolean useWebViewFlow =
                    (cfg != null)
                        && (cfg.getAppConfigurationMap() != null)
                        && cfg.getAppConfigurationMap()
                            .isCustomLoginUseWebview();

                webLoginContainer.setVisibility(View.VISIBLE);
                webLoginButton = findViewById(R.id.llWebLoginBtn);
                // May be null if the layout has no progress view; setViewVisible tolerates that.
                final View progressView = findViewById(R.id.login_progress);

                // Integration, name and the webview flag are captured now, but the params are
                // built on every click. The callback lets the login flow show or hide the progress
                // view.
                webLoginButton.setOnClickListener(
                    view ->
                        LoginFlow.openSsoLogin(
                            this,
                            integration,
                            integrationName,
                            createWebLoginParams(),
                            useWebViewFlow,
                            (visible) -> setViewVisible(progressView, visible)));
            }
        } else {
            webLoginContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null view. Visible maps to VISIBLE and anything else to GONE, so a hidden
     * view takes no layout space.
     */
    private static void setViewVisible(View button, boolean visible) {
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 768 is the request code used for the sign-up hint picker
        if (requestCode == 768) {
            // Only RESULT_OK reads the credential. A cancel or any other result still calls
            // onCredentialReceived, with null, so subclasses get an answer for every result of
            // this request.
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                onCredentialReceived(credential);
            } else {
                onCredentialReceived(null);
            }
        }

        // Super runs for every request code, including 768, so other result handlers up the chain
        // still see it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With Play Services the keyboard starts hidden; without them it starts visible. Both
        // modes resize the window when the keyboard opens.
        if (GooglePlayServicesUtils.isGooglePlayServicesAvailable(this)) {
            getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * The default only logs. Subclasses override it to act on the credential, which is null when
     * the picker did not return RESULT_OK.
     */
    protected void onCredentialReceived(@Nullable Credential credential) {
        LOGGER.debug("Signup Hint: user credentials received");
    }

    /**
     * Asks for a Google account hint with an ID token requested, turns phone and email identifiers
     * off, and shows a cancel button on the sign-up prompt.
     */
    protected void requestSignupHint() {
        final HintRequest hint =
            new HintRequest.Builder()
                .setHintPickerConfig(
                    new CredentialPickerConfig.Builder()
                        .setPrompt(CredentialPickerConfig.Prompt.SIGN_UP)
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(false)
                .setEmailAddressIdentifierSupported(false)
                .setIdTokenRequested(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

        // A new client is created on each call and not kept.
        CredentialsClient mCredentialsClient =
            Credentials.getClient(
                this,
                new CredentialsOptions.Builder().forceEnableSaveDialog().build());
        PendingIntent intent = mCredentialsClient.getHintPickerIntent(hint);

        try {
            // Request code 768 must match the check in onActivityResult; otherwise the result
            // would reach only super.
            startIntentSenderForResult(
                intent.getIntentSender(), 768, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Launch failures are logged and swallowed, so onCredentialReceived is not called in
            // that case.
            LOGGER.warning(
                "Signup Hint.SendIntentException: could not start hint picker Intent", e);
        } catch (ActivityNotFoundException e) {
            LOGGER.warning("Signup Hint.Activity Not Found: could not start hint picker Intent", e);
        }
    }

    /**
     * Focus is requested at once; the keyboard is shown later on the main thread, after the given
     * delay.
     */
    protected void focusAndShowKeyboard(@NonNull PlexInputFieldView view, long delay) {
        view.requestFocus();

        ActivityUtil.scheduleOnMainThread(() -> showKeyboard(view), delay);
    }

    /**
     * With SHOW_IMPLICIT the system may decline to show the keyboard, and the return value is not
     * checked.
     */
    private void showKeyboard(PlexInputFieldView view) {
        InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The view is made focusable by touch and by default first, so requestFocus is not refused for
     * a view that was not focusable.
     */
    protected void requestFocusable(@NonNull View currentFocus) {
        currentFocus.setFocusable(true);
        currentFocus.setFocusableInTouchMode(true);
        currentFocus.setFocusedByDefault(true);

        currentFocus.requestFocus();
    }

    protected void setEmailKeyboard(PlexInputFieldView emailEditText) {
        emailEditText.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.EMAIL);
    }

    /**
     * The field starts masked, with the eye-off icon and the show-password description. Tapping
     * the trailing icon then flips both the masking and the icon.
     */
    protected void setupPasswordField(PlexInputFieldView view) {
        view.setVisualTransformation(new PasswordVisualTransformation());
        view.setShowClearIcon(false);
        view.setTrailingIcon(R.drawable.ic_eye_off);
        view.setTrailingIconContentDescription(getString(R.string.talkback_show_password));
        view.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.PASSWORD);
        view.setTrailingIconOnClick(() -> togglePasswordVisibility(view));
    }

    /**
     * Compares by reference with the shared None instance, so any other transformation counts as
     * masked. A masked field becomes plain with the eye icon and the hide-password description,
     * and a plain field goes back to masked.
     */
    private void togglePasswordVisibility(PlexInputFieldView view) {
        if (view.getVisualTransformation() != VisualTransformation.Companion.getNone()) {
            view.setVisualTransformation(VisualTransformation.Companion.getNone());
            view.setTrailingIconContentDescription(getString(R.string.talkback_hide_password));
            view.setTrailingIcon(R.drawable.ic_eye);
        } else {
            view.setVisualTransformation(new PasswordVisualTransformation());
            view.setTrailingIconContentDescription(getString(R.string.talkback_show_password));
            view.setTrailingIcon(R.drawable.ic_eye_off);
        }
    }
}

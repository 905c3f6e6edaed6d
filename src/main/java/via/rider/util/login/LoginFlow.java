/*
 * Routes a rider into login: the configured SSO page, the regular login screen, or a phone number
 * and SMS code flow. openLoginPage loads a LoginConfig snapshot of the rider configuration and
 * uses its automatic-custom-login flag to choose openSsoLogin or LoginActivity. SAML integrations
 * first fetch a login URL from the server and store it on the Integration, then openWebLogin shows
 * it in WebLoginActivity or a Custom Tab. The SMS path puts PhoneDetails into the caller's Bundle,
 * requests a code through LoginProvider, and opens EnterVerificationCodeActivity on success. A
 * LoadingListener and an optional progress View are switched back off on each completion path the
 * code handles.
 */
package via.rider.util.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.mparticle.MParticle;

import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginPhoneActivity;
import via.rider.activities.WebLoginActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.RequestSmsVerificationCodeAnalyticsLog;
import via.rider.configurations.Country;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.request.GetSsoLoginUrlRequest;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ProgressCallback;
import via.rider.interfaces.SsoLoginListener;
import via.rider.interfaces.payments.ResponseCallback;
import via.rider.managers.AppSettings;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.DeviceInfo;
import via.rider.util.DialogUtils;
import via.rider.util.PhoneUtils;

/**
 * Has only static members and nested types, so callers use it without creating an instance.
 */
public final class LoginFlow {

    private static final ViaLogger logger = ViaLogger.getLogger(LoginFlow.class);

    /**
     * Checks connectivity first; without a connection only the connection-error dialog is shown.
     * When custom login is chosen but the config holds no non-Google integration, this opens
     * nothing and leaves the listener untouched.
     */
    public static void openLoginPage(final ViaRiderBaseActivity activity, @NonNull final LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint loginScreenEntryPoint, @NonNull final LoadingListener loadingListener) {
        logger.debug("openLoginPage");
        if (ConnectivityUtils.isConnected(activity)) {
            // Get configuration
            final LoginConfig loginConfig = new LoginConfig().loadConfiguration();
            // Decides on the automatic-custom-login flag alone; the Via-login and sign-up flags
            // only matter on the LoginActivity path.
            if (loginConfig.shouldUseCustomLogin()) {
                final Integration integration = loginConfig.getIntegration();
                final String integrationName = loginConfig.getIntegrationName();
                if (integration != null) {
                    final GetRiderConfigurationResponse riderConfiguration = loginConfig.getRiderConfiguration();
                    // The webview choice needs both the configuration and its app configuration
                    // map; if either is null, the login URL opens in a Custom Tab.
                    final boolean useWebLoginActivity = riderConfiguration != null && riderConfiguration.getAppConfigurationMap() != null &&
                            riderConfiguration.getAppConfigurationMap().isCustomLoginUseWebview();
                    openSsoLogin(activity, integration, integrationName, null, useWebLoginActivity, loadingListener);
                }
            } else {
                openLoginActivity(activity, loginScreenEntryPoint, loginConfig);
            }
        } else {
            DialogUtils.showConnectionErrorDialogWithAction(activity, null);
        }
    }

    /**
     * Same connectivity guard as openLoginPage, then starts LoginPhoneActivity through
     * launchPhoneLogin.
     */
    public static void openPhoneLoginPage(final ViaRiderBaseActivity activity) {
        logger.debug("openPhoneLoginPage");
        if (ConnectivityUtils.isConnected(activity)) {
            launchPhoneLogin(activity);
        } else {
            DialogUtils.showConnectionErrorDialogWithAction(activity, null);
        }
    }

    /**
     * The loading listener is turned on only for SAML, while the URL request is in flight; every
     * outcome of that request and the non-SAML branch set it back to false.
     */
    public static void openSsoLogin(final ViaRiderBaseActivity activity, @NonNull final Integration integration, @NonNull final String integrationName, final Map<String, String> customProperties,
                                    final boolean useWebLoginActivity, @NonNull final LoadingListener loadingListener) {
        logger.debug("openSSOLogin");

        // SAML integrations have no usable login URL until the server returns one, so it is
        // fetched here; other integration types use the URL already held by the Integration.
        if ("SAML".equals(integration.getWebIntegrationType())) {
            loadingListener.setLoading(true);
            sendSsoLoginUrlRequest(activity, integrationName, new SsoLoginListener() {
                @Override
                public void onSsoLoginUrlLoaded(@NonNull final GetSSOLoginUrlResponse ssoLoginUrlResponse) {
                    loadingListener.setLoading(false);
                    final String loginUrl = ssoLoginUrlResponse.getUrl();
                    // The fetched URL is written into the shared Integration object, so later
                    // reads of getLoginUrl on that instance see this value. An empty or null URL
                    // is treated like a request error.
                    if (!TextUtils.isEmpty(loginUrl)) {
                        integration.setLoginUrl(loginUrl);
                        openWebLogin(activity, integration, integrationName, customProperties, useWebLoginActivity);
                    } else { // empty loginUrl
                        handleLoginError(activity, loadingListener);
                    }
                }

                @Override
                public void onError(final APIError error) {
                    handleLoginError(activity, loadingListener);
                }
            });
        } else {
            loadingListener.setLoading(false);
            openWebLogin(activity, integration, integrationName, customProperties, useWebLoginActivity);
        }
    }

    /**
     * Shows the progress view, then either takes the debug shortcut or sends a real SMS request
     * whose result arrives in onVerificationResponse or onVerificationError. The extras Bundle is
     * filled in here and later forwarded whole to the verification-code screen.
     */
    public static void requestSmsVerification(final LoginPhoneActivity activity, final Bundle extra, final AppSettings appSettings, final View progress, final String phoneNumber, @NonNull final Country country, final ResponseCallback callback) {
        setProgressVisible(progress, true);
        // Stored before the branch, so both the debug shortcut and the real request hand the code
        // screen the same phone details.
        extra.putSerializable("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", buildPhoneDetails(country, phoneNumber));
        // With the debug menu on, no SMS is requested: the code screen opens at once and the
        // callback is given true in place of a VerificationResponse.
        if (appSettings.isDebugMenuEnabled()) {
            logger.debug("SMSVerification: fake verification mechanism");
            openEnterVerificationCode(activity, extra, false);
            setProgressVisible(progress, false);
            callback.onResponse(true);
        } else {
            // Plain string concatenation of the country phone code and the typed number with no
            // separator; with code 44 and number 7700900123 the value sent is 447700900123.
            final String callingCode = country.getPhoneCode() + phoneNumber;
            LoginProvider.obtain(activity)
                    .requestVerification(callingCode, country.getPhoneCode(), VerificationType.SMS, response ->
                            onVerificationResponse(activity, progress, callback, extra, response), error ->
                            onVerificationError(progress, callback, activity, country, phoneNumber, error));
        }
    }

    /**
     * Package-visible wrapper so other code in this package uses the same null-tolerant visibility
     * toggle.
     */
    static void setProgressVisible(View progress, boolean visible) {
        setViewVisible(progress, visible);
    }

    /**
     * Click handler for the server-error dialog, which only needs to close.
     */
    private static void ignoreDialogClick(DialogInterface it, int v) {
        // Nothing to do on click
    }

    /**
     * Null-safe forwarding, so callers of showVerificationCodeError may pass no click listener.
     */
    private static void dispatchDialogClick(DialogInterface.OnClickListener onClickListener, DialogInterface dialog, int which) {
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
    }

    /**
     * Brings the keyboard back after an error dialog so the rider can correct the phone number.
     */
    private static void refocusPhoneField(LoginPhoneActivity activity, DialogInterface dialog, int which) {
        KeyboardUtils.showKeyboard(activity);
    }

    /**
     * Exact, case-sensitive match against "otp"; a null anywhere in the chain throws, which
     * onVerificationResponse absorbs through its resolveOrElse fallback of false.
     */
    private static Boolean isOtpSignUp() {
        return LocalRiderConfigurationRepositoryEntrypoint.get()
                .getSignUpConfigurations()
                .getSignUpType()
                .equals("otp");
    }

    /**
     * Used after the detailed phone-verification error dialog; does the same as refocusPhoneField.
     */
    private static void refocusPhoneFieldAfterCodeError(LoginPhoneActivity activity, DialogInterface dialog, int which) {
        KeyboardUtils.showKeyboard(activity);
    }

    /**
     * Used after the generic error dialog in onVerificationError; does the same as
     * refocusPhoneField.
     */
    private static void refocusPhoneFieldAfterError(LoginPhoneActivity activity, DialogInterface dialog, int which) {
        KeyboardUtils.showKeyboard(activity);
    }

    /**
     * Snapshot of the rider configuration split into the Google integration, one other integration
     * and its map key. Fields stay null until applyConfiguration runs, and the boolean getters
     * read the configuration through ObjectUtils with a fallback.
     */
    public static class LoginConfig {
        /**
         * Set only from the "IDM_GOOGLE" entry of the integrations map.
         */
        private Integration googleIntegration;
        /**
         * The non-Google integration that drives SSO login; paired with integrationName, its key
         * in the map.
         */
        private Integration integration;
        private String integrationName;
        /**
         * May stay null when the repository has no configuration; the fetch helpers then throw,
         * and the public getters rely on their ObjectUtils fallbacks.
         */
        private GetRiderConfigurationResponse riderConfiguration;

        /**
         * Dereferences googleIntegration directly, so it is only called through resolveOrNull in
         * getLoginErrorMessage.
         */
        private String resolveLoginErrorMessage() {
            return googleIntegration.getLoginErrorMessage();
        }

        private Boolean fetchAutomaticCustomLogin() {
            return riderConfiguration.getLoginConfigurations().isAutomaticCustomLogin();
        }

        private Boolean fetchViaSignUpDisabled() {
            return riderConfiguration.getLoginConfigurations().isDisableViaSignUp();
        }

        private Boolean fetchViaLoginDisabled() {
            return riderConfiguration.getLoginConfigurations().isDisableViaLogin();
        }

        public Integration getGoogleIntegration() {
            return googleIntegration;
        }

        public GetRiderConfigurationResponse getRiderConfiguration() {
            return riderConfiguration;
        }

        /**
         * Returns the Google integration's login error message, or null from resolveOrNull when
         * that cannot be resolved.
         */
        public String getLoginErrorMessage() {
            return ObjectUtils.resolveOrNull(this::resolveLoginErrorMessage);
        }

        public Integration getIntegration() {
            return integration;
        }

        public String getIntegrationName() {
            return integrationName;
        }

        /**
         * Reads the configuration from the local repository, since passing null to
         * applyConfiguration selects that source.
         */
        public LoginConfig loadConfiguration() {
            return applyConfiguration(null);
        }

        /**
         * Package-visible so a given configuration response can be applied directly; returns this
         * for chaining after new LoginConfig().
         */
        LoginConfig applyConfiguration(final GetRiderConfigurationResponse riderConfiguration) {
            // A non-null argument takes precedence over the stored repository configuration.
            final GetRiderConfigurationResponse riderConfigurationResponse = riderConfiguration != null ? riderConfiguration
                    : LocalRiderConfigurationRepositoryEntrypoint.get().getRiderConfiguration();
            this.riderConfiguration = riderConfigurationResponse;
            if (riderConfigurationResponse != null) {
                final Map<String, Integration> integrations = riderConfigurationResponse.getIntegrations();
                // A null or empty integrations map leaves all three integration fields unchanged.
                if ((integrations != null) && (integrations.size() > 0)) {
                    for (Map.Entry<String, Integration> integrationEntry : integrations.entrySet()) {
                        // The key check compares against a fixed string; every other key is taken
                        // as the custom integration.
                        if (integrationEntry.getKey().equals("IDM_GOOGLE")) {
                            googleIntegration = integrations.get(integrationEntry.getKey());
                        } else {
                            // With several non-Google entries each one overwrites the previous, so
                            // the entry the map iterates last is kept.
                            integrationName = integrationEntry.getKey();
                            integration = integrations.get(integrationName);
                        }
                    }
                }
            }

            return this;
        }

        /**
         * Delegates to resolveOrElse with false as the fallback, so a missing configuration does
         * not select custom login.
         */
        public boolean shouldUseCustomLogin() {
            return ObjectUtils.resolveOrElse(this::fetchAutomaticCustomLogin, false);
        }

        public boolean isSignUpDisabled() {
            return ObjectUtils.resolveOrElse(this::fetchViaSignUpDisabled, false);
        }

        /**
         * Inverts the disable flag; with the fallback of false for the flag, Via login counts as
         * enabled when the flag cannot be read.
         */
        public boolean isViaLoginEnabled() {
            return !ObjectUtils.resolveOrElse(this::fetchViaLoginDisabled, false);
        }

        /**
         * True only when the map held an "IDM_GOOGLE" entry during applyConfiguration.
         */
        public boolean hasGoogleIntegration() {
            return googleIntegration != null;
        }

        public boolean hasIntegration() {
            return integration != null;
        }
    }

    ///////
    // Login flows
    ///////

    public static void openWebLogin(final ViaRiderBaseActivity activity, @NonNull final Integration integration, @NonNull final String integrationName, final Map<String, String> customProperties,
                                    final boolean useWebLoginActivity) {
        // Re-checks connectivity because it is also public and callable without openSsoLogin;
        // offline it shows the plain connection-error dialog and logs no analytics event.
        if (ConnectivityUtils.isConnected(activity)) {
            logWebpageLinkClick(integrationName, customProperties);
            // With a response code integration, drop the 'response_mode=form_post' part of the url
            String loginUrl;
            // Response-code integrations get the literal "response_mode=form_post" substring
            // removed; the rest of the URL is kept as is.
            if (integration.isResponseCode()) {
                loginUrl = integration.getLoginUrl().replace("response_mode=form_post", "");
            } else {
                loginUrl = integration.getLoginUrl();
            }

            // The WebLoginActivity path also receives redirect URL and response-mode extras; the
            // Custom Tab path only gets the URL with a prompt parameter added.
            if (useWebLoginActivity) {
                openWebLoginActivity(activity, integration, integrationName, loginUrl);
            } else {
                openCustomTab(activity, loginUrl);
            }

        } else {
            // Differs from the other paths, which use the variant with an action.
            DialogUtils.showConnectionErrorDialog(activity);
        }
    }

    ///////
    // Helpers
    ///////

    private static void openLoginActivity(final ViaRiderBaseActivity activity, @NonNull final LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint loginScreenEntryPoint, @NonNull final LoginConfig loginConfig) {
        // Passes the LoginConfig flags so LoginActivity can decide which login and sign-up options
        // to offer.
        Intent intent = LoginActivity.createIntent(activity, loginScreenEntryPoint, loginConfig.isViaLoginEnabled(), loginConfig.hasIntegration(), loginConfig.hasGoogleIntegration(),
                loginConfig.isSignUpDisabled());
        // Carries a pending proposal deeplink over to the login screen so it can be handled after
        // login.
        if (activity.getIntent() != null && activity.getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra", (ProposalDeeplink) activity.getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }

        activity.startActivityDefault(intent);
    }

    /**
     * Logs the same debug tag as openLoginPage and checks connectivity again even when reached
     * through openPhoneLoginPage.
     */
    private static void launchPhoneLogin(ViaRiderBaseActivity activity) {
        logger.debug("openLoginPage");
        if (ConnectivityUtils.isConnected(activity)) {
            Intent startActivityIntent = LoginPhoneActivity.createIntent(activity);
            activity.startActivityDefault(startActivityIntent);
        } else {
            DialogUtils.showConnectionErrorDialogWithAction(activity, null);
        }
    }

    /**
     * Single entry point for SSO URL failures; clears the loading state before showing the error.
     */
    static void handleLoginError(final ViaRiderBaseActivity activity, @NonNull final LoadingListener loadingListener) {
        finishWithServerError(activity, loadingListener);
    }

    /**
     * Loading is cleared before the dialog appears, so the dialog does not sit on top of an active
     * loading indicator.
     */
    private static void finishWithServerError(final ViaRiderBaseActivity activity, @NonNull final LoadingListener loadingListener) {
        loadingListener.setLoading(false);
        showServerError(activity);
    }

    /**
     * Shows the generic server-error text; the button only closes the dialog.
     */
    private static void showServerError(final ViaRiderBaseActivity activity) {
        DialogUtils.showMessageDialogWithAction(activity, activity.getString(via.rider.infra.R.string.error_server), (dialog, which) -> ignoreDialogClick(dialog, which));
    }

    /**
     * Opens the login URL in a Chrome Custom Tab showing the page title, with the toolbar tinted
     * with the app's toolbar color.
     */
    private static void openCustomTab(final ViaRiderBaseActivity activity, final String loginUrl) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        customTabsIntentBuilder.setShowTitle(true);
        customTabsIntentBuilder.setToolbarColor(activity.getColor(R.color.colorToolbarBackground));
        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        // Append the ("prompt=login") key value to the login url
        Uri loginUri = Uri.parse(loginUrl).buildUpon()
                .appendQueryParameter("prompt", "login")
                .build();
        // prompt=login is appended with Uri.Builder, which encodes it and adds the right separator
        // whether or not the URL already has a query.
        customTabsIntent.launchUrl(activity, loginUri);
    }

    /**
     * All extras from the SMS step, including the phone details, are copied first, then the flow
     * markers are added.
     */
    private static void openEnterVerificationCode(LoginPhoneActivity activity, Bundle extra, boolean isRequestByRider) {
        final Intent intent = new Intent(activity, EnterVerificationCodeActivity.class);
        intent.putExtras(extra);
        // Both call sites pass false, so the code screen is told the request came from this login
        // flow and not from the rider asking again.
        intent.putExtra("triggered_by_rider", isRequestByRider);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.PHONE_NUMBER_SCREEN);

        // The result comes back to the LoginPhoneActivity's onActivityResult under request code
        // 376.
        activity.startActivityForResultDefault(intent, 376);
    }

    /**
     * Shows the phone-verification error dialog with a support message, wiring its progress
     * callback to the keyboard and the given progress view.
     */
    private static void showVerificationCodeError(LoginPhoneActivity activity, APIError apiError, View progress, String callingCode, DialogInterface.OnClickListener onClickListener) {
        // The message text is filled with the calling code, the app version name and code, and the
        // current city id.
        final String message = activity.getString(R.string.verify_phone_enter_verification_code,
                callingCode, DeviceInfo.getAppVersionName(activity), DeviceInfo.getAppVersionCode(activity), activity.getCityId());
        // The error is cast to PhoneVerificationGeneralError, so only errors of that type may be
        // passed in.
        DialogUtils.showPhoneVerificationErrorDialog(
                activity,
                message,
                (PhoneVerificationGeneralError) apiError,
                new ProgressCallback() {
                    @Override
                    public void onStart() {
                        KeyboardUtils.hideKeyboard(activity);
                        setProgressVisible(progress, true);
                    }

                    @Override
                    public void onFinish() {
                        setProgressVisible(progress, false);
                    }
                },
                (dialog, which) -> dispatchDialogClick(onClickListener, dialog, which)
        );
    }

    /**
     * Sends the SSO URL request for the current city and client; both results go through helpers
     * that tolerate a null listener.
     */
    private static void sendSsoLoginUrlRequest(final ViaRiderBaseActivity activity, final String integrationName, final SsoLoginListener ssoLoginListener) {
        new GetSsoLoginUrlRequest(activity.getCityId(), activity.getClientInfo(), integrationName, ssoLoginUrlResponse -> onSsoUrlReceived(ssoLoginListener, ssoLoginUrlResponse), error -> onSsoUrlError(ssoLoginListener, error)).send();
    }

    /**
     * Does nothing without a listener, so a response then has no effect.
     */
    private static void onSsoUrlReceived(SsoLoginListener ssoLoginListener, GetSSOLoginUrlResponse ssoLoginUrlResponse) {
        if (ssoLoginListener != null) {
            ssoLoginListener.onSsoLoginUrlLoaded(ssoLoginUrlResponse);
        }
    }

    private static void onSsoUrlError(SsoLoginListener ssoLoginListener, APIError error) {
        if (ssoLoginListener != null) {
            ssoLoginListener.onError(error);
        }
    }

    /**
     * Opens the login URL inside the app's own WebLoginActivity, passing everything it needs to
     * detect the redirect and finish login.
     */
    private static void openWebLoginActivity(final ViaRiderBaseActivity activity, @NonNull final Integration integration, @NonNull final String integrationName, @NonNull final String loginUrl) {
        logger.debug("WebLogin: login with IDM click");

        Intent webLoginActivityIntent = new Intent(activity, WebLoginActivity.class);
        // Same deeplink carry-over as openLoginActivity, so a pending proposal survives the web
        // login.
        if (activity.getIntent() != null && activity.getIntent().hasExtra("proposal_deeplink_extra")) {
            webLoginActivityIntent.putExtra("proposal_deeplink_extra", (ProposalDeeplink) activity.getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        webLoginActivityIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", activity.getString(R.string.log_in_title));
        webLoginActivityIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", loginUrl);
        // The redirect URL and response mode let the web view spot the end of login and know how
        // the result is returned.
        webLoginActivityIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL", integration.getRedirectUrl());
        webLoginActivityIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_RESPONSE_MODE", integration.isResponseCode());
        webLoginActivityIntent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME", integrationName);
        webLoginActivityIntent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_TYPE", integration.getWebIntegrationType());
        activity.startActivityAnimated(webLoginActivityIntent, true);
    }

    /**
     * Builds phone details from the country ISO code, the number in E.164 form and the bare
     * country phone code.
     */
    public static PhoneDetails buildPhoneDetails(Country country, String phoneNumber) {
        // The national number is prefixed with the phone code before conversion, so the typed
        // number must not already contain the country code.
        return new PhoneDetails(country.getIso(), PhoneUtils.toE164Format(country.getPhoneCode() + phoneNumber), country.getPhoneCode());
    }

    /**
     * Shortcut for callers that only need the repository-based LoginConfig.
     */
    public static LoginConfig createLoginConfig() {
        return new LoginConfig().loadConfiguration();
    }

    /**
     * A null view is ignored, so screens without a progress indicator may pass null.
     */
    private static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE is used instead of INVISIBLE, so the hidden view also gives up its layout
                // space.
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records which third-party login was opened, along with any extra properties from the caller.
     */
    private static void logWebpageLinkClick(@NonNull final String integrationName, final Map<String, String> customProperties) {
        final Map<String, String> eventProperties = new ArrayMap<>();
        eventProperties.put("3rd_party_name", integrationName);
        // Custom properties are added after the name, so a custom "3rd_party_name" key replaces
        // the integration name.
        if (customProperties != null) {
            eventProperties.putAll(customProperties);
        }
        // Sent as an mParticle Transaction event named login_button_webpage_link.
        AnalyticsLogger.logCustomProperty("login_button_webpage_link", MParticle.EventType.Transaction, eventProperties);
    }

    /**
     * Handles the SMS request result; the steps below run only when the response has an error
     * message or reports success.
     */
    private static void onVerificationResponse(LoginPhoneActivity activity, View progress, ResponseCallback callback, Bundle extra, VerificationResponse response) {
        logger.debug("SMSVerification: response received");
        // A server error message takes precedence over the success flag: the rider sees it, the
        // keyboard returns on dismiss, and the callback receives an APIError built from the same
        // text.
        if (response.getErrorMessage() != null) {
            activity.showErrorDialog(new APIError(response.getErrorMessage()), (dialog, which) -> refocusPhoneField(activity, dialog, which));
            setProgressVisible(progress, false);
            callback.onError(new APIError(response.getErrorMessage()));
        } else if (response.isSuccess()) {
            // Falls back to the email and password label when the sign-up configuration cannot be
            // read.
            final Boolean isOtpSignUp = ObjectUtils.resolveOrElse(() -> isOtpSignUp(), false);
            final String typeofFlow = isOtpSignUp ? "otp" : "email_password";
            final RequestSmsVerificationCodeAnalyticsLog selectCountryScreenImpressionAnalyticsLog = new RequestSmsVerificationCodeAnalyticsLog(false, VerificationType.SMS, PhoneVerificationFlow.PHONE_NUMBER_SCREEN, typeofFlow);
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(selectCountryScreenImpressionAnalyticsLog);
            // Progress is hidden and the caller notified before the code screen is started.
            setProgressVisible(progress, false);
            callback.onResponse(response);
            openEnterVerificationCode(activity, extra, false);
        }
    }

    /**
     * The progress view is hidden and the caller notified before any dialog is decided on.
     */
    private static void onVerificationError(View progress, ResponseCallback callback, LoginPhoneActivity activity, Country country, String phoneNumber, APIError it) {
        logger.debug("SMSVerification: error received");
        setProgressVisible(progress, false);
        callback.onError(it);
        // handleErrorWithUpdate signals errors it leaves unhandled by throwing; the catch blocks
        // pick the dialog from what it throws.
        try {
            activity.handleErrorWithUpdate(it, AccessFromScreenEnum.Login);
        } catch (PhoneVerificationGeneralError phoneVerificationGeneralError) {
            final String callingCode = country.getPhoneCode() + phoneNumber;
            showVerificationCodeError(activity, it, progress, callingCode,
                    (dialog, which) -> refocusPhoneFieldAfterCodeError(activity, dialog, which));
        } catch (Throwable t) {
            activity.showErrorDialog(it, (dialog, which) -> refocusPhoneFieldAfterError(activity, dialog, which));
        }
    }

    /**
     * Lets the caller show or hide its own loading UI during the SSO URL request.
     */
    public interface LoadingListener {
        void setLoading(boolean isLoading);
    }
}

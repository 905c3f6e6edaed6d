package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.CountrySearchActivity;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.ForgotPasswordActivity;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginPhoneActivity;
import via.rider.activities.MapActivityKt;
import via.rider.activities.SignUpActivity;
import via.rider.activities.WebLoginActivity;
import via.rider.activities.WebVerificationActivity;
import via.rider.features.signup.AddPaymentMethodOnSignupActivityKt;
import via.rider.features.splash.SplashActivity;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.GoogleSignInDevice;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;
import via.rider.util.login.LoginFlow;

/**
 * Sign-in from the app's start with the server stand-in answering: a new rider's splash
 * (the get-started screen), the get-started button opening the login the configuration names, the
 * phone number and SMS code login, and the e-mail and password login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(30);

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSignUpType() {
        StandInServer.call("POST", "/stand-in/operator", "{\"signup_type\":\"phone\",\"minimum_version_required\":\"1.0\",\"integrations\":{}}");
        StandInServer.acceptPayments(false);
    }

    /** What the operator sets for the app (see the stand-in's /stand-in/operator). */
    private static void operator(String settings) {
        StandInServer.call("POST", "/stand-in/operator", settings);
    }

    private static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * A new rider (no stored credentials) starts the app and sees get-started. The rider doesn't
     * share the location (with it, the app asks Play services, which the host lacks, for it).
     */
    private Activity startAsNewRider() {
        Activity splash = AppLauncher.start();
        Screen.answerPermissionPrompt(splash, false);
        String getStarted = app.getString(R.string.get_started);
        assertTrue("the get-started screen shows", Screen.waitFor(() -> Screen.shows(window(splash), getStarted), WAIT));
        return splash;
    }

    private Activity openLogin(Activity splash, Class<? extends Activity> expected) {
        Screen.tap(window(splash), app.getString(R.string.get_started));
        Intent next = nextScreen(splash);
        assertNotNull("get started opens the login", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** The next screen the activity opens (the system's permission prompt is no screen of the app). */
    private static Intent nextScreen(Activity from) {
        Intent next = AppLauncher.nextStarted(from, WAIT);
        while (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = AppLauncher.nextStarted(from, WAIT);
        }
        return next;
    }

    /** The splash that a login restarts goes on to the home screen. */
    private static void assertReachesHome(Activity from) {
        Intent next = nextScreen(from);
        assertNotNull("the login restarts the app", next);
        assertNotNull("the login restarts the app: " + next, next.getComponent());
        if (SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity splash = AppLauncher.open(next);
            next = nextScreen(splash);
            assertNotNull("the splash goes on", next);
        }
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
    }

    // Start; a new rider's splash loads the startup data and shows the get-started screen.
    @Test
    public void newRiderSplashLoadsStartupDataAndShowsGetStarted() {
        int before = StandInServer.requests().size();
        startAsNewRider();
        // The screen shows at once; the startup data loads behind it.
        for (String request : new String[] {"POST /ops/rider/city/get", "POST /account/rider/configuration",
                "POST /ops/rider/feature_toggles/get", "POST /flexity-reader/v2/rider/settings"}) {
            assertTrue(request + " reached the server", Screen.waitFor(() -> StandInServer.served(request, 200, before), WAIT));
        }
    }

    // The get-started button opens the login that the configuration names (e-mail here).
    @Test
    public void getStartedOpensEmailLogin() {
        openLogin(startAsNewRider(), LoginActivity.class);
    }

    @Test
    public void getStartedWithoutConnectionShowsTheConnectionError() {
        Activity splash = startAsNewRider();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screen.tap(window(splash), app.getString(R.string.get_started));
        String noConnection = app.getString(R.string.no_connection_error);
        assertTrue("the connection error shows", Screen.waitFor(() -> Screen.dialogShows(noConnection), WAIT));
    }

    // E-mail and password login reaches the home screen.
    @Test
    public void emailLoginReachesHome() {
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.type(login.findViewById(R.id.emailLoginView), StandInServer.RIDER_EMAIL);
        Screen.type(login.findViewById(R.id.passwordLoginView), StandInServer.RIDER_PASSWORD);
        Screen.tap(login.findViewById(R.id.toolbar_button));
        assertReachesHome(login);
    }

    @Test
    public void emailLoginWithWrongPasswordIsRefusedOnScreen() {
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.type(login.findViewById(R.id.emailLoginView), StandInServer.RIDER_EMAIL);
        Screen.type(login.findViewById(R.id.passwordLoginView), "wrong-password");
        Screen.tap(login.findViewById(R.id.toolbar_button));
        assertTrue("the refusal shows", Screen.waitFor(() -> Screen.dialogShows("Wrong e-mail or password"), WAIT));
    }

    // With OTP sign-up, get started opens the phone login; the SMS code signs the rider in.
    @Test
    public void phoneLoginWithSmsCodeReachesHome() {
        operator("{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Activity code = enterPhone(phone, "5205550100");
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), StandInServer.sms(StandInServer.RIDER_PHONE).replaceAll("\\D", ""));
        assertReachesHome(code);
    }

    // The country picker sets the number's country code; the code goes to that number, and
    // the account that the rider signs up with it keeps the number's country.
    @Test
    public void phoneLoginWithPickedCountrySendsTheCodeThere() {
        operator("{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        pickUnitedKingdom(phone);
        Activity code = enterPhone(phone, "7700900123");
        assertNotNull("the code went to the UK number", StandInServer.sms("+447700900123"));
        signUpAndReachHome(signUpDetails(code, "+447700900123"), "alex.reid@example.com");
        JsonNode details = signedInAccount().path("rider_profile").path("contact").path("phone_details");
        assertEquals("GB +44", details.path("country_iso_code").asText() + " " + details.path("country_code").asText());
    }

    /** The rider taps the screen's country code (+1) and picks the United Kingdom in the country picker. */
    static void pickUnitedKingdom(Activity screen) {
        Screen.tap(window(screen), "+1");
        Intent search = nextScreen(screen);
        assertNotNull("the country picker opens", search);
        assertEquals(CountrySearchActivity.class.getName(), search.getComponent().getClassName());
        Activity countries = AppLauncher.open(search);
        Screen.type(countries.findViewById(R.id.countries_search_et), "United K");
        Screen.tap(window(countries), "United Kingdom");
        assertTrue("the picker closes with the country", Screen.waitFor(countries::isFinishing, WAIT));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
    }

    @Test
    public void phoneLoginWithWrongCodeIsRefusedOnScreen() {
        operator("{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Activity code = enterPhone(phone, "5205550100");
        String sent = StandInServer.sms(StandInServer.RIDER_PHONE).replaceAll("\\D", "");
        String wrong = sent.startsWith("0") ? "1" + sent.substring(1) : "0" + sent.substring(1);
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), wrong);
        assertTrue("the refusal shows", Screen.waitFor(
                () -> Screen.dialogShows("The code is wrong. Please check the text message and try again."), WAIT));
    }

    @Test
    public void phoneLoginWithNumberRefusedByTheServerShowsWhy() {
        operator("{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Screen.type(phone.findViewById(R.id.phoneNumberInputFieldView), "4471");
        Screen.tap(phone.findViewById(R.id.toolbar_button));
        assertTrue("the server's refusal shows", Screen.waitFor(() -> Screen.dialogShows("The phone number +14471 is not valid"), WAIT));
    }

    // A new phone number's code leads to the sign-up details; the account is created and the rider reaches home.
    @Test
    public void newPhoneNumberSignsUpAndReachesHome() {
        operator("{\"signup_type\":\"otp\"}");
        Activity signUp = signUpDetailsForNewNumber("5205550177");
        int before = StandInServer.requests().size();
        signUpAndReachHome(signUp, "dana.reyes@example.com");
        assertTrue(StandInServer.served("POST /account/rider/create", 200, before));
    }

    /** The rider fills in the sign-up details and taps Next; the account is created and home opens. */
    private static void signUpAndReachHome(Activity signUp, String email) {
        Screen.type(signUp.findViewById(R.id.etFirstName), "Dana");
        Screen.type(signUp.findViewById(R.id.etLastName), "Reyes");
        Screen.type(signUp.findViewById(R.id.etEmail), email);
        Screen.tap(signUp.findViewById(R.id.tvNext));
        assertReachesHome(signUp);
    }

    /** The signed-in rider's account, as the stand-in gives it. */
    private static JsonNode signedInAccount() {
        via.rider.frontend.entity.auth.WhoAmI who = via.rider.repository.repository.RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
        String whosAsking = "{\"whos_asking\":{\"id\":" + who.getId() + ",\"auth_token\":\"" + who.getAuthToken() + "\"}}";
        return StandInServer.call("POST", "/account/rider/get", whosAsking).path("rider_account");
    }

    @Test
    public void signUpWithoutNameIsRefusedOnScreen() {
        operator("{\"signup_type\":\"otp\"}");
        Activity signUp = signUpDetailsForNewNumber("5205550178");
        Screen.type(signUp.findViewById(R.id.etEmail), "no.name@example.com");
        Screen.tap(signUp.findViewById(R.id.tvNext));
        assertTrue("the refusal shows", Screen.waitFor(() -> Screen.dialogShows("Please enter your first and last name"), WAIT));
    }

    // Where the operator asks a new rider for a payment method (the server's check of the
    // new account names the billing type), the e-mail sign-up goes on from the phone's code to the
    // payment method step; its methods come from the server. The card that the provider accepts
    // (as this test sets) goes with the new account, the rider reaches home and the server keeps the card.
    @Test
    public void signUpAddsThePaymentMethodAndReachesHome() {
        StandInServer.acceptPayments(true);
        Activity payment = paymentStepOfNewRider("5205550181");
        int before = StandInServer.requests().size();
        Screen.tap(payment.findViewById(R.id.btnSave));
        assertReachesHome(payment);
        assertTrue(StandInServer.served("POST /braintree/v1/payment_methods/credit_cards", 200, before));
        assertTrue(StandInServer.served("POST /account/rider/create", 200, before));
        assertEquals("1111", signedInAccount()
                .path("payment_methods_details").path(0).path("credit_card_details").path("last_four_digits").asText());
    }

    // A card number that the provider refuses (its check digit is wrong): the provider's reason shows, and no account is created.
    @Test
    public void signUpPaymentRefusedByTheProviderShowsTheError() {
        StandInServer.acceptPayments(true);
        Activity payment = paymentStepOfNewRider("5205550182");
        Screen.type(payment.findViewById(R.id.custom_card_number_tv), "4111111111111112");
        int before = StandInServer.requests().size();
        Screen.tap(payment.findViewById(R.id.btnSave));
        assertTrue("the provider's answer shows", Screen.waitFor(() -> Screen.dialogShows("Credit card number is invalid"), WAIT));
        assertTrue(!StandInServer.served("POST /account/rider/create", 200, before));
    }

    /** A new rider signs up with e-mail and phone; after the phone's code, the payment step shows the server's card method, filled in. */
    private Activity paymentStepOfNewRider(String number) {
        operator("{\"billing_type\":\"REQUIRED\"}");
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.tap(login.findViewById(R.id.dont_have_account_link));
        Intent next = nextScreen(login);
        assertNotNull("sign-up opens", next);
        Activity signUp = AppLauncher.open(next);
        Screen.type(signUp.findViewById(R.id.etFirstName), "Sam");
        Screen.type(signUp.findViewById(R.id.etLastName), "Ortiz");
        Screen.type(signUp.findViewById(R.id.etEmail), "sam." + number + "@example.com");
        Screen.type(signUp.findViewById(R.id.etPassword), "secret34");
        return paymentStepAfterThePhonesCode(signUp, number);
    }

    /** The rider types the phone number on the sign-up details and taps Next; after the phone's code, the payment step shows the server's card method, filled in. */
    private Activity paymentStepAfterThePhonesCode(Activity signUp, String number) {
        Screen.type(signUp.findViewById(R.id.etPhone), number);
        Screen.tap(signUp.findViewById(R.id.tvNext));
        Intent next = nextScreen(signUp);
        assertNotNull("the code screen opens", next);
        assertEquals(EnterVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity code = AppLauncher.open(next);
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), StandInServer.sms("+1" + number).replaceAll("\\D", ""));
        return filledPaymentStep(nextScreen(code));
    }

    /** The payment step opens and shows the server's card method; the rider fills it in. */
    private Activity filledPaymentStep(Intent next) {
        assertNotNull("the payment method step opens", next);
        assertEquals(AddPaymentMethodOnSignupActivityKt.class.getName(), next.getComponent().getClassName());
        Activity payment = AppLauncher.open(next);
        assertTrue("the server's card method shows", Screen.waitFor(() -> Screen.shows(window(payment), "Credit card")
                && payment.findViewById(R.id.custom_card_number_tv) != null && payment.findViewById(R.id.custom_card_number_tv).isShown(), WAIT));
        Screen.type(payment.findViewById(R.id.custom_card_number_tv), "4111111111111111");
        Screen.type(payment.findViewById(R.id.custom_exp_date_tv), "12/30");
        Screen.type(payment.findViewById(R.id.custom_security_tv), "123");
        if (payment.findViewById(R.id.custom_zip_tv).isShown()) {
            Screen.type(payment.findViewById(R.id.custom_zip_tv), "85138");
        }
        return payment;
    }

    /** A new number: get started, the phone login, the SMS code; the sign-up details open. */
    private Activity signUpDetailsForNewNumber(String number) {
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        return signUpDetails(enterPhone(phone, number), "+1" + number);
    }

    /** The rider types the SMS code that the new number got; the sign-up details open. */
    private static Activity signUpDetails(Activity code, String phone) {
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), StandInServer.sms(phone).replaceAll("\\D", ""));
        Intent next = nextScreen(code);
        assertNotNull("the sign-up details open", next);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    // Google sign-in; the server validates the account that the sign-in hands back.
    @Test
    public void googleSignInOfKnownRiderReachesHome() {
        Activity login = googleSignIn(StandInServer.RIDER_EMAIL, "Riley", "Rider");
        assertReachesHome(login);
    }

    @Test
    public void googleSignInOfNewRiderGoesOnToSignUp() {
        Activity login = googleSignIn("new.rider@example.com", "Noa", "Newman");
        Intent next = nextScreen(login);
        assertNotNull("sign-up opens", next);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        Activity signUp = AppLauncher.open(next);
        assertEquals("new.rider@example.com", ((TextView) signUp.findViewById(R.id.etEmail)).getText().toString());
    }

    // A new rider's Google sign-up with a typed phone: the server's check of the
    // new account asks for the phone's verification and a payment method, so the phone's code and the payment step come first.
    @Test
    public void googleSignUpWithPhoneVerifiesItAndAsksForThePaymentMethod() {
        Activity login = googleSignIn("phone.rider@example.com", "Pat", "Lee");
        operator("{\"billing_type\":\"REQUIRED\"}");
        Activity signUp = AppLauncher.open(nextScreen(login));
        int before = StandInServer.requests().size();
        paymentStepAfterThePhonesCode(signUp, "5205550183");
        assertTrue(!StandInServer.served("POST /account/rider/create", 200, before));
    }

    // A Google sign-up without a phone: the server's check asks for no phone
    // verification but names the billing type, so the payment step comes before the account.
    @Test
    public void googleSignUpWithoutPhoneAddsThePaymentMethodAndReachesHome() {
        StandInServer.acceptPayments(true);
        Activity login = googleSignIn("no.phone@example.com", "Kim", "Park");
        operator("{\"billing_type\":\"REQUIRED\"}");
        Activity signUp = AppLauncher.open(nextScreen(login));
        Screen.tap(signUp.findViewById(R.id.tvNext));
        Activity payment = filledPaymentStep(nextScreen(signUp));
        int before = StandInServer.requests().size();
        Screen.tap(payment.findViewById(R.id.btnSave));
        assertReachesHome(payment);
        assertTrue(StandInServer.served("POST /account/rider/create", 200, before));
    }

    /** The login with a Google integration: the rider taps Google sign-in and picks the account. */
    private Activity googleSignIn(String email, String givenName, String familyName) {
        operator("{\"integrations\":{\"IDM_GOOGLE\":{\"web_client_key\":\"rider-app.example\"}}}");
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        int before = StandInServer.requests().size();
        Screen.tap(login.findViewById(R.id.google_sign_in_button));
        Intent picker = nextScreen(login);
        assertNotNull("Google's sign-in opens", picker);
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, GoogleSignInDevice.accountPicked(email, givenName, familyName));
        assertTrue("the account is validated", Screen.waitFor(
                () -> StandInServer.served("POST /account/rider/external_login/validate", 200, before), WAIT));
        return login;
    }

    // With the operator's SSO integration the login asks the server for its login URL and
    // opens it in the web login screen (the host's WebView loads no page, so the job ends there).
    @Test
    public void ssoLoginOpensTheServersLoginUrl() {
        operator("{\"integrations\":{\"CITY_SSO\":{\"integration_type\":\"SAML\"}},\"automatic_custom_login\":true}");
        Activity splash = startAsNewRider();
        int before = StandInServer.requests().size();
        Screen.tap(window(splash), app.getString(R.string.get_started));
        Intent web = nextScreen(splash);
        assertTrue(StandInServer.served("POST /account/rider/sso_login_url/get", 200, before));
        assertNotNull("the login page opens", web);
        assertEquals(WebLoginActivity.class.getName(), web.getComponent().getClassName());
        Uri page = Uri.parse(web.getStringExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD"));
        assertEquals("/stand-in/sso", page.getPath());
        assertEquals("CITY_SSO", page.getQueryParameter("integration"));
        AppLauncher.open(web);
    }

    // The integration's login sends the rider back through the "auth" link with its token;
    // the web login screen has the server validate it, and the signed-in rider reaches home.
    @Test
    public void ssoRedirectBackSignsTheRiderIn() {
        int before = StandInServer.requests().size();
        Activity login = ssoRedirectBack(ssoToken(StandInServer.RIDER_EMAIL, System.currentTimeMillis() / 1000 + 600));
        assertReachesHome(login);
        assertTrue(StandInServer.served("POST /account/rider/external_login/validate", 200, before));
    }

    // The SSO login: an expired sign-in is refused with the
    // server's announcement, and the rider stays signed out.
    @Test
    public void ssoRedirectBackWithExpiredSignInShowsTheServersAnnouncement() {
        Activity login = ssoRedirectBack(ssoToken(StandInServer.RIDER_EMAIL, System.currentTimeMillis() / 1000 - 600));
        assertTrue("the announcement shows", Screen.waitFor(() -> Screen.dialogShows(
                "Your sign-in has expired. Please log in again."), WAIT));
        assertNull("the rider stays signed out", via.rider.repository.repository.RepositoriesContainer.getInstance().getCredentialsRepository().getCredentialsOrNull());
    }

    /**
     * A new rider's app knows the operator's SSO integration (an earlier start loaded the
     * configuration); the integration's login sends the rider back through the app's "auth" link,
     * which opens the web login screen on the server's return page. Its WebView starts that page,
     * as a device's does.
     */
    private Activity ssoRedirectBack(String token) {
        operator("{\"integrations\":{\"CITY_SSO\":{\"integration_type\":\"SAML\",\"proxy_web_url_redirect\":\""
                + StandInServer.BASE + "/stand-in/sso/return\"}}}");
        startAsNewRider();
        assertTrue("the configuration names the integration", Screen.waitFor(
                () -> new LoginFlow.LoginConfig().loadConfiguration().hasIntegration(), WAIT));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("ridewithvia.mts.maricopamet://auth?token=" + token));
        assertEquals("the manifest takes the link", SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        Activity splash = AppLauncher.start(back);
        Intent web = nextScreen(splash);
        assertNotNull("the web login opens", web);
        assertEquals(WebLoginActivity.class.getName(), web.getComponent().getClassName());
        Activity login = AppLauncher.open(web);
        android.webkit.WebView page = login.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        return login;
    }

    /** The identity token that the integration hands back: its payload names the rider. */
    private static String ssoToken(String email, long expiresAtSeconds) {
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"" + email + "\",\"email\":\"" + email + "\",\"exp\":" + expiresAtSeconds + "}";
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + base64.encodeToString(claims.getBytes()) + ".";
    }

    // The login's "forgot password" asks the server to send the reset, whose message shows.
    @Test
    public void forgottenPasswordSendsResetMail() {
        resetPassword(StandInServer.RIDER_EMAIL);
        assertTrue("the server's message shows", Screen.waitFor(() -> Screen.dialogShows(
                "We sent an e-mail to " + StandInServer.RIDER_EMAIL + " with a link to reset your password."), WAIT));
    }

    @Test
    public void forgottenPasswordOfUnknownEmailIsRefusedOnScreen() {
        resetPassword("nobody@example.com");
        assertTrue("the refusal shows", Screen.waitFor(() -> Screen.dialogShows("No account uses nobody@example.com"), WAIT));
    }

    private void resetPassword(String email) {
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.tap(login.findViewById(R.id.forgot_password_link));
        Intent next = nextScreen(login);
        assertNotNull("forgot password opens", next);
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity forgot = AppLauncher.open(next);
        Screen.type(forgot.findViewById(R.id.email), email);
        Screen.tap(forgot.findViewById(R.id.tvNext));
    }

    // The location prompt of a new rider's splash (startAsNewRider answers it), and the
    // force-update dialog when the flexity settings require a newer app. The splash checks the
    // settings it kept from an earlier start against the server's (a first start only keeps them).
    @Test
    public void requiredAppVersionShowsForceUpdateDialog() {
        operator("{\"minimum_version_required\":\"999.0.0\"}");
        int before = StandInServer.requests().size();
        Activity first = AppLauncher.start();
        Screen.answerPermissionPrompt(first, false);
        assertTrue(Screen.waitFor(() -> StandInServer.served("POST /flexity-reader/v2/rider/settings", 200, before), WAIT));
        first.finish();

        Activity again = AppLauncher.start();
        Screen.answerPermissionPrompt(again, false);
        String title = app.getString(R.string.forceUpdateRequiredUpdateDialogTitle);
        assertTrue("the force-update dialog shows", Screen.waitFor(() -> Screen.dialogShows(title), WAIT));
    }

    // With the device's notifications off, the home screen asks for the notification
    // permission; the rider allows it.
    @Test
    public void homeAsksForTheNotificationPermission() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppLauncher.openSignedInHome();
        ShadowActivity.PermissionsRequest prompt = shadowOf(home).getLastRequestedPermission();
        assertNotNull("a permission prompt shows", prompt);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(prompt.requestedPermissions));
        Screen.answerPermissionPrompt(home, true);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void homeWithNotificationsOnAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppLauncher.openSignedInHome();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    // Where the server asks a new number for web verification, the code leads to its page.
    @Test
    public void newPhoneNumberGoesOnToWebVerification() {
        operator("{\"signup_type\":\"otp\",\"web_verification_stage\":\"identity\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Activity code = enterPhone(phone, "5205550179");
        int before = StandInServer.requests().size();
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), StandInServer.sms("+15205550179").replaceAll("\\D", ""));
        Intent next = nextScreen(code);
        assertTrue(StandInServer.served("POST /account/rider/webview/details", 200, before));
        assertNotNull("the web verification opens", next);
        assertEquals(WebVerificationActivity.class.getName(), next.getComponent().getClassName());
        AppLauncher.open(next);
    }

    /** Types the phone number, taps next; the server sends the code and the code screen opens. */
    private static Activity enterPhone(Activity phone, String number) {
        Screen.type(phone.findViewById(R.id.phoneNumberInputFieldView), number);
        Screen.tap(phone.findViewById(R.id.toolbar_button));
        Intent next = nextScreen(phone);
        assertNotNull("the code screen opens", next);
        assertEquals(EnterVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }
}

package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginPhoneActivity;
import via.rider.activities.MapActivityKt;
import via.rider.features.splash.SplashActivity;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;

/**
 * Jobs 1-3 and 6 from the app's start with the server stand-in answering: a new rider's splash
 * (the get-started screen), the get-started button opening the login the configuration names, the
 * phone number and SMS code login, and the e-mail and password login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(30);

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSignUpType() {
        StandInServer.call("POST", "/stand-in/signup-type", "{\"signup_type\":\"phone\"}");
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

    // Job 1: start; a new rider's splash loads the startup data and shows the get-started screen.
    @Test
    public void newRiderSplashLoadsStartupDataAndShowsGetStarted() {
        int before = StandInServer.requests().size();
        startAsNewRider();
        for (String request : new String[] {"POST /ops/rider/city/get", "POST /account/rider/configuration",
                "POST /ops/rider/feature_toggles/get"}) {
            assertTrue(request + " reached the server", StandInServer.served(request, 200, before));
        }
    }

    // Job 2: the get-started button opens the login that the configuration names (e-mail here).
    @Test
    public void getStartedOpensEmailLogin() {
        openLogin(startAsNewRider(), LoginActivity.class);
    }

    // Job 6: e-mail and password login reaches the home screen.
    @Test
    public void emailLoginReachesHome() {
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.type(login.findViewById(R.id.emailLoginView), StandInServer.RIDER_EMAIL);
        Screen.type(login.findViewById(R.id.passwordLoginView), StandInServer.RIDER_PASSWORD);
        login.findViewById(R.id.toolbar_button).performClick();
        assertReachesHome(login);
    }

    @Test
    public void emailLoginWithWrongPasswordIsRefusedOnScreen() {
        Activity login = openLogin(startAsNewRider(), LoginActivity.class);
        Screen.type(login.findViewById(R.id.emailLoginView), StandInServer.RIDER_EMAIL);
        Screen.type(login.findViewById(R.id.passwordLoginView), "wrong-password");
        login.findViewById(R.id.toolbar_button).performClick();
        assertTrue("the refusal shows", Screen.waitFor(() -> Screen.dialogShows("Wrong e-mail or password"), WAIT));
    }

    // Jobs 2 and 3: with OTP sign-up, get started opens the phone login; the SMS code signs the rider in.
    @Test
    public void phoneLoginWithSmsCodeReachesHome() {
        StandInServer.call("POST", "/stand-in/signup-type", "{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Activity code = enterPhone(phone, "5205550100");
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), StandInServer.sms(StandInServer.RIDER_PHONE).replaceAll("\\D", ""));
        assertReachesHome(code);
    }

    @Test
    public void phoneLoginWithWrongCodeIsRefusedOnScreen() {
        StandInServer.call("POST", "/stand-in/signup-type", "{\"signup_type\":\"otp\"}");
        Activity phone = openLogin(startAsNewRider(), LoginPhoneActivity.class);
        Activity code = enterPhone(phone, "5205550100");
        String sent = StandInServer.sms(StandInServer.RIDER_PHONE).replaceAll("\\D", "");
        String wrong = sent.startsWith("0") ? "1" + sent.substring(1) : "0" + sent.substring(1);
        Screen.type(code.findViewById(R.id.etInvisibleInputCodeView), wrong);
        assertTrue("the refusal shows", Screen.waitFor(
                () -> Screen.dialogShows("The code is wrong. Please check the text message and try again."), WAIT));
    }

    /** Types the phone number, taps next; the server sends the code and the code screen opens. */
    private static Activity enterPhone(Activity phone, String number) {
        Screen.type(phone.findViewById(R.id.phoneNumberInputFieldView), number);
        phone.findViewById(R.id.toolbar_button).performClick();
        Intent next = nextScreen(phone);
        assertNotNull("the code screen opens", next);
        assertEquals(EnterVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }
}

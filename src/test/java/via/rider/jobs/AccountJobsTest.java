package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.testhost.Screen.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ChangePasswordActivity;
import via.rider.activities.EditAccountInfoActivity;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.MapActivityKt;
import via.rider.activities.ProfileActivity;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.eventbus.event.StopEvent;
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity;
import via.rider.features.share.SpreadTheLoveActivity;
import via.rider.features.splash.SplashActivity;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.RiderProfileFactory;
import via.rider.model.ProfileDeeplink;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;

/**
 * The signed-in rider's account and settings, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The signed-in rider's home screen, reached from the splash with the server answering. */
    private static Activity home() {
        Activity home = AppLauncher.openSignedInHome();
        // The rider touches the screen: the device is in touch mode (a new window takes no default focus).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return home;
    }

    /**
     * The profile screen, as the side menu's Profile item opens it.
     */
    private static ProfileActivity profile() {
        Activity home = home();
        SideMenu.tap(home, "Profile");
        Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(5));
        assertNotNull("the menu's Profile item opens the profile", next);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    private static View labelled(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Opens the screen that the activity started last, waiting for it up to the given time. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected, long seconds) {
        Intent next = AppLauncher.nextStarted(from, Duration.ofSeconds(seconds));
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** Waits (idling the main looper) until the activity finishes. */
    private static void awaitFinish(Activity activity, long seconds) {
        for (long waited = 0; !activity.isFinishing() && waited < seconds * 1000; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
    }

    /** Waits until a shown dialog says the given text. */
    private static android.app.Dialog awaitDialogSaying(String text, long seconds) {
        for (long waited = 0; waited < seconds * 1000; waited += 100) {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && allText(dialog.getWindow().getDecorView()).contains(text)) {
                    return dialog;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
        return null;
    }

    private static String allText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The profile shows the rider's name, phone and e-mail; a new name is saved on the server and shown. */
    @Test
    public void editProfileName() {
        ProfileActivity profile = profile();
        assertEquals("Riley Rider", text(profile, R.id.tvName));
        assertEquals(StandInServer.RIDER_EMAIL, text(profile, R.id.tvEmail));

        Screen.tap(profile.findViewById(R.id.llName));
        Intent editing = AppLauncher.nextStarted(profile, Duration.ofSeconds(2));
        assertNotNull("the name opens its editing screen", editing);
        EditAccountInfoActivity edit = AppLauncher.open(editing);
        type(edit.findViewById(R.id.firstNameView), "Robin");
        int before = StandInServer.requests().size();
        Screen.tap(edit.findViewById(R.id.btnAction));
        try {
            awaitFinish(edit, 10);
            assertTrue(StandInServer.served("POST /account/rider/profile/update", 200, before));
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

            shadowOf(profile).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Robin Rider", text(profile, R.id.tvName));
        } finally {
            // Back to the data file's name for the other tests.
            StandInServer.call("POST", "/account/rider/profile/update", "{\"whos_asking\":" + identity()
                    + ",\"updated_rider_profile\":{\"name\":{\"first_name\":\"Riley\"}}}");
        }
    }

    /** A stored profile without phone details opens the name's editing screen, where a new name can be saved. */
    @Test
    public void editNameOfProfileWithoutPhoneDetails() {
        ProfileActivity profile = profile();
        RiderProfile stored = AccountDataSource.get().getData().getValue().getRiderAccount().getRiderProfile();
        AccountDataSource.get().updateProfile(RiderProfileFactory.build(stored.getName(),
                new ContactDetails(stored.getContact().getEmail(), stored.getContact().getPhone(), null, null, null)));
        Screen.tap(profile.findViewById(R.id.llName));
        EditAccountInfoActivity edit = follow(profile, EditAccountInfoActivity.class, 2);
        type(edit.findViewById(R.id.firstNameView), "Robin");
        assertTrue("a new name can be saved", edit.findViewById(R.id.btnAction).isEnabled());
    }

    /** A profile kept in the account data while the profile screen is open (as a consent update keeps it) shows there. */
    @Test
    public void profileUpdateShowsOnTheOpenProfile() {
        ProfileActivity profile = profile();
        RiderProfile stored = AccountDataSource.get().getData().getValue().getRiderAccount().getRiderProfile();
        AccountDataSource.get().updateProfile(RiderProfileFactory.build(new PersonName("Robin", "Rider", null), stored.getContact()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Robin Rider", text(profile, R.id.tvName));
    }

    /** The data file's rider signed in afresh, as whos_asking. */
    private static com.fasterxml.jackson.databind.JsonNode identity() {
        return StandInServer.call("POST", "/account/rider/login", "{\"email\":\"" + StandInServer.RIDER_EMAIL
                + "\",\"password\":\"" + StandInServer.RIDER_PASSWORD + "\"}").path("my_identity");
    }

    /**
     * A new phone number (of the country the rider picks) is confirmed by the SMS code the
     * server sent to it; the profile shows it, and the phone's editing screen shows it with its country.
     */
    @Test
    public void changePhoneConfirmedBySmsCode() {
        ProfileActivity profile = profile();
        Screen.tap(profile.findViewById(R.id.llPhoneNumber));
        Intent editing = AppLauncher.nextStarted(profile, Duration.ofSeconds(2));
        assertNotNull("the phone opens its editing screen", editing);
        EditAccountInfoActivity edit = AppLauncher.open(editing);
        SignInJobsTest.pickUnitedKingdom(edit);
        type(edit.findViewById(R.id.phoneNumberInputFieldView), "7700900456");
        int before = StandInServer.requests().size();
        Screen.tap(edit.findViewById(R.id.btnAction));
        try {
            Intent verifying = AppLauncher.nextStarted(edit, Duration.ofSeconds(10));
            assertTrue(StandInServer.served("POST /account/rider/phone/validate", 200, before));
            assertNotNull("the SMS code screen opens", verifying);
            EnterVerificationCodeActivity code = AppLauncher.open(verifying);
            ((TextView) code.findViewById(R.id.etInvisibleInputCodeView)).setText(StandInServer.sms("+447700900456").replaceAll("\\D", ""));
            awaitFinish(code, 10);
            assertTrue(StandInServer.served("POST /account/rider/profile/update", 200, before));

            shadowOf(edit).receiveResult(verifying, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
            shadowOf(profile).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(profile, R.id.cell_phone), text(profile, R.id.cell_phone).replaceAll("\\D", "").endsWith("7700900456"));
            Screen.tap(profile.findViewById(R.id.llPhoneNumber));
            EditAccountInfoActivity again = follow(profile, EditAccountInfoActivity.class, 2);
            assertTrue("the phone's country shows", Screen.shows(again.getWindow().getDecorView(), "+44"));
            assertEquals("7700900456", ((PlexInputFieldView) again.findViewById(R.id.phoneNumberInputFieldView)).getText());
        } finally {
            // Back to the data file's phone for the other tests.
            StandInServer.call("POST", "/account/rider/profile/update", "{\"whos_asking\":" + identity()
                    + ",\"updated_rider_profile\":{\"contact\":{\"phone_details\":{\"e164Format\":\"" + StandInServer.RIDER_PHONE
                    + "\",\"country_iso_code\":\"US\",\"country_code\":\"+1\"}}}}");
        }
    }

    /**
     * The sign-up details link, as far as it goes: a signed-in rider's splash hands the
     * link's details to the home screen, which takes them (nothing in the app reads them after).
     */
    @Test
    public void signupDetailsLinkReachesHome() {
        StandInServer.signInStoredRider();
        Activity splash = AppLauncher.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("ridewithvia.mts.maricopamet://rider_signup_details?first_name=Robin&email=robin%40example.com")));
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        ProfileDeeplink details = next.getParcelableExtra("profile_deeplink_extra");
        assertNotNull("the link's details go to the home screen", details);
        assertEquals("Robin", details.getFirstName());
        assertEquals("robin@example.com", details.getEmail());
        Activity home = AppLauncher.open(next);
        assertTrue("the home screen took them", !home.getIntent().hasExtra("profile_deeplink_extra"));
    }

    /** Refused: the server refuses an e-mail address that is none; its reason shows and the screen stays. */
    @Test
    public void invalidEmailIsRefused() {
        ProfileActivity profile = profile();
        Screen.tap(profile.findViewById(R.id.llEmail));
        EditAccountInfoActivity edit = follow(profile, EditAccountInfoActivity.class, 2);
        type(edit.findViewById(R.id.emailView), "riley-at-example");
        Screen.tap(edit.findViewById(R.id.btnAction));
        assertNotNull("the refusal shows", awaitDialogSaying("valid e-mail", 10));
        assertTrue(!edit.isFinishing());
        assertEquals(StandInServer.RIDER_EMAIL, text(profile, R.id.tvEmail));
    }

    /** The password changes on the server; the rider signs in with the new one after. */
    @Test
    public void changePassword() {
        ProfileActivity profile = profile();
        Screen.tap(profile.findViewById(R.id.change_password_link));
        ChangePasswordActivity change = follow(profile, ChangePasswordActivity.class, 2);
        ((TextView) change.findViewById(R.id.etCurrentPassword)).setText(StandInServer.RIDER_PASSWORD);
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("newsecret34");
        Screen.tap(change.findViewById(R.id.tvNext));
        try {
            assertNotNull("the server's answer shows", awaitDialogSaying("Your password was changed", 10));
            assertEquals("the new password signs in", "RIDER", StandInServer.call("POST", "/account/rider/login",
                    "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",\"password\":\"newsecret34\"}").path("my_identity").path("acct_type").asText());
        } finally {
            // Back to the data file's password for the other tests.
            com.fasterxml.jackson.databind.JsonNode identity = StandInServer.call("POST", "/account/rider/login",
                    "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",\"password\":\"newsecret34\"}").path("my_identity");
            StandInServer.call("POST", "/account/rider/password/change", "{\"whos_asking\":" + identity
                    + ",\"current_password\":\"newsecret34\",\"new_password\":\"" + StandInServer.RIDER_PASSWORD + "\"}");
        }
    }

    /** Offline, Next says that there is no connection; back online, Next changes the password. */
    @Test
    public void changePasswordAfterReconnecting() {
        ProfileActivity profile = profile();
        Screen.tap(profile.findViewById(R.id.change_password_link));
        ChangePasswordActivity change = follow(profile, ChangePasswordActivity.class, 2);
        type(change.findViewById(R.id.etCurrentPassword), StandInServer.RIDER_PASSWORD);
        type(change.findViewById(R.id.etNewPassword), "newsecret34");
        ConnectivityManager connectivity = (ConnectivityManager) change.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screen.tap(change.findViewById(R.id.tvNext));
        android.app.Dialog noConnection = awaitDialogSaying(change.getString(R.string.no_connection_error), 5);
        assertNotNull("the no-connection notice shows", noConnection);
        Screen.tap(noConnection.findViewById(R.id.btnPositive));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        int before = StandInServer.requests().size();
        Screen.tap(change.findViewById(R.id.tvNext));
        try {
            assertNotNull("the server's answer shows", awaitDialogSaying("Your password was changed", 10));
            assertTrue(StandInServer.served("POST /account/rider/password/change", 200, before));
        } finally {
            // Back to the data file's password for the other tests.
            com.fasterxml.jackson.databind.JsonNode identity = StandInServer.call("POST", "/account/rider/login",
                    "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\",\"password\":\"newsecret34\"}").path("my_identity");
            StandInServer.call("POST", "/account/rider/password/change", "{\"whos_asking\":" + identity
                    + ",\"current_password\":\"newsecret34\",\"new_password\":\"" + StandInServer.RIDER_PASSWORD + "\"}");
        }
    }

    /**
     * As far as it runs here: the profile lists the business profile the rider may add. The
     * app opens its add-profile screen only once the rider has a personal payment method (or the
     * account bills nothing), which the stand-in's account doesn't give yet.
     */
    @Test
    public void profileOffersBusinessProfile() {
        ProfileActivity profile = profile();
        RecyclerView profiles = profile.findViewById(R.id.rvProfiles);
        assertNotNull("the profiles list offers a business profile",
                labelled(profiles, profile.getString(R.string.profile_business_title)));
    }

    /** Logging out from the profile tells the server; the device forgets the rider and the get-started screen shows. */
    @Test
    public void logOutFromProfile() {
        ProfileActivity profile = profile();
        int before = StandInServer.requests().size();
        Screen.scrollTo(profile.findViewById(R.id.btnLogout));
        Screen.tap(profile.findViewById(R.id.btnLogout));
        Intent next = AppLauncher.nextStarted(profile, Duration.ofSeconds(10));
        assertTrue(StandInServer.served("POST /account/rider/logout", 200, before));
        assertTrue("the device forgot the rider",
                !RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
        assertNotNull("the app starts over", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The rider signs in again elsewhere (the server gives a new token) while editing the name: the
     * server refuses the save, the rider is signed out and the splash shows the server's message.
     */
    @Test
    public void signInElsewhereSignsOutAndShowsWhy() {
        ProfileActivity profile = profile();
        Screen.tap(profile.findViewById(R.id.llName));
        EditAccountInfoActivity edit = follow(profile, EditAccountInfoActivity.class, 2);
        identity();
        type(edit.findViewById(R.id.firstNameView), "Robin");
        Screen.tap(edit.findViewById(R.id.btnAction));
        follow(edit, SplashActivity.class, 10);
        assertNotNull("the server's message shows", awaitDialogSaying("Please log in again", 10));
        assertTrue("the device forgot the rider",
                !RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
    }

    /** The side menu's Share opens the referral page with the rider's code from the server, and shares it. */
    @Test
    public void shareTheAppFromMenu() {
        Activity home = home();
        long riderId = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get().getId();
        assertTrue(StandInServer.served("POST /account/rider/share/get", 200, 0));
        SideMenu.tap(home, "Share");
        SpreadTheLoveActivity share = follow(home, SpreadTheLoveActivity.class, 5);
        String code = text(share, R.id.tvPromoCode);
        assertTrue(code, code.endsWith(String.valueOf(riderId)));
        assertTrue(text(share, R.id.tvShareMessage).contains(code));

        Screen.tap(share.findViewById(R.id.btnShare));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    /** A change of the device's language reloads the rider configuration (the city's texts) from the server. */
    @Test
    public void localeChangeReloadsCityTexts() {
        home();
        int before = StandInServer.requests().size();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        for (int waited = 0; waited < 100 && !StandInServer.served("POST /account/rider/configuration", 200, before); waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
        assertTrue(StandInServer.served("POST /account/rider/configuration", 200, before));
    }

    /**
     * Kiosk: the kiosk's log-out button asks first; confirmed, the device forgets the rider
     * and the app starts over at the splash (the get-started screen for a rider it doesn't know).
     */
    @Test
    public void kioskLogOutButtonAsksFirst() {
        Activity home = home();
        ViaRiderApplication.getInstance().getEventBus().post(new StopEvent());
        android.app.Dialog ask = awaitDialogSaying(home.getString(R.string.logout_message), 5);
        assertNotNull("the log-out question shows", ask);
        View yes = labelled(ask.getWindow().getDecorView(), home.getString(R.string.logout_yes));
        while (!yes.hasOnClickListeners()) {
            yes = (View) yes.getParent();
        }
        Screen.tap(yes);
        Intent next = AppLauncher.nextStarted(home, Duration.ofSeconds(10));
        assertNotNull("the app starts over", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the device forgot the rider",
                !RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
    }

    /** The profile's delete prompt, confirmed, deletes the account on the server; its confirmation shows. */
    @Test
    public void deleteAccount() {
        ProfileActivity profile = profile();
        long riderId = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get().getId();
        int before = StandInServer.requests().size();
        try {
            Screen.scrollTo(profile.findViewById(R.id.tvDeleteAccount));
            Screen.tap(profile.findViewById(R.id.tvDeleteAccount));
            android.app.Dialog prompt = awaitDialogSaying("Your account, rides and payment methods will be deleted.", 2);
            assertNotNull("the delete prompt shows", prompt);
            Screen.tap(prompt.findViewById(R.id.btnPositive));
            assertNotNull("the server's confirmation shows", awaitDialogSaying("was deleted", 10));
            assertTrue(StandInServer.served("POST /account/rider/delete", 200, before));
        } finally {
            StandInServer.call("POST", "/stand-in/riders/restore", "{\"id\":" + riderId + "}");
        }
    }

    /** The profile's privacy settings are saved; the rider's consent choices reach the server with the profile. */
    @Test
    public void privacySettingsSaved() {
        ProfileActivity profile = profile();
        Screen.scrollTo(profile.findViewById(R.id.privacySettingsLayout));
        Screen.tap(profile.findViewById(R.id.privacySettingsLayout));
        Intent opening = AppLauncher.nextStarted(profile, Duration.ofSeconds(2));
        assertNotNull("privacy settings open", opening);
        Activity settings = AppLauncher.open(opening);
        assertEquals(ConsentManagerEditActivity.class, settings.getClass());
        View analytics = labelled(settings.getWindow().getDecorView(), "Analytics");
        assertTrue("the city's consent choices show", analytics != null && analytics.isShown());
        Screen.tap(((View) analytics.getParent()).findViewById(R.id.toggle));
        int before = StandInServer.requests().size();
        Screen.tap(settings.findViewById(R.id.save_data_tracking_settings));
        assertTrue(settings.isFinishing());
        shadowOf(profile).receiveResult(opening, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        for (int waited = 0; waited < 100 && !StandInServer.served("POST /account/rider/profile/update", 200, before); waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
        assertTrue(StandInServer.served("POST /account/rider/profile/update", 200, before));
        assertEquals("the rider's choice reached the server", "GRANTED", StandInServer.call("POST", "/account/rider/get",
                "{\"whos_asking\":" + identity() + "}").path("rider_consent").path("analytics_tracking").asText());
    }
}

package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.AddProfileActivity;
import via.rider.activities.ChangePaymentMethodActivity;
import via.rider.activities.MapActivity;
import via.rider.activities.ProfileActivity;
import via.rider.model.NavigationDrawerItem;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;

/**
 * Jobs 54 and 59 of the rider's account: business profiles and the e-mail verification, from the
 * profile that the home screen's side menu opens, with the data file's rider signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(15);

    /**
     * Job 54: a rider with a personal card adds a business profile with a work e-mail; the server
     * keeps it.
     */
    @Test
    public void job54_addBusinessProfile() {
        addPersonalCard();
        ProfileActivity profile = profile();
        try {
            Activity add = openAddProfile(profile);
            int before = StandInServer.requests().size();
            Screen.type(add.findViewById(R.id.etEmail), "rider@work.example");
            add.findViewById(R.id.tvNext).performClick();
            // The work e-mail is accepted; the new profile's payment method is chosen next.
            Intent next = AppLauncher.nextStarted(add, WAIT);
            assertTrue(StandInServer.served("POST /account/rider/persona/validate_email", 200, before));
            assertNotNull("the new profile's payment method is chosen", next);
            assertEquals(ChangePaymentMethodActivity.class.getName(), next.getComponent().getClassName());
            Activity payment = AppLauncher.open(next);
            View create = payment.findViewById(R.id.btnCreate);
            androidx.recyclerview.widget.RecyclerView cards = payment.findViewById(R.id.rvCards);
            assertTrue("the rider's cards are listed, the personal one chosen",
                    Screen.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0, WAIT));
            assertTrue(create.isShown() && create.isEnabled());
            create.performClick();
            assertTrue("the screen closes with the new profile", Screen.waitFor(payment::isFinishing, WAIT));
            assertTrue(StandInServer.served("POST /account/rider/persona/add", 200, before));
            assertTrue(StandInServer.call("POST", "/account/rider/get", whosAsking()).path("personas").toString().contains("rider@work.example"));
        } finally {
            // The business profile goes again, so the profile offers a new one to the next test.
            for (com.fasterxml.jackson.databind.JsonNode persona : StandInServer.call("POST", "/account/rider/get", whosAsking())
                    .path("personas").path("personas")) {
                if (!"PERSONAL".equals(persona.path("persona_type").asText())) {
                    StandInServer.call("POST", "/account/rider/persona/delete", "{\"whos_asking\":" + whoAmI()
                            + ",\"persona_id\":" + persona.path("id").asLong() + "}");
                }
            }
        }
    }

    /** Job 54, refused: the rider's own e-mail is no work e-mail; the server says so on screen. */
    @Test
    public void job54_ownEmailIsRefusedAsWorkEmail() {
        addPersonalCard();
        ProfileActivity profile = profile();
        Activity add = openAddProfile(profile);
        int before = StandInServer.requests().size();
        Screen.type(add.findViewById(R.id.etEmail), StandInServer.RIDER_EMAIL);
        add.findViewById(R.id.tvNext).performClick();
        assertTrue(Screen.waitFor(() -> Screen.dialogShows("Please enter your work e-mail address"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/persona/validate_email", 400, before));
    }

    /**
     * Job 59, as far as it runs here: a rider whose new e-mail isn't verified yet sees so on the
     * profile, asks for the verification e-mail again, and the profile says it was sent.
     */
    @Test
    public void job59_unverifiedEmailResendsTheVerification() {
        StandInServer.signInStoredRider();
        String newEmail = "rider.new@example.com";
        StandInServer.call("POST", "/account/rider/profile/update", "{\"whos_asking\":" + whoAmI()
                + ",\"updated_rider_profile\":{\"contact\":{\"email\":\"" + newEmail + "\"}}}");
        try {
            // The device keeps the rider signed in; the app starts from the launcher.
            Activity splash = AppLauncher.start();
            Intent home = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
            assertNotNull("the splash starts the home screen", home);
            ProfileActivity profile = profile(AppLauncher.open(home));
            View root = profile.getWindow().getDecorView();
            assertTrue("the profile asks to verify the e-mail",
                    Screen.waitFor(() -> Screen.shows(root, "We sent a link to " + newEmail + " to verify it"), WAIT));
            int before = StandInServer.requests().size();
            Screen.tap(root, profile.getString(R.string.email_verification_resend));
            assertTrue(Screen.waitFor(() -> Screen.shows(root, profile.getString(R.string.email_verification_resent)), WAIT));
            assertTrue(StandInServer.served("POST /account/rider/email/verification/resend", 200, before));
        } finally {
            StandInServer.call("POST", "/account/rider/profile/update", "{\"whos_asking\":" + whoAmI()
                    + ",\"updated_rider_profile\":{\"contact\":{\"email\":\"" + StandInServer.RIDER_EMAIL + "\"}}}");
        }
    }

    /** The profile, opened from the home screen's side menu. */
    private static ProfileActivity profile() {
        return profile((MapActivity) AppLauncher.openSignedInHome());
    }

    private static ProfileActivity profile(MapActivity home) {
        home.onNavigationItemSelected(NavigationDrawerItem.EDIT_PROFILE, null);
        Intent next = AppLauncher.nextStarted(home, WAIT);
        assertNotNull("the profile opens", next);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** The rider's personal card (added before, on the billing page), as the server keeps it. */
    private static void addPersonalCard() {
        StandInServer.signInStoredRider();
        StandInServer.call("POST", "/account/rider/credit_card/add", "{\"whos_asking\":" + whoAmI()
                + ",\"payment_method_details\":{\"payment_method_type\":\"0\",\"nonce\":\"tok-4242\",\"is_default\":true"
                + ",\"credit_card_details\":{\"viewable_data\":{\"last_four_digits\":\"4242\",\"type\":0}}}}");
    }

    /** The profiles list's business profile offer opens the add-profile screen. */
    private static Activity openAddProfile(ProfileActivity profile) {
        View root = profile.getWindow().getDecorView();
        String business = profile.getString(R.string.profile_add_business);
        assertTrue(Screen.waitFor(() -> Screen.shows(root, business), WAIT));
        Screen.tap(root, business);
        Intent next = AppLauncher.nextStarted(profile, WAIT);
        assertNotNull("the add-profile screen opens", next);
        assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** The signed-in rider's identity as the device keeps it (whos_asking). */
    private static String whoAmI() {
        via.rider.frontend.entity.auth.WhoAmI who = via.rider.repository.repository.RepositoriesContainer.getInstance()
                .getCredentialsRepository().getCredentials().get();
        return "{\"acct_type\":\"RIDER\",\"id\":" + who.getId() + ",\"auth_token\":\"" + who.getAuthToken() + "\"}";
    }

    private static String whosAsking() {
        return "{\"whos_asking\":" + whoAmI() + "}";
    }
}

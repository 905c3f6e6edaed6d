package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;


import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.AddProfileActivity;
import via.rider.activities.ChangePaymentMethodActivity;
import via.rider.activities.EditProfileActivity;
import via.rider.activities.MapActivity;
import via.rider.activities.ProfileActivity;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.model.SerializableUserPhoto;
import via.rider.repository.UserPhotoRepository;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;
import via.rider.util.ProfileUtils;

/**
 * The rider's account: the profile photo, from the home screen's side menu;
 * business profiles and the e-mail verification, from the profile that the side menu opens; with the
 * data file's rider signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(15);
    private static final String WORK_EMAIL = "rider@work.example";

    /**
     * The rider taps the side menu's photo, chooses one from the library and the cropper
     * returns it; the device keeps it for the rider and the menu shows it.
     */
    @Test
    public void setProfilePhotoFromLibrary() throws IOException {
        MapActivity home = (MapActivity) AppLauncher.openSignedInHome();
        Uri image = Uri.fromFile(png(home, "picked.png"));
        Intent crop = pickForCrop(home, image);
        // The cropper answers as it does: its result, with the cropped picture's Uri.
        Uri cropped = Uri.fromFile(png(home, "cropped.png"));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(image, cropped, null, new float[8], null, 0, null, 1)));
        SerializableUserPhoto stored = new UserPhotoRepository(home).getUserPhotoById(riderId());
        assertNotNull("the device keeps the photo", stored);
        assertEquals(cropped.toString(), stored.getPath());
        ImageView photo = home.findViewById(R.id.drawer_profile_photo);
        assertTrue("the menu shows the photo", Screen.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable, WAIT));
    }

    /** Cancelled: the rider leaves the cropper; no photo is kept. */
    @Test
    public void cancelledCropKeepsNoPhoto() throws IOException {
        MapActivity home = (MapActivity) AppLauncher.openSignedInHome();
        Intent crop = pickForCrop(home, Uri.fromFile(png(home, "picked.png")));
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(new UserPhotoRepository(home).getUserPhotoById(riderId()));
    }

    /**
     * A rider with a personal card adds a business profile with a work e-mail; the server
     * keeps it.
     */
    @Test
    public void addBusinessProfile() {
        addPersonalCard();
        ProfileActivity profile = profile();
        try {
            createWithPersonalCard(AppLauncher.open(validWorkEmail(AppLauncher.open(openAddProfile(profile)))));
            assertNotNull(workPersona());
        } finally {
            dropBusinessProfiles();
        }
    }

    /**
     * Choosing: a business profile added from the billing page is offered as the one to
     * ride with; the rider takes it and the server makes it the active profile.
     */
    @Test
    public void chooseAddedProfileFromBilling() {
        addPersonalCard();
        MapActivity home = (MapActivity) AppLauncher.openSignedInHome();
        try {
            SideMenu.tap(home, "Billing");
            Intent toBilling = AppLauncher.nextStarted(home, WAIT);
            assertNotNull("the billing page opens", toBilling);
            Activity billing = AppLauncher.open(toBilling);
            Intent toAdd = openAddProfile(billing);
            Activity add = AppLauncher.open(toAdd);
            Intent toPayment = validWorkEmail(add);
            Activity payment = AppLauncher.open(toPayment);
            createWithPersonalCard(payment);
            // The results go back: the payment screen's to the add-profile screen, that one's to the billing page.
            shadowOf(add).receiveResult(toPayment, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            shadowOf(billing).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            String use = "Use " + WORK_EMAIL;
            assertTrue("the new profile is offered", Screen.waitFor(() -> Screen.dialogShows(use), WAIT));
            int before = StandInServer.requests().size();
            Screen.tap(Screen.dialog().getWindow().getDecorView(), use);
            assertTrue(Screen.waitFor(() -> StandInServer.served("POST /account/rider/persona/choose", 200, before), WAIT));
            assertTrue("the app rides with the chosen profile", Screen.waitFor(() -> ProfileUtils.getActivePersona() != null
                    && WORK_EMAIL.equals(ProfileUtils.getActivePersona().getEmail()), WAIT));
            assertEquals(workPersona().path("id").asLong(), StandInServer.call("POST", "/account/rider/get", whosAsking())
                    .path("personas").path("active_persona_id").asLong());
        } finally {
            dropBusinessProfiles();
        }
    }

    /**
     * Updating: the business profile's card is changed from the profile; the server keeps
     * the new card and the profile shows it.
     */
    @Test
    public void updateBusinessProfileCard() {
        long personalCard = addPersonalCard();
        long otherCard = addCard("tok-5555", "5555", false);
        StandInServer.call("POST", "/account/rider/persona/add", "{\"whos_asking\":" + whoAmI() + ",\"new_persona\":{\"email\":\""
                + WORK_EMAIL + "\",\"persona_type\":\"SELF_BUSINESS\",\"default_payment_method_id\":" + personalCard + "}}");
        ProfileActivity profile = profile();
        try {
            View root = profile.getWindow().getDecorView();
            String business = profile.getString(PersonaType.SELF_BUSINESS.getTextId());
            assertTrue(Screen.waitFor(() -> Screen.shows(root, business), WAIT));
            Screen.scrollTo(AppLauncher.findText(root, business));
            Screen.tap(root, business);
            Intent toEdit = AppLauncher.nextStarted(profile, WAIT);
            assertNotNull("the business profile opens", toEdit);
            assertEquals(EditProfileActivity.class.getName(), toEdit.getComponent().getClassName());
            Activity edit = AppLauncher.open(toEdit);
            View editRoot = edit.getWindow().getDecorView();
            assertTrue("the rider's cards are listed", Screen.waitFor(() -> Screen.shows(editRoot, "5555"), WAIT));
            View row = AppLauncher.findText(editRoot, "5555");
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            Screen.tap(row.findViewById(R.id.first_card_checkbox));
            String yes = edit.getString(via.rider.infra.R.string.yes);
            assertTrue("the change is asked first", Screen.waitFor(() -> Screen.dialogShows(yes), WAIT));
            int before = StandInServer.requests().size();
            Screen.tap(Screen.dialog().getWindow().getDecorView(), yes);
            assertTrue("the screen closes", Screen.waitFor(edit::isFinishing, WAIT));
            assertTrue(StandInServer.served("POST /account/rider/persona/update", 200, before));
            assertEquals(otherCard, workPersona().path("default_payment_method_id").asLong());
            assertTrue("the profile shows the new card", Screen.waitFor(() -> Screen.shows(root, "5555"), WAIT));
        } finally {
            dropBusinessProfiles();
        }
    }

    /** Refused: the rider's own e-mail is no work e-mail; the server says so on screen. */
    @Test
    public void ownEmailIsRefusedAsWorkEmail() {
        addPersonalCard();
        ProfileActivity profile = profile();
        Activity add = AppLauncher.open(openAddProfile(profile));
        int before = StandInServer.requests().size();
        Screen.type(add.findViewById(R.id.etEmail), StandInServer.RIDER_EMAIL);
        Screen.tap(add.findViewById(R.id.tvNext));
        assertTrue(Screen.waitFor(() -> Screen.dialogShows("Please enter your work e-mail address"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/persona/validate_email", 400, before));
    }

    /**
     * As far as it runs here: a rider whose new e-mail isn't verified yet sees so on the
     * profile, asks for the verification e-mail again, and the profile says it was sent.
     */
    @Test
    public void unverifiedEmailResendsTheVerification() {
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

    /**
     * The side menu opens; the rider taps the photo and "Choose from library", and the device's
     * picker answers with the image: the cropper's start is returned.
     */
    private static Intent pickForCrop(MapActivity home, Uri image) {
        SideMenu.open(home);
        Screen.tap(home.findViewById(R.id.drawer_profile_photo));
        String choose = home.getString(R.string.choose_from_existing);
        assertTrue("the photo options show", Screen.waitFor(() -> Screen.dialogShows(choose), WAIT));
        Screen.tap(Screen.dialog().getWindow().getDecorView(), choose);
        Intent pick = AppLauncher.nextStarted(home, WAIT);
        assertNotNull("the device's picker opens", pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = AppLauncher.nextStarted(home, WAIT);
        assertNotNull("the cropper opens", crop);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** A small picture in the app's cache, as the device's picker hands one. */
    private static File png(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static long riderId() {
        return via.rider.repository.repository.RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get().getId();
    }

    /** The profile, opened from the home screen's side menu. */
    private static ProfileActivity profile() {
        return profile((MapActivity) AppLauncher.openSignedInHome());
    }

    private static ProfileActivity profile(MapActivity home) {
        SideMenu.tap(home, "Profile");
        Intent next = AppLauncher.nextStarted(home, WAIT);
        assertNotNull("the profile opens", next);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return AppLauncher.open(next);
    }

    /** The rider's personal card (added before, on the billing page), as the server keeps it; its id. */
    private static long addPersonalCard() {
        StandInServer.signInStoredRider();
        return addCard("tok-4242", "4242", true);
    }

    private static long addCard(String nonce, String lastFour, boolean isDefault) {
        return StandInServer.call("POST", "/account/rider/credit_card/add", "{\"whos_asking\":" + whoAmI()
                + ",\"payment_method_details\":{\"payment_method_type\":\"0\",\"nonce\":\"" + nonce + "\",\"is_default\":" + isDefault
                + ",\"credit_card_details\":{\"viewable_data\":{\"last_four_digits\":\"" + lastFour + "\",\"type\":0}}}}")
                .path("payment_method_details").path("id").asLong();
    }

    /** The profiles list's business profile offer (on the profile or the billing page) starts the add-profile screen. */
    private static Intent openAddProfile(Activity from) {
        View root = from.getWindow().getDecorView();
        String business = from.getString(R.string.profile_add_business);
        assertTrue(Screen.waitFor(() -> Screen.shows(root, business), WAIT));
        Screen.scrollTo(AppLauncher.findText(root, business));
        Screen.tap(root, business);
        Intent next = AppLauncher.nextStarted(from, WAIT);
        assertNotNull("the add-profile screen opens", next);
        assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The work e-mail is typed and accepted by the server; the new profile's payment method is chosen next. */
    private static Intent validWorkEmail(Activity add) {
        int before = StandInServer.requests().size();
        Screen.type(add.findViewById(R.id.etEmail), WORK_EMAIL);
        Screen.tap(add.findViewById(R.id.tvNext));
        Intent next = AppLauncher.nextStarted(add, WAIT);
        assertTrue(StandInServer.served("POST /account/rider/persona/validate_email", 200, before));
        assertNotNull("the new profile's payment method is chosen", next);
        assertEquals(ChangePaymentMethodActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The payment step lists the rider's cards, the personal one chosen; "Create profile" adds the profile. */
    private static void createWithPersonalCard(Activity payment) {
        int before = StandInServer.requests().size();
        View create = payment.findViewById(R.id.btnCreate);
        androidx.recyclerview.widget.RecyclerView cards = payment.findViewById(R.id.rvCards);
        assertTrue("the rider's cards are listed, the personal one chosen",
                Screen.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0, WAIT));
        assertTrue(create.isShown() && create.isEnabled());
        Screen.tap(create);
        assertTrue("the screen closes with the new profile", Screen.waitFor(payment::isFinishing, WAIT));
        assertTrue(StandInServer.served("POST /account/rider/persona/add", 200, before));
    }

    /** The business profile with the work e-mail, as the server keeps it (null without one). */
    private static JsonNode workPersona() {
        for (JsonNode persona : StandInServer.call("POST", "/account/rider/get", whosAsking()).path("personas").path("personas")) {
            if (WORK_EMAIL.equals(persona.path("email").asText())) {
                return persona;
            }
        }
        return null;
    }

    /** The business profiles go again, so the profile offers a new one to the next test. */
    private static void dropBusinessProfiles() {
        for (JsonNode persona : StandInServer.call("POST", "/account/rider/get", whosAsking()).path("personas").path("personas")) {
            if (!"PERSONAL".equals(persona.path("persona_type").asText())) {
                StandInServer.call("POST", "/account/rider/persona/delete", "{\"whos_asking\":" + whoAmI()
                        + ",\"persona_id\":" + persona.path("id").asLong() + "}");
            }
        }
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

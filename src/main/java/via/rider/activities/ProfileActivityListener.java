package via.rider.activities;

/**
 * Callback for when the profile activity is ready to be used.
 */
public interface ProfileActivityListener {

    void onProfileActivityReady(ProfileActivity activity);
}

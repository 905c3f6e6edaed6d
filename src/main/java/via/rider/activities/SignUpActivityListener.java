package via.rider.activities;

/**
 * Callback for when the sign-up activity is ready to be used.
 */
public interface SignUpActivityListener {

    void onSignUpActivityReady(SignUpActivity activity);
}

/*
 * A single boolean kept under IS_EMAIL_RESENT in its own preferences space through BaseRepository.
 * It reads false until set, and stays true until setEmailResent(false) stores false again.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

/**
 * Remembers whether the verification email was sent again in this sign-in.
 */
public class EmailVerificationRepository extends BaseRepository {

    private static final String EMAIL_VERIFICATION_PREFS = "via.rider.repository.EMAIL_VERIFICATION_PREFS";
    private static final String IS_EMAIL_RESENT = "via.rider.repository.IS_EMAIL_RESENT";

    public EmailVerificationRepository(Context context) {
        super(context, EMAIL_VERIFICATION_PREFS);
    }

    public boolean isEmailResent() {
        return getBoolean(IS_EMAIL_RESENT, false);
    }

    public void setEmailResent(boolean emailResent) {
        setBoolean(IS_EMAIL_RESENT, emailResent);
    }
}

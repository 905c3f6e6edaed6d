/*
 * Keeps the last login email, a pending login message and an IDM-login flag in encrypted
 * preferences. Each setter writes a single key, and the email getter hides the stored email while
 * the IDM flag is set.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public class LoginEmailRepository extends BaseEncryptedRepository {

    // region Constants
    private static final String LOGIN_PREFS = "via.rider.repository.LOGIN_PREFS";
    /**
     * Stored without validation; an empty default is returned when it was never saved.
     */
    private static final String LOGIN_EMAIL = "via.rider.repository.LOGIN_EMAIL";
    private static final String LOGIN_MESSAGE = "via.rider.repository.LOGIN_MESSAGE";
    private static final String IS_IDM_LOGIN = "via.rider.repository.IS_IDM_LOGIN";
    // endregion

    public LoginEmailRepository(@NonNull Context context) {
        super(context, LOGIN_PREFS);
    }

    public String getLastLoginEmail() {
        // Returns an empty string whenever the IDM flag is true, even when an email is stored.
        return isIdmLogin() ? "" : getString(LOGIN_EMAIL, "");
    }

    public String getMessage() {
        return getString(LOGIN_MESSAGE, "");
    }

    @Override
    protected SharedPreferences initSharedPreferences(@NonNull @NotNull Context context, @NonNull @NotNull String name) {
        return initEncryptedPreferences(context, name);
    }

    public boolean isIdmLogin() {
        return getBoolean(IS_IDM_LOGIN, false);
    }

    public void removeMessage() {
        // Deleting the key makes getMessage return the empty default again.
        remove(LOGIN_MESSAGE);
    }

    public void save(String email) {
        setString(LOGIN_EMAIL, email);
    }

    public void saveMessage(String message) {
        setString(LOGIN_MESSAGE, message);
    }

    public void setIsIdmLogin(boolean isIdmLogin) {
        setBoolean(IS_IDM_LOGIN, isIdmLogin);
    }
}

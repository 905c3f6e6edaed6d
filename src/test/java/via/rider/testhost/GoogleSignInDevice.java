package via.rider.testhost;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;

/**
 * What a device's Google sign-in screen (Play services, which the host lacks) hands back to the app
 * once the rider picks an account: the signed-in account with its identity token, a JSON web token
 * whose claims name the account.
 */
public final class GoogleSignInDevice {
    private GoogleSignInDevice() {
    }

    public static Intent accountPicked(String email, String givenName, String familyName) {
        String subject = Integer.toHexString(email.hashCode());
        String claims = "{\"sub\":\"" + subject + "\",\"email\":\"" + email + "\",\"given_name\":\"" + givenName
                + "\",\"family_name\":\"" + familyName + "\"}";
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(subject, idToken, email, givenName + " " + familyName,
                givenName, familyName, null, Long.MAX_VALUE / 2000, subject, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}

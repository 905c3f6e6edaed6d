/*
 * Google variant of the external sign-in view model. launchSignIn builds a sign-in intent that
 * asks for an ID token, email and profile. It then signs the Google client out and starts the
 * sign-in screen only once that sign-out completes. The result returns to the activity under the
 * given request code. trackGoogleLoginSuccess logs the login as the base class does, but with a
 * login method chosen by the caller.
 */
package via.rider.model.viewModel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.authentication.LoginSuccessAnalyticsLog;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;

public class GoogleSignInViewModel extends AbstractBaseExternalSignInViewModel {

    protected static final ViaLogger googleLogger = ViaLogger.getLogger(GoogleSignInViewModel.class);

    public GoogleSignInViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The completed sign-out task is ignored, whether it succeeded or failed; the sign-in intent
     * is launched either way.
     */
    private static void startSignInActivity(Activity activity, Intent intent, int googleSigninRequestCode, Task<Object> objectTask) {
        activity.startActivityForResult(intent, googleSigninRequestCode);
    }

    /**
     * Same two events as trackWebLoginSuccess, except that loginMethod replaces the fixed sso
     * value.
     */
    public void trackGoogleLoginSuccess(boolean isNewUser, String loginId,
                                        String provider, String riderId, String loginMethod) {
        AnalyticsLogger.logCustomProperty("webpage_login_success", MParticle.EventType.Transaction,
                new HashMap<String, String>() {
                    {
                        put("3rd_party_name", provider);
                        put("new_user", isNewUser ? "1" : "0");
                    }
                });
        AnalyticsComponent.get().getAnalyticsTracker()
                .trackAnalyticsLog(new LoginSuccessAnalyticsLog(
                        riderId, loginId, loginMethod));
    }

    /**
     * Uses the same options as launchSignIn. The listener is tied to the activity, and it is
     * dropped if the activity stops before sign-out completes.
     */
    public void signOut(Activity activity, String googleIdToken, @Nullable OnCompleteListener signOutListener) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleIdToken)
                .requestEmail()
                .requestProfile()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        Task<Void> task = mGoogleSignInClient.signOut();
        task.addOnCompleteListener(activity, signOutListener);
    }

    public void launchSignIn(Activity activity, String googleIdToken, int googleSigninRequestCode) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleIdToken).requestEmail().requestProfile().build();
        Intent signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent();
        // Sign-in starts from the sign-out completion callback, so it always waits for sign-out to
        // finish.
        signOut(activity, googleIdToken,
                (task) -> startSignInActivity(activity, signInIntent, googleSigninRequestCode, task));
    }

}

package via.rider.features.splash;

import com.google.android.gms.common.ConnectionResult;

import dagger.hilt.internal.UnsafeCasts;
import via.rider.activities.ViaRiderBaseActivity;

/**
 * Injects the members of {@link SplashActivity} (its base activity's and its own) once a context
 * is available.
 */
public abstract class HiltSplashActivityBase extends ViaRiderBaseActivity {

    private boolean injected = false;

    @Override
    protected void injectOnce() {
        // The flag stops a second injection if the context callback fires again.
        if (!injected) {
            injected = true;
            ((SplashActivityInjector) generatedComponent()).inject((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Called when Play services could not connect; the splash resolves it if it can.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}

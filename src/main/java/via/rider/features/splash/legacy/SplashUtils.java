/*
 * Splash helpers. isEnabled always returns false, so SplashTemplateFragment pulses its logo and
 * separator. runCallback invokes the callback immediately on the caller's thread.
 */
package via.rider.features.splash.legacy;

import via.rider.infra.logging.ViaLogger;

public class SplashUtils {

    protected static final ViaLogger logger = ViaLogger.getLogger(SplashUtils.class);

    public static boolean isEnabled() {
        return false;
    }

    static void runCallback(OnReadyCallback callback) {
        callback.onReady();
    }

    interface OnReadyCallback {
        void onReady();
    }

}

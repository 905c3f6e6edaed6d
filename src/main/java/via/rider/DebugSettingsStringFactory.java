package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.debug.settings.repository.DevSettingsRepository;

/**
 * Provides a String binding whose value comes from the module's recaptcha key method.
 */
public final class DebugSettingsStringFactory implements e<String> {

    /**
     * The value is the recaptcha key, which is also the string AuthenticationFactory takes as
     * debugSettingsString.
     */
    public static String provideDebugSettingsString(RiderAppModule module, Context applicationContext, DevSettingsRepository settingsRepository) {
        return i.d(module.provideRecaptchaKey(applicationContext, settingsRepository));
    }
}

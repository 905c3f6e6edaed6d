/*
 * Static provider whose String comes from the module's recaptcha key method, given the application
 * context and dev settings repository; a null result throws rather than being returned.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.debug.settings.repository.DevSettingsRepository;

public abstract class DebugSettingsStringFactory implements Factory<String> {

    public static String provideDebugSettingsString(RiderAppModule module, Context applicationContext, DevSettingsRepository settingsRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideRecaptchaKey(applicationContext, settingsRepository));
    }
}

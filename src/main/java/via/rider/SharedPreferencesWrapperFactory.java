package via.rider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

/**
 * Supplies the EncryptedPreferencesFactory that the module builds from the Application.
 */
public abstract class SharedPreferencesWrapperFactory implements Factory<EncryptedPreferencesFactory> {
  public static EncryptedPreferencesFactory provideAppPreferences(RiderAppModule module,
      Application application) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null from the module is never passed on
    // silently.
    return Preconditions.checkNotNullFromProvides(module.provideEncryptedSharedPrefsFactory(application));
  }
}

/*
 * Returns the ViaRiderApplication that RiderAppModule.provideViaRiderApplication derives from the
 * Android Application; a null result raises a NullPointerException.
 */
package via.rider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViaRiderApplicationFactory implements Factory<ViaRiderApplication> {
  public static ViaRiderApplication provideViaRiderApplication(RiderAppModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideViaRiderApplication(application));
  }
}

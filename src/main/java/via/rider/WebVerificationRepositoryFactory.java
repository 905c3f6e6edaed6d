/*
 * Supplies the WebVerificationLoader that RiderAppModule.provideWebVerificationRepository builds
 * from a Context, and passes it through Dagger's null check before returning it.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.web_verification.repository.WebVerificationLoader;

public abstract class WebVerificationRepositoryFactory implements Factory<WebVerificationLoader> {
  public static WebVerificationLoader provideWebVerificationRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideWebVerificationRepository(context));
  }
}

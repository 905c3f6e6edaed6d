/*
 * Supplies the UserPhotoRepository that RiderAppModule creates from a Context; Dagger's provides
 * null check turns a null module result into an exception.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.UserPhotoRepository;

public abstract class UserPhotoRepositoryFactory implements Factory<UserPhotoRepository> {
  public static UserPhotoRepository provideUserPhotoRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideUserPhotoRepository(context));
  }
}

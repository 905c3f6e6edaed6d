/*
 * Supplies the PlusOneTypeRepository that RiderAppModule builds from a Context; Dagger's provides
 * null check throws rather than hand a null repository to callers.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.PlusOneTypeRepository;

public abstract class PlusOneTypeRepositoryFactory implements Factory<PlusOneTypeRepository> {
  public static PlusOneTypeRepository providePlusOneTypeRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.providePlusOneTypeRepository(context));
  }
}

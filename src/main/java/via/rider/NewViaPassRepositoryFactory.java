/*
 * Supplies the NewViaPassRepository that RiderAppModule creates from a Context, and passes the
 * result through Dagger's provides null check before returning it.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.NewViaPassRepository;

public abstract class NewViaPassRepositoryFactory implements Factory<NewViaPassRepository> {
  public static NewViaPassRepository provideNewViaPassRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideNewViaPassRepository(context));
  }
}

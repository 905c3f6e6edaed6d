/*
 * Supplies the IsInLogoutFlowRepository that RiderAppModule builds from a Context; Dagger's null
 * check makes a null result throw a NullPointerException rather than propagate.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.IsInLogoutFlowRepository;

public abstract class IsInLogoutFlowRepositoryFactory implements Factory<IsInLogoutFlowRepository> {
  public static IsInLogoutFlowRepository provideIsInLogoutFlowRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideIsInLogoutFlowRepository(context));
  }
}

package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.managers.PlusOneManager;

/**
 * Provides PlusOneManager through provideSessionManager, passed through i.d.
 */
public final class ManagersFactory implements e<PlusOneManager> {
  public static PlusOneManager provideManagers(RiderAppModule instance) {
    return i.d(instance.provideSessionManager());
  }
}

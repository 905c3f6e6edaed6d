/*
 * Static helper that asks the module for a PlusOneManager and null-checks it.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.managers.PlusOneManager;

/**
 * Provides PlusOneManager through provideSessionManager, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class ManagersFactory implements Factory<PlusOneManager> {
  /**
   * No inputs beyond the module instance.
   */
  public static PlusOneManager provideManagers(RiderAppModule instance) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionManager());
  }
}

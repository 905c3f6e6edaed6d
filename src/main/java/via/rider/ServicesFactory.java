/*
 * Static helper that returns the module's MessagingService after a null check.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.services.MessagingService;

/**
 * Returns MessagingService from provideServiceStarter, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class ServicesFactory implements Factory<MessagingService> {
  /**
   * The module method takes no arguments.
   */
  public static MessagingService provideServices(RiderAppModule instance) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideServiceStarter());
  }
}

package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.services.MessagingService;

/**
 * Returns MessagingService from provideServiceStarter, passed through i.d.
 */
public final class ServicesFactory implements e<MessagingService> {
  public static MessagingService provideServices(RiderAppModule instance) {
    return i.d(instance.provideServiceStarter());
  }
}

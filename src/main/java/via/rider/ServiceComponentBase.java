package via.rider;

import via.rider.services.fcm.ServiceInjector;

/**
 * Service-level component base; ServiceInjector allows injection into the FCM service.
 */
public abstract class ServiceComponentBase implements dagger.hilt.android.components.ServiceComponent,
      dagger.hilt.internal.GeneratedComponent,
      ServiceInjector {
}

package via.rider;

import via.rider.services.fcm.FcmServiceInjector;

/**
 * Service-level component base; FcmServiceInjector allows injection into the FCM service.
 */
public abstract class ServiceComponentBase implements dagger.hilt.android.components.ServiceComponent,
      dagger.hilt.internal.GeneratedComponent,
      FcmServiceInjector {
}

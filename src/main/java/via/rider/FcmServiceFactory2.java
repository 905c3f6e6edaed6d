package via.rider;

import androidx.work.WorkManager;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.live_activity.usecase.LiveActivityAvailability;
import via.rider.repository.CredentialsRepository;
import via.rider.services.fcm.FcmTokenServerCache;
import via.rider.services.fcm.FcmTokenSyncUseCase;

/**
 * Builds the FcmTokenSyncUseCase through provideFcmTokenSyncWorker. The four arguments are passed
 * in the same order the module method declares them, then through i.d.
 */
public final class FcmServiceFactory2 implements e<FcmTokenSyncUseCase> {
  public static FcmTokenSyncUseCase provideFcmService(RiderAppModule instance,
      CredentialsRepository credentialsRepository, WorkManager workManagerProvider,
      FcmTokenServerCache tokenCache, LiveActivityAvailability liveActivityAvailability) {
    return i.d(instance.provideFcmTokenSyncWorker(credentialsRepository, workManagerProvider, tokenCache, liveActivityAvailability));
  }
}

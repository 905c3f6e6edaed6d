package via.rider;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.live_activity.usecase.LiveActivityAvailability;
import via.rider.repository.CredentialsRepository;
import via.rider.services.fcm.FcmTokenServerCache;
import via.rider.services.fcm.FcmTokenSyncUseCase;

/**
 * Builds the FcmTokenSyncUseCase through provideFcmTokenSyncWorker. The four arguments are passed
 * in the same order the module method declares them, then through Preconditions.checkNotNullFromProvides.
 */
public abstract class FcmServiceFactory2 implements Factory<FcmTokenSyncUseCase> {
  public static FcmTokenSyncUseCase provideFcmService(RiderAppModule instance,
      CredentialsRepository credentialsRepository, WorkManager workManagerProvider,
      FcmTokenServerCache tokenCache, LiveActivityAvailability liveActivityAvailability) {
    return Preconditions.checkNotNullFromProvides(instance.provideFcmTokenSyncWorker(credentialsRepository, workManagerProvider, tokenCache, liveActivityAvailability));
  }
}

package via.rider.features.force_update.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.ViaRiderApplication;
import via.rider.features.force_update.repository.RecommendedVersionStore;

public final class ForceUpdateRepositoryFactory implements e<RecommendedVersionStore> {
  /**
   * Builds the recommended version store through the module's createForceUpdateRepository, using
   * the application instance.
   */
  public static RecommendedVersionStore create(ForceUpdateModule forceUpdateModule,
      ViaRiderApplication viaRiderApplication) {
    return i.d(forceUpdateModule.createForceUpdateRepository(viaRiderApplication));
  }
}

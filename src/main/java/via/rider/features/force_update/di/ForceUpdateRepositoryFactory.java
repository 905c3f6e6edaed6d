/*
 * Supplies a RecommendedVersionStore by calling ForceUpdateModule.createForceUpdateRepository with
 * the application instance, and rejects a null result.
 */
package via.rider.features.force_update.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.ViaRiderApplication;
import via.rider.features.force_update.repository.RecommendedVersionStore;

public abstract class ForceUpdateRepositoryFactory implements Factory<RecommendedVersionStore> {
  public static RecommendedVersionStore create(ForceUpdateModule forceUpdateModule,
      ViaRiderApplication viaRiderApplication) {
    return Preconditions.checkNotNullFromProvides(forceUpdateModule.createForceUpdateRepository(viaRiderApplication));
  }
}

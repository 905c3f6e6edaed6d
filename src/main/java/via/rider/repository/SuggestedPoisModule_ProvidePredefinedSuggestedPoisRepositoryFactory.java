/*
 * Supplies PredefinedSuggestedPoisRepository from a SuggestedPoisModule as a Factory. create wraps
 * a module, and each get() delegates to the static provide method, which calls the module anew
 * instead of caching.
 */
package via.rider.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory implements Factory<PredefinedSuggestedPoisRepository> {
  /**
   * The module whose provider method every get() call invokes.
   */
  private final SuggestedPoisModule module;

  public SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory(SuggestedPoisModule module) {
    this.module = module;
  }

  @Override
  public PredefinedSuggestedPoisRepository get() {
    return providePredefinedSuggestedPoisRepository(module);
  }

  public static SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory create(SuggestedPoisModule module) {
    return new SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory(module);
  }

  /**
   * Every call asks the module for the repository; the result passes through Preconditions.checkNotNullFromProvides before being
   * returned.
   */
  public static PredefinedSuggestedPoisRepository providePredefinedSuggestedPoisRepository(SuggestedPoisModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePredefinedSuggestedPoisRepository());
  }
}

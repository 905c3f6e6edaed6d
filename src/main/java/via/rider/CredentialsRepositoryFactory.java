/*
 * Static helper that forwards Context and the user-attribute use case to the module and
 * null-checks the repository it returns.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.repository.CredentialsRepository;

/**
 * Provides CredentialsRepository from Context and the mParticle user-attribute use case, passed
 * through Preconditions.checkNotNullFromProvides.
 */
public abstract class CredentialsRepositoryFactory implements Factory<CredentialsRepository> {
  /**
   * Both dependencies go to the module unchanged, and this class keeps no copy of either.
   */
  public static CredentialsRepository provideCredentialsRepository(RiderAppModule instance,
      Context context,
      UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase) {
    // A null result throws NullPointerException from checkNotNullFromProvides; otherwise the same
    // reference is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialsRepository(context, updateMParticleUserAttributesUseCase));
  }
}

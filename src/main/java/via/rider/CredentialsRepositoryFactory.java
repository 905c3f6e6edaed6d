package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.repository.CredentialsRepository;

/**
 * Provides CredentialsRepository from Context and the mParticle user-attribute use case, passed
 * through i.d.
 */
public final class CredentialsRepositoryFactory implements e<CredentialsRepository> {
  public static CredentialsRepository provideCredentialsRepository(RiderAppModule instance,
      Context context,
      UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase) {
    return i.d(instance.provideCredentialsRepository(context, updateMParticleUserAttributesUseCase));
  }
}

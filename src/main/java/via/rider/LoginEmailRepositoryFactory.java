package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.LoginEmailRepository;

/**
 * Provides LoginEmailRepository from the module, built from Context, passed through i.d.
 */
public final class LoginEmailRepositoryFactory implements e<LoginEmailRepository> {
  public static LoginEmailRepository provideLoginEmailRepository(RiderAppModule instance,
      Context context) {
    return i.d(instance.provideLoginEmailRepository(context));
  }
}

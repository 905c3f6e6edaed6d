/*
 * Static helper that builds LoginEmailRepository from Context through the module and null-checks
 * the result.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.LoginEmailRepository;

/**
 * Provides LoginEmailRepository from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class LoginEmailRepositoryFactory implements Factory<LoginEmailRepository> {
  /**
   * The Context is passed through untouched, and this class stores nothing between calls.
   */
  public static LoginEmailRepository provideLoginEmailRepository(RiderAppModule instance,
      Context context) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginEmailRepository(context));
  }
}

/*
 * Asks RiderAppModule for the AuthErrorRepository, which needs no other inputs, and returns it
 * after Dagger's null check.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.AuthErrorRepository;

public abstract class AuthErrorRepositoryFactory implements Factory<AuthErrorRepository> {
  public static AuthErrorRepository provideAuthErrorRepository(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideAuthErrorRepository());
  }
}

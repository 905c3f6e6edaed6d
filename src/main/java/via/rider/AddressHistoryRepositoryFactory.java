/*
 * Passes a Context to RiderAppModule to get the AddressHistoryRepository, then returns it through
 * Dagger's provides null check, which throws rather than yielding null.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.AddressHistoryRepository;

public abstract class AddressHistoryRepositoryFactory implements Factory<AddressHistoryRepository> {
  public static AddressHistoryRepository provideAddressHistoryRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideAddressHistoryRepository(context));
  }
}

/*
 * Builds a RideHistoryRepository2 by passing the application, the ride history API, the
 * credentials repository and the sub-service repository to
 * RideHistoryRepositoryProvider.createRideHistoryRepository.
 */
package via.rider.features.history;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.history.list.domain.RideHistoryRepository2;
import via.rider.features.history.networking.RideHistoryApi;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.repository.CredentialsRepository;

public abstract class HistoryUseCaseFactory implements Factory<RideHistoryRepository2> {
  public static RideHistoryRepository2 create(RideHistoryRepositoryProvider rideHistoryRepositoryProvider,
      Application application, RideHistoryApi rideHistoryApi,
      CredentialsRepository credentialsRepository,
      SubServiceRepository subServiceRepository) {
    // The static create method adds no logic of its own; it only fails fast if the provider
    // returns null.
    return Preconditions.checkNotNullFromProvides(rideHistoryRepositoryProvider.createRideHistoryRepository(application, rideHistoryApi, credentialsRepository, subServiceRepository));
  }
}

/*
 * Obtains RideHistoryApi from NetworkModule2 using the supplied Retrofit instance, and rejects a
 * null result through Dagger's provides null check.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.features.history.networking.RideHistoryApi;

public abstract class RideHistoryApiFactory implements Factory<RideHistoryApi> {
  public static RideHistoryApi provideRideHistoryApi(NetworkModule2 module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRideHistoryApi(retrofit));
  }
}

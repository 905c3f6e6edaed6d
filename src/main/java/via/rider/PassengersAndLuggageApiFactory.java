/*
 * Obtains PassengersAndLuggageApi from NetworkModule2 given a Retrofit instance, and returns it
 * only after Dagger's provides null check passes.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi;

public abstract class PassengersAndLuggageApiFactory implements Factory<PassengersAndLuggageApi> {
  public static PassengersAndLuggageApi providePassengersAndLuggageApi(NetworkModule2 module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.providePassengersAndLuggageApi(retrofit));
  }
}

/*
 * Static helper that turns the given Retrofit into FlexityReaderApi through NetworkModule2 and
 * rejects a null result.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.features.flexity_reader.networking.FlexityReaderApi;

/**
 * Creates FlexityReaderApi from the Retrofit instance through NetworkModule2, passed through
 * Preconditions.checkNotNullFromProvides.
 */
public abstract class FlexityReaderApiFactory implements Factory<FlexityReaderApi> {
  /**
   * The module here is NetworkModule2, not RiderAppModule, and Retrofit is its sole input.
   */
  public static FlexityReaderApi provideFlexityReaderApi(NetworkModule2 instance, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFlexityReaderApi(retrofit));
  }
}

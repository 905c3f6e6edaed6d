package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import retrofit2.Retrofit;

import via.rider.features.flexity_reader.networking.FlexityReaderApi;

/**
 * Creates FlexityReaderApi from the Retrofit instance through NetworkModule2, passed through
 * i.d.
 */
public final class FlexityReaderApiFactory implements e<FlexityReaderApi> {
  public static FlexityReaderApi provideFlexityReaderApi(NetworkModule2 instance, Retrofit retrofit) {
    return i.d(instance.provideFlexityReaderApi(retrofit));
  }
}

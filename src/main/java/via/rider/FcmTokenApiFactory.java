/*
 * Obtains the FcmTokenApi from NetworkModule2 given a Retrofit instance, so it depends on a
 * Retrofit binding; a null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.services.fcm.network.FcmTokenApi;

public abstract class FcmTokenApiFactory implements Factory<FcmTokenApi> {
  public static FcmTokenApi provideFcmTokenApi(NetworkModule2 module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideFcmTokenApi(retrofit));
  }
}

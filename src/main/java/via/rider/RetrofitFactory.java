/*
 * Builds the Retrofit instance from the OkHttpClient, a Jackson ObjectMapper and AppSettings via
 * NetworkModule2. API factories such as FcmTokenApiFactory and RideHistoryApiFactory take a
 * Retrofit to obtain their interfaces.
 */
package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import via.rider.managers.AppSettings;

public abstract class RetrofitFactory implements Factory<Retrofit> {
  public static Retrofit provideRetrofit(NetworkModule2 module, OkHttpClient okHttpClient,
      ObjectMapper objectMapper, AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClient,objectMapper,appSettings));
  }
}

package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.features.heartbeat.network.HeartBeatApi;

/**
 * Creates HeartBeatApi from the Retrofit instance through NetworkModule2, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class HeartBeatApiFactory implements Factory<HeartBeatApi> {
  public static HeartBeatApi provideHeartBeatApi(NetworkModule2 instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideHeartBeatApi(retrofit));
  }
}

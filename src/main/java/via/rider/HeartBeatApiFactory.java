package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import retrofit2.Retrofit;

import via.rider.features.heartbeat.network.HeartBeatApi;

/**
 * Creates HeartBeatApi from the Retrofit instance through NetworkModule2, passed through i.d.
 */
public final class HeartBeatApiFactory implements e<HeartBeatApi> {
  public static HeartBeatApi provideHeartBeatApi(NetworkModule2 instance, Retrofit retrofit) {
    return i.d(instance.provideHeartBeatApi(retrofit));
  }
}

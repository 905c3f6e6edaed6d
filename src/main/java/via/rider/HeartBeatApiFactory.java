package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import retrofit2.w;

import via.rider.features.heartbeat.network.HeartBeatApi;

/**
 * Creates HeartBeatApi from the Retrofit instance w through NetworkModule2, passed through i.d.
 */
public final class HeartBeatApiFactory implements e<HeartBeatApi> {
  public static HeartBeatApi provideHeartBeatApi(NetworkModule2 instance, w retrofit) {
    return i.d(instance.provideHeartBeatApi(retrofit));
  }
}

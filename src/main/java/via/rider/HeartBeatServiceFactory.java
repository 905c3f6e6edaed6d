package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartbeatRepository;

/**
 * Provides HeartBeatManager through provideHeartbeatInfoRepository, wrapping the
 * HeartbeatRepository, passed through i.d.
 */
public final class HeartBeatServiceFactory implements e<HeartBeatManager> {
  public static HeartBeatManager provideHeartBeatService(RiderAppModule instance,
      HeartbeatRepository repository) {
    return i.d(instance.provideHeartbeatInfoRepository(repository));
  }
}

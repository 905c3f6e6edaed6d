package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.heartbeat.HeartbeatRepository;

/**
 * Provides HeartbeatRepository through provideHeartbeatInfoProvider, passed through i.d.
 */
public final class HeartBeatManagerFactory implements e<HeartbeatRepository> {
  public static HeartbeatRepository provideHeartBeatManager(RiderAppModule instance) {
    return i.d(instance.provideHeartbeatInfoProvider());
  }
}

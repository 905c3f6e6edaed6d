/*
 * Static helper that wraps a HeartbeatRepository into a HeartBeatManager through the module, with
 * a null check on the result.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartbeatRepository;

/**
 * Provides HeartBeatManager through provideHeartbeatInfoRepository, wrapping the
 * HeartbeatRepository, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class HeartBeatServiceFactory implements Factory<HeartBeatManager> {
  /**
   * HeartBeatManagerFactory in this package yields a HeartbeatRepository, the type this parameter
   * takes.
   */
  public static HeartBeatManager provideHeartBeatService(RiderAppModule instance,
      HeartbeatRepository repository) {
    // Returns the module's value as is, or throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideHeartbeatInfoRepository(repository));
  }
}

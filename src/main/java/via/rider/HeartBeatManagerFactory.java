/*
 * Static helper that asks the module for a HeartbeatRepository and null-checks it.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.heartbeat.HeartbeatRepository;

/**
 * Provides HeartbeatRepository through provideHeartbeatInfoProvider, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class HeartBeatManagerFactory implements Factory<HeartbeatRepository> {
  /**
   * The module method takes no arguments, so only the module instance is needed.
   */
  public static HeartbeatRepository provideHeartBeatManager(RiderAppModule instance) {
    // Null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHeartbeatInfoProvider());
  }
}

/*
 * Wraps a HeartBeatManager into a FastHeartbeatUntilRideStatusChangeUseCase by calling
 * RiderAppModule.provideFastHeartbeatUntilRideStatusChangeUseCase, so the heartbeat manager must
 * be resolvable before this use case can be built. A null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase;
import via.rider.features.heartbeat.HeartBeatManager;

public abstract class FastHeartbeatUseCaseFactory implements Factory<FastHeartbeatUntilRideStatusChangeUseCase> {
  public static FastHeartbeatUntilRideStatusChangeUseCase provideFastHeartbeatUseCase(
      RiderAppModule module, HeartBeatManager heartBeatManager) {
    return Preconditions.checkNotNullFromProvides(module.provideFastHeartbeatUntilRideStatusChangeUseCase(heartBeatManager));
  }
}

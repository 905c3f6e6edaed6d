package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.background.manager.AppForegroundTracker;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.heartbeat.mapper.HeartbeatInfoMapper;
import via.rider.features.heartbeat.network.HeartBeatApi;
import via.rider.util.ViaLocationProvider2;

/**
 * Builds the HeartBeatSender from account data, heartbeat manager, foreground tracker, location
 * provider, mapper and API. The six arguments go in the declared order, then through Preconditions.checkNotNullFromProvides.
 */
public abstract class HeartBeatFactory implements Factory<HeartBeatSender> {
  public static HeartBeatSender provideHeartBeat(RiderAppModule instance,
      AccountDataSource accountDataSource, HeartBeatManager heartBeatManager,
      AppForegroundTracker backgroundObserver, ViaLocationProvider2 locationUpdate,
      HeartbeatInfoMapper heartbeatInfoMapper, HeartBeatApi heartbeatApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideHeartbeatSender(accountDataSource, heartBeatManager, backgroundObserver, locationUpdate, heartbeatInfoMapper, heartbeatApi));
  }
}

/*
 * Supplies a BookedProposalMapper for the late-arrival feature. IdleModule is not involved;
 * ImLateModule builds the mapper from the local feature toggle repository and the heartbeat
 * manager, and a null result is rejected.
 */
package via.rider.features.im_late.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.im_late.mapper.BookedProposalMapper;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class ImLateMapperFactory implements Factory<BookedProposalMapper> {
  public static BookedProposalMapper create(ImLateModule imLateModule,
      LocalFeatureToggleRepository localFeatureToggleRepository,
      HeartBeatManager heartBeatManager) {
    return Preconditions.checkNotNullFromProvides(imLateModule.provideImLateMapper(localFeatureToggleRepository, heartBeatManager));
  }
}

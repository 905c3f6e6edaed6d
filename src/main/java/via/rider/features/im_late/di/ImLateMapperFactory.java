package via.rider.features.im_late.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.im_late.mapper.BookedProposalMapper;
import via.rider.repository.LocalFeatureToggleRepository;

public final class ImLateMapperFactory implements e<BookedProposalMapper> {
  /**
   * Builds the booked proposal mapper from the local feature toggle repository and the heartbeat
   * manager.
   */
  public static BookedProposalMapper create(ImLateModule imLateModule,
      LocalFeatureToggleRepository localFeatureToggleRepository,
      HeartBeatManager heartBeatManager) {
    return i.d(imLateModule.provideImLateMapper(localFeatureToggleRepository, heartBeatManager));
  }
}

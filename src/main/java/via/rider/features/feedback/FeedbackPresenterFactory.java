package via.rider.features.feedback;

import dagger.internal.e;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;

/**
 * Despite its name, this factory supplies RideFeedbackEligibility.
 */
public final class FeedbackPresenterFactory implements e<RideFeedbackEligibility> {
  public static RideFeedbackEligibility create(FeedbackFactory feedbackFactory,
      RideFeedbackSQLRepository rideFeedbackSQLRepository,
      LastFeedbackRepository lastFeedbackRepository, HeartBeatManager heartBeatManager) {
    return dagger.internal.i.d(feedbackFactory.createRideFeedbackEligibility(rideFeedbackSQLRepository, lastFeedbackRepository, heartBeatManager));
  }
}

/*
 * Supplies the RideFeedbackEligibility binding from FeedbackFactory's
 * createRideFeedbackEligibility, combining the ride feedback SQL and last-feedback repositories
 * with the HeartBeatManager. A null result throws NullPointerException.
 */
package via.rider.features.feedback;

import dagger.internal.Factory;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;

public abstract class FeedbackPresenterFactory implements Factory<RideFeedbackEligibility> {
  public static RideFeedbackEligibility create(FeedbackFactory feedbackFactory,
      RideFeedbackSQLRepository rideFeedbackSQLRepository,
      LastFeedbackRepository lastFeedbackRepository, HeartBeatManager heartBeatManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(feedbackFactory.createRideFeedbackEligibility(rideFeedbackSQLRepository, lastFeedbackRepository, heartBeatManager));
  }
}

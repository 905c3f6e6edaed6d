package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.e;

import via.rider.repository.LastFeedbackRepository;

public final class LastFeedbackRepositoryFactory implements e<LastFeedbackRepository> {
  /**
   * Repository is created from the given context through FeedbackFactory.
   */
  public static LastFeedbackRepository create(FeedbackFactory feedbackFactory, Context context) {
    return dagger.internal.i.d(feedbackFactory.createLastFeedbackRepository(context));
  }
}

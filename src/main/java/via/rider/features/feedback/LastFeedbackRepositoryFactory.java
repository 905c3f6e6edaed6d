/*
 * Supplies LastFeedbackRepository by passing a Context to FeedbackFactory's
 * createLastFeedbackRepository; FeedbackDialogManagerFactory and FeedbackPresenterFactory then
 * take it as input.
 */
package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;

import via.rider.repository.LastFeedbackRepository;

public abstract class LastFeedbackRepositoryFactory implements Factory<LastFeedbackRepository> {
  public static LastFeedbackRepository create(FeedbackFactory feedbackFactory, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(feedbackFactory.createLastFeedbackRepository(context));
  }
}

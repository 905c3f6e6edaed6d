/*
 * Supplies RideFeedbackSQLRepository from a Context through FeedbackFactory's
 * createRideFeedbackSQLRepository; both the feedback dialog manager and eligibility factories
 * consume it.
 */
package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;

import via.rider.repository.RideFeedbackSQLRepository;

public abstract class RideFeedbackSQLRepositoryFactory implements Factory<RideFeedbackSQLRepository> {
  public static RideFeedbackSQLRepository create(FeedbackFactory feedbackFactory, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(feedbackFactory.createRideFeedbackSQLRepository(context));
  }
}

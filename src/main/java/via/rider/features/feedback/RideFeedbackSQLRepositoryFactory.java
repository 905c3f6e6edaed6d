package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.e;

import via.rider.repository.RideFeedbackSQLRepository;

public final class RideFeedbackSQLRepositoryFactory implements e<RideFeedbackSQLRepository> {
  /**
   * SQL-backed repository created from the given context.
   */
  public static RideFeedbackSQLRepository create(FeedbackFactory feedbackFactory, Context context) {
    return dagger.internal.i.d(feedbackFactory.createRideFeedbackSQLRepository(context));
  }
}

/*
 * Supplies FeedbackDialogManager by forwarding five repositories to createFeedbackDialogManager on
 * a FeedbackFactory instance: credentials, ride, last-feedback, ride feedback SQL and user help
 * info. Two of those inputs, LastFeedbackRepository and RideFeedbackSQLRepository, are the types
 * the sibling feedback factories produce from a Context, so those bindings must resolve before
 * this one.
 */
package via.rider.features.feedback;

import dagger.internal.Factory;

import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.UserHelpInfoRepository;

public abstract class FeedbackDialogManagerFactory implements Factory<FeedbackDialogManager> {
  public static FeedbackDialogManager create(FeedbackFactory feedbackFactory,
      CredentialsRepository credentialsRepository, RideRepository rideRepository,
      LastFeedbackRepository lastFeedbackRepository,
      RideFeedbackSQLRepository rideFeedbackSQLRepository,
      UserHelpInfoRepository userHelpInfoRepository) {
    // Parameter order must match createFeedbackDialogManager; Preconditions.checkNotNullFromProvides wraps the result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(feedbackFactory.createFeedbackDialogManager(credentialsRepository, rideRepository, lastFeedbackRepository, rideFeedbackSQLRepository, userHelpInfoRepository));
  }
}

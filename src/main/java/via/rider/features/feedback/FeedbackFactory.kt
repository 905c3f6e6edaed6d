/*
 * Builds the feedback feature's objects from their dependencies; every method returns a new
 * instance on each call and the class keeps no state. The two repository builders need only an
 * application Context. The dialog manager and the eligibility checker take those repositories as
 * arguments, so the repositories must be built first and the same instances can be handed to both
 * consumers.
 */
package via.rider.features.feedback

import android.content.Context
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository

class FeedbackFactory {

    /**
     * Wires the five given repositories into the dialog manager by name; none are created here, so
     * the caller owns their lifetime.
     */
    fun createFeedbackDialogManager(
        credentialsRepository: CredentialsRepository,
        rideRepository: RideRepository,
        lastFeedbackRepository: LastFeedbackRepository,
        rideFeedbackSQLRepository: RideFeedbackSQLRepository,
        userHelpInfoRepository: UserHelpInfoRepository
    ): FeedbackDialogManager {
        return FeedbackDialogManager(
            credentialsRepository = credentialsRepository,
            rideRepository = rideRepository,
            lastFeedbackRepository = lastFeedbackRepository,
            rideFeedbackSQLRepository = rideFeedbackSQLRepository,
            userHelpInfoRepository = userHelpInfoRepository
        )
    }

    fun createLastFeedbackRepository(appContext: Context): LastFeedbackRepository {
        return LastFeedbackRepository(appContext)
    }

    fun createRideFeedbackEligibility(
        rideFeedbackSQLRepository: RideFeedbackSQLRepository,
        lastFeedbackRepository: LastFeedbackRepository,
        heartbeatInfoRepository: HeartBeatManager
    ): RideFeedbackEligibility {
        return RideFeedbackEligibility(
            rideFeedbackSQLRepository = rideFeedbackSQLRepository,
            lastFeedbackRepository = lastFeedbackRepository,
            heartbeatInfoRepository = heartbeatInfoRepository
        )
    }

    /**
     * Needs only a Context.
     */
    fun createRideFeedbackSQLRepository(appContext: Context): RideFeedbackSQLRepository {
        return RideFeedbackSQLRepository(appContext)
    }
}

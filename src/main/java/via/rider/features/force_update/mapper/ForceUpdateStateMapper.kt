/*
 * Turns an update state into the dialog model the rider sees, or null when no update is due.
 * Whether the state is required sets the text and whether the dialog can be closed. The callbacks
 * it builds send the click event and mark a recommended update as viewed, and an impression event
 * is sent as soon as a model is built.
 */
package via.rider.features.force_update.mapper

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.features.force_update.analytics.AppUpdateClickEvent
import via.rider.features.force_update.analytics.AppUpdateImpressionEvent
import via.rider.features.force_update.model.ForceUpdateDialogModel
import via.rider.features.force_update.model.ForceUpdateNone
import via.rider.features.force_update.model.ForceUpdateState
import via.rider.features.force_update.model.RecommendedForceUpdate
import via.rider.features.force_update.model.RequiredForceUpdate
import via.rider.features.force_update.use_case.MarkRecommendedForceUpdateViewedUseCase
import via.rider.repository.CredentialsRepository

class ForceUpdateStateMapper(
    private val context: Context,
    private val credentialsRepository: CredentialsRepository,
    private val appName: String,
    private val recommendedForceUpdateLaterUseCase: MarkRecommendedForceUpdateViewedUseCase,
    private val tracker: ConsentFilteredAnalyticsTracker,
) {
    /**
     * Every call with a state other than ForceUpdateNone logs one impression, so call it once for
     * each dialog actually shown.
     */
    fun mapToDialogModel(forceUpdateState: ForceUpdateState): ForceUpdateDialogModel? {
        return when (forceUpdateState) {
            is ForceUpdateNone -> {
                null
            }
            else -> {
                // Any state other than ForceUpdateNone or RequiredForceUpdate is treated as
                // recommended here.
                val isRequired = forceUpdateState is RequiredForceUpdate
                val riderId = credentialsRepository.getRiderId()
                val title = if (isRequired) {
                    context.getString(R.string.forceUpdateRequiredUpdateDialogTitle)
                } else {
                    // The recommended title takes the app name and the required title does not;
                    // for the body it is the other way round.
                    context.getString(R.string.forceUpdateRecommendedUpdateDialogTitle, appName)
                }
                val message = if (isRequired) {
                    context.getString(R.string.forceUpdateRequiredUpdateDialogBody, appName)
                } else {
                    context.getString(R.string.forceUpdateRecommendedUpdateDialogBody)
                }
                ForceUpdateDialogModel(
                    riderId = riderId,
                    title = title,
                    message = message,
                    isCancellable = !isRequired,
                    onClick = {
                        tracker.trackAnalyticsLog(AppUpdateClickEvent(riderId, isForceUpdate = isRequired))
                    },
                    onDismiss = {
                        if (forceUpdateState is RecommendedForceUpdate) {
                            recommendedForceUpdateLaterUseCase.markRecommendedUpdateViewed(forceUpdateState)
                        }
                    },
                ).also {
                    // The impression is logged with the same title and message that the dialog
                    // will show.
                    tracker.trackAnalyticsLog(AppUpdateImpressionEvent(riderId, isForceUpdate = isRequired, title, message))
                }
            }
        }
    }
}

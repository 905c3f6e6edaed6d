/*
 * Builds the cancellation_reason_screen_impression event, which requires analytics and marketing
 * consent. It carries only the number of offered reasons, as text, under number_cancel_options.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class CancellationReasonScreenImpressionAnalyticsLog(
    cancellationReasonsCount: Int
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    override fun getName() ="cancellation_reason_screen_impression"

    init {
        parameters[PARAM_NUMBER_CANCEL_OPTIONS] = cancellationReasonsCount.toString()
    }

    companion object {
        private const val PARAM_NUMBER_CANCEL_OPTIONS = "number_cancel_options"
    }
}

/*
 * Builds the cancellation_reason_screen_click event, which requires both analytics and marketing
 * consent. It records how many reasons were offered, which button was pressed, and the chosen
 * reason's label and position.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class CancellationReasonScreenClickAnalyticsLog(
    cancellationReasonsCount: Int,
    click: CancellationReasonClick,
    selectedCancellationReasonLabel: String? = null,
    selectedCancellationReasonIndex: Int? = null,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    override fun getName() ="cancellation_reason_screen_click"
    
    init {
        // The count is sent as text, so four offered reasons give number_cancel_options=4.
        parameters[PARAM_NUMBER_CANCEL_OPTIONS] = cancellationReasonsCount.toString()
        // Continue sends continue and KeepMyRide sends keep_my_ride.
        parameters[PARAM_CLICK] = click.value
        parameters[PARAM_CANCELLATION_REASON] = selectedCancellationReasonLabel
        parameters[PARAM_CANCELLATION_REASON_POSITION] = selectedCancellationReasonIndex.toString()
    }

    companion object {
        private const val PARAM_NUMBER_CANCEL_OPTIONS = "number_cancel_options"
        private const val PARAM_CLICK = "click"
        private const val PARAM_CANCELLATION_REASON = "cancellation_reason"
        private const val PARAM_CANCELLATION_REASON_POSITION = "cancellation_reason_position"
    }

}

/*
 * Builds the delete_account_popup_result_impression event from the rider id, a message and the
 * outcome, under operational consent.
 */
package via.rider.features.delete_account.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class DeleteAccountPopupResultImpressionEvent(
    riderId: Long,
    message: String,
    isSuccess: Boolean,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "message" to message,
            "result" to if (isSuccess) "success" else "fail",
        ))
    }

    override fun getName(): String {
        return "delete_account_popup_result_impression"
    }
}

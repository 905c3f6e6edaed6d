/*
 * Builds the delete_account_popup_result_click event with the rider id, the action name and the
 * outcome, under operational consent.
 */
package via.rider.features.delete_account.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class DeleteAccountPopupResultClickEvent(
    riderId: Long,
    isSuccess: Boolean,
    action: DeleteAccountPopupResultAction,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "action" to action.name,
            "result" to if (isSuccess) "success" else "fail",
        ))
    }

    override fun getName(): String {
        return "delete_account_popup_result_click"
    }
}

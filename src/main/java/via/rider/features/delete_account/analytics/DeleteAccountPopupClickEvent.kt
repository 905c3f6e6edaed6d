/*
 * Builds the delete_account_popup_click event with the rider id, a popup message and the chosen
 * action, under operational consent.
 */
package via.rider.features.delete_account.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class DeleteAccountPopupClickEvent(
    riderId: Long,
    message: String,
    action: DeleteAccountPopupClickAction,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        // The action is recorded by its constant name, such as keep or delete.
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "message" to message,
            "action" to action.name,
        ))
    }

    override fun getName(): String {
        return "delete_account_popup_click"
    }
}

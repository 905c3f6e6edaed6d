/*
 * Builds the delete_account_popup_impression event from the rider id and a message, under
 * operational consent.
 */
package via.rider.features.delete_account.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class DeleteAccountPopupImpressionEvent(
    riderId: Long,
    message: String,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        // The rider id is converted to text; the message is stored unchanged.
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "message" to message,
        ))
    }

    override fun getName(): String {
        return "delete_account_popup_impression"
    }
}

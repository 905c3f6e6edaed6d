/*
 * Builds the analytics event for showing the update dialog, recording the rider, whether the
 * update is forced, and the exact title and body shown.
 */
package via.rider.features.force_update.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class AppUpdateImpressionEvent(riderId: Long?, isForceUpdate: Boolean, dialogTitle: String, dialogMessage: String) :
    ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {
    override fun getName(): String
        = "app_update_impression"
    init {
        // Uses the same rider_id and is_force_update keys as the click event.
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "is_force_update" to isForceUpdate.toBinaryString(),
            "force_update_message_title" to dialogTitle,
            "force_update_message_body" to dialogMessage))
    }
}

/*
 * Builds the analytics event sent when the rider taps update, declared as needing analytics
 * consent.
 */
package via.rider.features.force_update.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class AppUpdateClickEvent(riderId: Long?, isForceUpdate: Boolean) :
    ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {
    override fun getName(): String
        = "app_update_click"
    init {
        // A null rider id is sent as the text "null".
        parameters.putAll(mapOf("rider_id" to riderId.toString(), "is_force_update" to isForceUpdate.toBinaryString()))
    }
}

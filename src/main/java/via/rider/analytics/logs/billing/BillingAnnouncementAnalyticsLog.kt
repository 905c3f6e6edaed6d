package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.sdk.consentmanager.ConsentType

/**
 * Logs a billing announcement of a ride; a missing ride id arrives as the text "null".
 */
class BillingAnnouncementAnalyticsLog(
    rideId: String,
    action: BillingAnnouncementAction,
    source: BillingAnnouncementType,
    accessFromScreen: AccessFromScreenEnum
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "billing_announcement"

    init {
        parameters["ride_id"] = rideId
        parameters["action"] = action.analyticsName
        parameters["source"] = source.analyticsName
        parameters["access_from_screen"] = accessFromScreen.value
    }
}

/*
 * Builds the "live_activity_displayed" analytics event, which needs operational consent, from
 * explicit ride values that init copies into the inherited parameters map.
 */
package via.rider.features.live_activity.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.live_activity.data.TripPushNotificationRideStatus
import via.sdk.consentmanager.ConsentType

/**
 * Analytics event fired when a Live Activity is displayed.
 */
class LiveActivityImpression(
    riderId: String?,
    rideId: String?,
    rideStatus: TripPushNotificationRideStatus?,
    driverName: String?,
    eta: Double?,
    fullMessage: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "live_activity_displayed"

    init {
        parameters.putAll(object : HashMap<String, String>() {
            init {
                // Rider and ride ids are always added, so a null id is written as the string
                // "null", unlike the optional keys below.
                put("rider_id", riderId.toString())
                put("ride_id", rideId.toString())
                rideStatus?.let { put("ride_status", it.name) }
                driverName?.let { put("driver_name", driverName) }
                // ETA is formatted with Double.toString, so 5.0 is sent as "5.0".
                eta?.let { put("eta", it.toString()) }
                fullMessage?.let { put("full_message", fullMessage) }
            }
        })
    }
}

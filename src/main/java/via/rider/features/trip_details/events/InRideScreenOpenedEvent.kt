/*
 * Builds the in_ride_screen_opened analytics event under analytics consent. It reads the tipping
 * flag from the heartbeat state and copies the session booking count and the optional timing
 * values into string parameters.
 */
package via.rider.features.trip_details.events

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.heartbeat.HeartBeatManager
import via.sdk.consentmanager.ConsentType

/**
 * Analytics Event: in_ride_screen_opened.
 *
 * Logged when the in-ride screen is opened.
 */
class InRideScreenOpenedEvent(
    heartbeatInfoRepository: HeartBeatManager,
    bookingRequestCountForSession: Int,
    proposedPickupTimestamp: Double?,
    arrivalTimeDifferenceInMinutes: Long?,
) : ConsentAwareAnalyticsLog(
        setOf(ConsentType.ANALYTICS),
    ) {
    override fun getName(): String = "in_ride_screen_opened"

    init {
        val map =
            buildMap {
                // A null showTipping counts as no tip, so tip_available is always present.
                val tripHasTip = heartbeatInfoRepository.state.showTipping ?: false
                put("tip_available", tripHasTip.toYesNo())

                put("feed_type", "N/A")

                put("share_my_ride_available", true.toYesNo())
                put("request_counter", bookingRequestCountForSession.toString())

                // Null timing values leave their keys out entirely; for example, a null
                // arrivalTimeDifferenceInMinutes omits arrival_time_difference, while 12 yields
                // "12".
                proposedPickupTimestamp?.toDouble()?.let { put("proposed_pickup_timestamp", proposedPickupTimestamp.toString()) }
                arrivalTimeDifferenceInMinutes?.toLong()?.let { put("arrival_time_difference", arrivalTimeDifferenceInMinutes.toString()) }
            }

        parameters.putAll(map)
    }
}

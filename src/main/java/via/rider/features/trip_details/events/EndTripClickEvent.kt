package via.rider.features.trip_details.events

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Analytics Event: end_trip_click.
 *
 * Carries the ride id and the proposal uuid when they are known.
 */
class EndTripClickEvent(
    rideId: Long?,
    proposalId: String?,
) : ConsentAwareAnalyticsLog(
        setOf(ConsentType.ANALYTICS),
    ) {
    override fun getName(): String = "end_trip_click"

    /**
     * Parameters are filled while the object is constructed, so values are fixed at creation time.
     */
    init {
        val map =
            buildMap {
                // A null ride id or proposal id leaves its key out entirely instead of logging an
                // empty value.
                rideId?.let { put("ride_id", it.toString()) }
                proposalId?.let { put("proposal_uuid", it) }
            }

        parameters.putAll(map)
    }
}

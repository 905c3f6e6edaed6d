/*
 * Builds the consent-gated analytics event for a share-my-ride tap, adding the ride id only when
 * it is known and a text label for the integer origin.
 */
package via.rider.features.share_my_ride.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class ShareMyRideClickEvent(
    private val rideId: Long?,
    private val origin : Int
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "share_my_ride_click"

    override fun getParameters(): HashMap<String, String> {
        val params = HashMap<String, String>()
        rideId?.let {
            params["ride_id"] = it.toString()
        }
        params["origin"] = originLabel(origin)
        return params
    }
    /**
     * Only 0 and 1 have labels; any other value, such as 5, is reported as none.
     */
    private fun originLabel(origin: Int): String = when (origin) {
        0 -> "in_ride"
        1 -> "wait_for_ride"
        else -> "none"
    }
}

/*
 * Keeps two ride ids, one for in-ride and one for WFR, as longs under fixed preference keys; each
 * property reads or writes its key directly.
 */
package via.rider.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

/**
 * Stores analytics-related data (the last ride ids) in shared preferences.
 */
class AnalyticsRepository(context: Context) :
    BaseRepository(context, PREFS) {

    companion object {
        const val PREFS = "via.rider.repository.ANALYTICS_PREFS"
        const val LAST_IN_RIDE_ID = "via.rider.repository.LAST_IN_RIDE_ID"
        const val LAST_WFR_RIDE_ID = "via.rider.repository.LAST_WFR_RIDE_ID"
    }

    /**
     * Returns 0 until a value has been written; lastRideIdInWFR behaves the same way.
     */
    var lastRideIdInRide: Long
        get() = this.getLong(LAST_IN_RIDE_ID, 0)
        set(rideId) {
            this.setLong(LAST_IN_RIDE_ID, rideId)
        }

    var lastRideIdInWFR: Long
        get() = this.getLong(LAST_WFR_RIDE_ID, 0)
        set(rideId) {
            this.setLong(LAST_WFR_RIDE_ID, rideId)
        }
}

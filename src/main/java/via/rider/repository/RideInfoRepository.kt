/*
 * Keeps the latest RideInfo object and the origin and destination address strings in a preference
 * store, each under its own key. The three values are read and written independently, so nothing
 * here keeps the addresses consistent with the stored RideInfo.
 */
package via.rider.repository

import android.content.Context
import via.rider.frontend.entity.ride.RideInfo
import via.rider.infra.repository.BaseRepository

class RideInfoRepository(context: Context?) : BaseRepository(context, "via.rider.repository.RIDE_INFO_PREFS") {
    fun getDestinationAddress(): String? {
        // Returns null when no destination has been stored.
        return getString("via.rider.repository.DESTINATION_ADDRESS", null)
    }

    fun getOriginAddress(): String? {
        return getString("via.rider.repository.ORIGIN_ADDRESS", null)
    }

    fun getRideInfo(): RideInfo? {
        return getObject<RideInfo>("via.rider.repository.RIDE_INFO", RideInfo::class.java)
    }

    /**
     * Null is passed straight to saveObject, whose handling of it decides what a later getRideInfo
     * returns.
     */
    fun save(rideInfo: RideInfo?) {
        saveObject("via.rider.repository.RIDE_INFO", rideInfo)
    }

    fun setDestinationAddress(destinationAddress: String?) {
        setString("via.rider.repository.DESTINATION_ADDRESS", destinationAddress)
    }

    fun setOriginAddress(originAddress: String?) {
        setString("via.rider.repository.ORIGIN_ADDRESS", originAddress)
    }

    companion object {
        /**
         * Values match the literals used in the methods, so renaming one side alone would split
         * the stored data across keys.
         */
        private const val RIDE_INFO_PREFS: String = "via.rider.repository.RIDE_INFO_PREFS"

        private const val DESTINATION_ADDRESS = "via.rider.repository.DESTINATION_ADDRESS"
        private const val ORIGIN_ADDRESS = "via.rider.repository.ORIGIN_ADDRESS"
        private const val RIDE_INFO = "via.rider.repository.RIDE_INFO"
    }
}

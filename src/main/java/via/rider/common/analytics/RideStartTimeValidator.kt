/*
 * Treats a start time as valid when it is null or not after now.
 */
package via.rider.common.analytics

import java.util.Date

class RideStartTimeValidator {
    fun isValidRideStartTime(rideStartTime: Date?): Boolean {
        if (rideStartTime == null) {
            return true
        }
        return rideStartTime <= Date()
    }
}

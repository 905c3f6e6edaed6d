package via.rider.features.live_activity.data

import java.io.Serializable

/**
 * Possible ride statuses received via push notifications.
 */
enum class TripPushNotificationRideStatus : Serializable {
    /**
     * Waiting for the ride.
     */
    WAIT_FOR_RIDE,

    /**
     * Driver has arrived at pickup location.
     */
    DRIVER_IS_HERE,

    /**
     * Rider has boarded the vehicle.
     */
    BOARDED,

    /**
     * Rider has been dropped off.
     */
    DROPPEDOFF,

    /**
     * Rider did not show up at pickup location.
     */
    NOSHOW
}

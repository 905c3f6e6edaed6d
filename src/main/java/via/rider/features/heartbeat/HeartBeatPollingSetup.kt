package via.rider.features.heartbeat

/**
 * Setup for heartbeat polling that contains all necessary data for HeartBeat
 */
internal data class HeartBeatPollingSetup(
    val heartBeatRequestOffer: HeartBeatRequestOffer,
    val isUserLoggedIn: Boolean,
    val isAppInForeground: Boolean,
    val rideData: HeartBeatRideData,
    val isPendingRideStateChange: Boolean
)

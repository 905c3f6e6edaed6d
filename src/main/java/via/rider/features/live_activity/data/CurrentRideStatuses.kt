/*
 * Pairs a ride id with a set of push-notification ride statuses, so duplicate statuses collapse.
 */
package via.rider.features.live_activity.data

data class CurrentRideStatuses(
    val rideId: String,
    val rideStatuses: Set<TripPushNotificationRideStatus>
)

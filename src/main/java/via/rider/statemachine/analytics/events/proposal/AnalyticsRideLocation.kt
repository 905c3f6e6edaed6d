package via.rider.statemachine.analytics.events.proposal

/**
 * Data class for the ride location analytics event.
 */
data class AnalyticsRideLocation(
    val doAddress: String?,
    val doLatitude: String,
    val doLongitude: String,
    val destinationPolygonId: String,
    val dropoffFavoritesType: String,
    val puAddress: String?,
    val puLatitude: String,
    val puLongitude: String,
    val originPolygonId: String,
    val pickupFavoritesType: String
)

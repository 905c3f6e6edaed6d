package via.rider.statemachine.analytics.events.proposal

/**
 * Data class for the ride request details analytics event.
 */
data class AnalyticsRideRequestDetails(
    val isStOnly: String,
    val requestThroughDeeplink: String,
    val source: String,
    val setPuFlowType: String,
    val googleLocationType: String,
)

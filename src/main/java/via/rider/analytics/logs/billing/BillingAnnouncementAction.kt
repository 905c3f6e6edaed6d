package via.rider.analytics.logs.billing

/**
 * What happened to a billing announcement; analyticsName is sent as the "action" value.
 */
sealed class BillingAnnouncementAction(val analyticsName: String) {

    object Shown : BillingAnnouncementAction("shown")
}

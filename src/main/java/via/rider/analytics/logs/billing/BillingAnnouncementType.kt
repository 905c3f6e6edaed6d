package via.rider.analytics.logs.billing

/**
 * Which billing announcement was shown; analyticsName is sent as the "source" value.
 */
sealed class BillingAnnouncementType(val analyticsName: String) {

    object SkipBilling : BillingAnnouncementType("skip_billing")

    object Subscription : BillingAnnouncementType("subscription")
}

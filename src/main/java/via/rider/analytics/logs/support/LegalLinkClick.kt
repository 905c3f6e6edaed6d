package via.rider.analytics.logs.support

import via.rider.analytics.ConsentAwareAnalyticsLog

class LegalLinkClick(
    origin: String?,
    linkId: String?,
    linkUrl: String,
    riderId: String
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "legal_link_click"
    init {
        parameters.apply {
            // The nullable origin and link id pass through stringOrNull; the URL and rider id are
            // non-null and go in directly.
            put("origin", stringOrNull(origin))
            put("legal_link_id", stringOrNull(linkId))
            put("legal_link_url", linkUrl)
            put("rider_id", riderId)
        }
    }
}

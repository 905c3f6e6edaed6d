package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Represents an event from opening the 'credit purchase' dialog.
 */
class CreditsListImpressionAnalyticsLog(
    source: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="credits_list_impression"

    init {
        // With a null source the "source" key is left out instead of being stored as null.
        source?.let {
            addParameter("source", it)
        }
    }
}

/*
 * Builds a delete_account_click analytics event carrying the rider id and click source, under the
 * analytics consent type.
 */
package via.rider.features.delete_account.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class DeleteAccountClickEvent(
    riderId: Long,
    source: DeleteAccountClickSource,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    init {
        // Values are stored as strings; the source becomes its constant name, for example profile.
        parameters.putAll(mapOf(
            "rider_id" to riderId.toString(),
            "source" to source.name,
        ))
    }

    override fun getName(): String {
        return "delete_account_click"
    }
}

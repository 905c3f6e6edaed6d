/*
 * Builds the "poi_click" event, declared with the analytics and marketing consent types, and fills
 * its parameters at construction; null arguments leave their keys out, and isHub is stored as
 * "true" or "false".
 */
package via.rider.features.poi.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Analytics event to log when the user clicks on a POI.
 */
internal class PoiClickAnalyticsLog(
    private val poiName: String?,
    private val isHub: Boolean?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    poiName?.let { put("poi_name", it) }
                    isHub?.let { put("is_hub", it.toString()) }
                }
            }
        )
    }

    override fun getName() = "poi_click"
}

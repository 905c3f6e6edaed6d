/*
 * Builds the "poi_details_click" event, declared with the analytics and marketing consent types,
 * and copies the POI fields and the action into its parameters at construction.
 */
package via.rider.features.poi.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.repository.entities.PoiEntity
import via.sdk.consentmanager.ConsentType

/**
 * Analytics event to log POI details actions taken by the rider.
 */
internal class PoiDetailsClickAnalyticsLog(
    private val poiEntity: PoiEntity?,
    private val action: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    poiEntity?.description?.let { put("station_name", it) }
                    // Coordinates are added as decimal strings whenever the entity exists, while
                    // station_name and poi_type also need their own fields to be non-null; a null
                    // entity leaves at most the action key.
                    poiEntity?.let { put("station_lat", it.latitude.toString()) }
                    poiEntity?.let { put("station_lng", it.longitude.toString()) }
                    poiEntity?.poiTypeConfiguration?.displayName?.let { put("poi_type", it) }
                    action?.let { put("action", it) }
                }
            }
        )
    }

    override fun getName() = "poi_details_click"
}

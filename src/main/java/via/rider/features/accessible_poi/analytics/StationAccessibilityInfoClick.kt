/*
 * Builds an analytics event, sent only under operational consent, that records a tap on a
 * station's accessibility info and turns every station field into a string parameter.
 */
package via.rider.features.accessible_poi.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus
import via.sdk.consentmanager.ConsentType

class StationAccessibilityInfoClick(
    stationName: String?,
    stationLat: Double?,
    stationLng: Double?,
    apiUrl: String?,
    isOrigin: Boolean?,
    accessibilityStatus: StationAccessibilityStatus?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        // The number, flag and status arguments pass through Kotlin's null-safe toString, so a
        // missing latitude is stored as the text "null". A missing name or URL stays a real null
        // value.
        this.parameters.putAll(object : HashMap<String, String?>() {
            init {
                this["station_name"] = stationName
                this["station_lat"] = stationLat.toString()
                this["station_lng"] = stationLng.toString()
                this["api_url"] = apiUrl
                this["is_origin"] = isOrigin.toString()
                this["accessibility_status"] = accessibilityStatus.toString()
            }
        })
    }

    override fun getName(): String {
        return "station_accessibility_info_click"
    }
}

/*
 * Builds the service_smart_selector_triggered event from the rider's location and the active
 * sub-services that were shown.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity
import via.sdk.consentmanager.ConsentType

class SmartSelectorTriggered(
    userLocation: ViaLatLng?,
    activeSubService: List<AccountSubServiceEntity>,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "service_smart_selector_triggered"

    init {
        // Coordinates are added only when a location is known, so a null location leaves out both
        // keys.
        userLocation?.let {
            parameters["latitude"] = it.lat.toString()
            parameters["longitude"] = it.lng.toString()
        }
        // Services without a display name are skipped
        val activeSubServicesNames = activeSubService.mapNotNull { it.displayName }
        // The names are joined with a bare comma, so names A and B become "A,B".
        parameters["active_services_displayed"] = activeSubServicesNames.joinToString(",")
    }
}

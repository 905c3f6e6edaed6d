/*
 * Builds the services_list_selected_tap event when a sub-service is picked from the list. It
 * records the new title and whether that service is in this location, and adds the old title only
 * when a current sub-service exists.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.subservices.models.SubServiceModel
import via.sdk.consentmanager.ConsentType

class ServicesListSelectedTap(
    currentSubService: SubServiceModel?,
    newSubService: SubServiceModel,
    isNewSubServiceInZone: Boolean,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "services_list_selected_tap"

    init {
        currentSubService?.let { parameters["old_service_name"] = it.title }
        parameters["new_service_name"] = newSubService.title
        parameters["is_new_service_in_this_location"] = isNewSubServiceInZone.toTrueFalse()
    }
}

/*
 * Builds the service_picker_icon_tap analytics event under the ANALYTICS consent type. At
 * construction it records whether the picker is expanding or collapsing and the title of the
 * selected sub-service.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.subservices.models.SubServiceModel
import via.sdk.consentmanager.ConsentType

class ServicePickerIconTap(
    selectedSubService: SubServiceModel,
    isCurrentlyExpanded: Boolean,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "service_picker_icon_tap"

    init {
        parameters["state"] = if (isCurrentlyExpanded) "expand" else "collapse"
        parameters["current_service_name"] = selectedSubService.title
    }
}

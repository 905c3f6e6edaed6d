/*
 * Builds the service_picker_bar_expanded event, recording the selected sub-service title and a
 * trigger derived from the zone status.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.subservices.models.SubServiceModel
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.InZoneStatus
import via.sdk.consentmanager.ConsentType

class SubServicePickerBarExpanded(
    selectedSubService: SubServiceModel,
    inZoneStatus: InZoneStatus?,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "service_picker_bar_expanded"

    init {
        // Only an InZone status maps to service_change; any other status, including null, is
        // reported as out_of_zone.
        val trigger = if (inZoneStatus is InZone) {
            Trigger.SubServiceChange
        } else {
            Trigger.OutOfZone
        }
        parameters["new_service_name"] = selectedSubService.title
        parameters["trigger"] = trigger.analyticsValue
    }

    /**
     * Each constant holds the string that is written to the trigger parameter.
     */
    enum class Trigger(val analyticsValue: String) {
        SubServiceChange("service_change"),
        FirstTimeUse("first_time_use"),
        OutOfZone("out_of_zone")
    }
}

/*
 * Builds the services_list_impression event from a snapshot of the drawer state. It records the
 * titles of in-zone and out-of-zone sub-services as joined strings, along with what opened the
 * drawer.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.subservices.SubServicesDrawerState
import via.sdk.consentmanager.ConsentType

class ServicesListImpression(
    subServicesDrawerState: SubServicesDrawerState,
    isDrawerCancelable: Boolean
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "services_list_impression"

    init {
        val services = subServicesDrawerState.inZoneSubServices
        val inLocationServices = services.map { it.title }
        val otherServicesInList = subServicesDrawerState.outOfZoneSubServices.map { it.title }
        // A cancelable drawer is reported as opened from the picker, and a non-cancelable one as
        // the first-time-use prompt.
        val trigger = if (isDrawerCancelable) {
            "picker_click"
        } else {
            "first_time_use"
        }
        // joinToString() separates items with ", ", so titles A and B become "A, B", and an empty
        // list gives an empty string.
        parameters["other_services_displayed"] = otherServicesInList.joinToString()
        parameters["in_location_services"] = inLocationServices.joinToString()
        parameters["trigger"] = trigger
    }
}

/*
 * Records a set-on-map click, storing the address key of the address type under "adress_type"
 * ("none" when the type is null) and the source screen name.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.AddressType
import via.rider.model.ScreenAnalytics
import via.rider.model.getAddressKey
import via.sdk.consentmanager.ConsentType

class SetOnMapClickLog(addressType : AddressType?, source : ScreenAnalytics) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    override fun getName(): String = "set_on_map_click"

    init {
        this.parameters["adress_type"] = addressType?.getAddressKey() ?: "none"
        this.parameters["source"] = source.analyticsName
    }
}

/*
 * Records a swap-addresses click with the address bar name of the given address type under
 * "adress_type", "N/A" when the type is null, plus the source screen name.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.AddressType
import via.rider.model.ScreenAnalytics
import via.rider.model.getAddressBarName
import via.sdk.consentmanager.ConsentType

class SwapAddressesClickLog(addressType : AddressType?, source: ScreenAnalytics) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    override fun getName(): String = "swap_addresses_click"

    init {
        this.parameters["adress_type"] = addressType?.getAddressBarName() ?: "N/A"
        this.parameters["source"] = source.analyticsName
    }
}

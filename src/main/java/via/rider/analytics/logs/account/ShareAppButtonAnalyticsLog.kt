/*
 * Builds the share-app button click event from the source screen, sharing flow and referral code.
 */
package via.rider.analytics.logs.account

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum

class ShareAppButtonAnalyticsLog(source: AccessFromScreenEnum, sharingFlow: String, referralCode: String?) :
    ConsentAwareAnalyticsLog() {

    init {
        // A null referral code is still stored under its key, so the map's values are nullable.
        parameters.putAll(hashMapOf("access_from_screen" to source.value, "sharing_flow" to sharingFlow, "referral_code_value" to referralCode))
    }

    override fun getName(): String = "share_app_button_click"

}

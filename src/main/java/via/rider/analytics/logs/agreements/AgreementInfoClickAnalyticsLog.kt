/*
 * Builds the agreement info click event. It always records the source screen, and adds the
 * agreement type and URL only when agreement details exist.
 */
package via.rider.analytics.logs.agreements

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.rider.configurations.AgreementDetailsUiData

class AgreementInfoClickAnalyticsLog(fromScreen: AccessFromScreenEnum, data: AgreementDetailsUiData) :
    ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(hashMapOf<String, String?>().apply {
            this["access_from_screen"] = fromScreen.value
            // When details are null, both agreement keys are left out entirely rather than written
            // as null.
            data.agreementDetails?.let {
                this["agreement_type"] = it.id
                this["agreement_url"] = it.url
            }
        })
    }

    override fun getName(): String = "agreement_info_click"

    override fun getType(): String = MParticle.EventType.Other.toString()
}

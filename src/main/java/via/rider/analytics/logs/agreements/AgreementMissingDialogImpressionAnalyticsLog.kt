/*
 * Builds the missing-agreement dialog impression event. It records the source screen and the
 * caller's missing agreement types string, and reports the event with the Other event type.
 */
package via.rider.analytics.logs.agreements

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum

class AgreementMissingDialogImpressionAnalyticsLog(
    fromScreen: AccessFromScreenEnum,
    missingAgreements: String
) :
    ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(hashMapOf("access_from_screen" to fromScreen.value, "missing_agreement_types" to missingAgreements))
    }

    override fun getName(): String = "agreement_missing_dialog_impression"

    override fun getType(): String = MParticle.EventType.Other.toString()
}
